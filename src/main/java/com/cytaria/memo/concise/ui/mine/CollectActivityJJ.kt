/*
 * Lists the collected notes in a RecyclerView and lets each row be starred, opened for editing,
 * locked or moved to the recycle bin through NoteViewModel. initWyView creates the NoteListAdapter
 * and requests the first query. initWyData then attaches row click handling to that adapter, so
 * initWyView has to run first. Results come back as observed values: startObserve puts each
 * collectNotes list into the adapter. It queries again whenever doneNote, deletedNote or lockNote
 * emits, which is how the list refreshes after those actions.
 */
package com.cytaria.memo.concise.ui.mine

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.bean.NoteDetailsBean
import com.cytaria.memo.concise.ui.base.JJBaseVMActivity
import com.cytaria.memo.concise.ui.home.setting.PasswordActivityJJ
import com.cytaria.memo.concise.ui.input.NewNoteActivityJJ
import com.cytaria.memo.concise.util.SharedPreUtils
import com.cytaria.memo.concise.util.StatusBarUtil
import com.cytaria.memo.concise.vm.NoteViewModel

import app.dialog.confirm.showAlertDialog
import app.feature.ui.page.adapter.NoteListAdapter

import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class CollectActivityJJ : JJBaseVMActivity<NoteViewModel> () {

    /**
     * Null until initWyView assigns it; every later use dereferences it with !!.
     */
    var collectAdapter:NoteListAdapter? = null
    override fun initWyData() {
        var iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener { finish() }
        // Relies on initWyView having already created collectAdapter; the !! throws a
        // NullPointerException if it is still null.
        collectAdapter!!.addChildClickViewIds(
            R.id.frame_main,
            R.id.iv_alarm,
            R.id.iv_flag,
            R.id.iv_alarm,
            R.id.tv_restore,
            R.id.ll_delete
        )
        // Dispatches on the tapped child view; model is the note at the tapped position.
        collectAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            var model = collectAdapter!!.getItem(position)
            when(view.id){
                R.id.iv_flag -> {
                    // Unlike the other branches, starring leaves selectedPosition unchanged.
                    mViewModel.starNote(collectAdapter!!.getItem(position))

                }
                R.id.frame_main -> {
                    collectAdapter!!.selectedPosition = -1
                    // Opens the editor with the tapped note passed as the EXTRA_NOTE extra.
                    startActivity<NewNoteActivityJJ>(Pair("EXTRA_NOTE",model))

                }
                R.id.tv_restore -> {
                    // selectedPosition is reset whether the note was locked or the password prompt
                    // was shown instead.
                    lockNoteClick(model)
                    collectAdapter!!.selectedPosition = -1
                }
                R.id.iv_alarm -> {
                    collectAdapter!!.selectedPosition = -1
                }
                R.id.ll_delete -> {
                    deleteNoteClick(model)
                    collectAdapter!!.selectedPosition = -1
                }
            }
        }
    }

    private fun deleteNoteClick(model:NoteDetailsBean){
        // recycleNote runs only if the confirm button is pressed; the list is queried again when
        // deletedNote emits.
        this@CollectActivityJJ.showAlertDialog {
            title = "确认删除"
            content = "是否删除，删除后可在回收站找回"
            confirm = "删除"
            confirmListener = {
                mViewModel.recycleNote(model)
            }
        }
    }
    private fun lockNoteClick(model:NoteDetailsBean){
        // Locking needs a stored privacy password: the "pass" value is read with an empty default,
        // so a missing key counts as no password.
        if(!TextUtils.isEmpty(SharedPreUtils.getInstance().getParam("pass","").toString())){
            mViewModel.lockNote(model)
            // Redraws the rows at once; the lockNote observer then queries the list again.
            collectAdapter!!.notifyDataSetChanged()
        }else{
            // no privacy password set yet: offer to open the password settings
            this.showAlertDialog {
                content = "请先设置您的隐私箱密码，设置成功后浏览上锁备忘需密码访问"
                confirm = "前往设置"
                cancel = "确认退出"
                confirmListener = {
                    startActivity(Intent(this@CollectActivityJJ,PasswordActivityJJ::class.java))
                }

            }
        }

    }

    override fun initWyView(savedInstanceState: Bundle?) {
        val rl_title = findViewById<RelativeLayout>(R.id.rl_title)
        StatusBarUtil.setPaddingSmart(this, rl_title)
        var lm = LinearLayoutManager(this)
        lm.orientation = RecyclerView.VERTICAL
        val rv_collect = findViewById<RecyclerView>(R.id.rv_collect)
        rv_collect.layoutManager = lm
        collectAdapter = NoteListAdapter()
        findViewById<RecyclerView>(R.id.rv_collect).adapter = collectAdapter
        // Shown by the adapter in place of rows when the collected list is empty.
        val mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_no_data_view, null)
        collectAdapter!!.setEmptyView(mEmptyView)
        // Only these two ids are registered here; initWyData adds the other clickable ids.
        collectAdapter!!.addChildClickViewIds(
            R.id.iv_flag,
            R.id.iv_alarm
        )
        // The first load of collected notes. The result arrives through collectNotes in
        // startObserve.
        mViewModel.queryCollectNotes()
    }

    override fun startObserve() {
        mViewModel.collectNotes.observe(this) { bean ->
            collectAdapter!!.setList(bean)
        }
        mViewModel.doneNote.observe(this){
            mViewModel.queryCollectNotes()
        }
        mViewModel.deletedNote.observe(this){
            mViewModel.queryCollectNotes()
        }
        mViewModel.lockNote.observe(this){
            mViewModel.queryCollectNotes()

        }
    }

    override fun initVM(): NoteViewModel {
        return getViewModel(NoteViewModel::class)
    }

    override fun setWyLayoutId(): Int {
        return R.layout.activity_collect
    }
}
