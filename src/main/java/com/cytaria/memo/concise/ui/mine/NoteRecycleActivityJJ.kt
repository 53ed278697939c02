/*
 * Shows the notes held in the recycle bin and lets the user restore one, permanently delete one,
 * or clear the selection. initWyData asks NoteViewModel for the recycle-bin notes. startObserve
 * then feeds the noteList result into the adapter and removes each note that deletedNote emits.
 * Child clicks are dispatched by view id. A restore first plays a preloaded full-screen ad when
 * both YSky checks pass, and otherwise restores at once.
 */
package com.cytaria.memo.concise.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.gzh.base.YSky
import com.gzh.base.mode.YBean
import com.gzh.luck.listener.YResultCallBack
import com.gzh.luck.na_and_vi.LuckSource
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.bean.NoteDetailsBean
import com.cytaria.memo.concise.ui.base.JJBaseVMActivity
import com.cytaria.memo.concise.util.StatusBarUtil
import com.cytaria.memo.concise.util.ToastUtils
import com.cytaria.memo.concise.vm.NoteViewModel
import app.dialog.confirm.showAlertDialog
import app.feature.ui.page.adapter.NoteListAdapter
import org.koin.androidx.viewmodel.ext.android.getViewModel

class NoteRecycleActivityJJ : JJBaseVMActivity<NoteViewModel>() {
    //适配器
    private lateinit var adapterJJ: NoteListAdapter

    override fun setWyLayoutId(): Int {
        return R.layout.activity_note_recycle
    }

    /**
     * The query returns nothing here; its result arrives through the noteList observer registered
     * in startObserve.
     */
    override fun initWyData() {
        mViewModel.queryRecycleNotes()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }


    override fun initWyView(savedInstanceState: Bundle?) {
        val rlTitle = findViewById<RelativeLayout>(R.id.rl_title)
        StatusBarUtil.setPaddingSmart(this,rlTitle)
        adapterJJ = NoteListAdapter()
        adapterJJ.restoreMode = true
        // Only these four child views forward clicks to the listener below. Clicks on any other
        // child view are not delivered to it.
        adapterJJ.addChildClickViewIds(
            R.id.frame_main, R.id.tv_restore,
            R.id.iv_alarm, R.id.ll_delete
        )
        adapterJJ.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.iv_alarm -> {// 点击了删除
                        //删除便签
                        deleteClick(adapterJJ.getItem(position))
                        // The selection is cleared as soon as the dialog opens, so it stays
                        // cleared even if the user cancels the delete.
                        adapterJJ.selectedPosition = -1
                    }
                    R.id.tv_restore -> {// 点击了还原
                        adapterJJ.selectedPosition = -1
                        //开启广告时先展示全屏视频，关闭后再还原
                        if (YSky.getYIsShow() && YSky.isYTagApp()){
                            // The ad config is looked up by the decoded position id. The restore
                            // is deferred until onClose, so onSuccess alone does not restore the
                            // note.
                            val homeInfoTabBean: YBean =
                                YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO))
                            LuckSource.Builder(
                                this@NoteRecycleActivityJJ,
                                homeInfoTabBean
                            )
                                .setPreload(true)
                                .setYResultCallBack(object :
                                    YResultCallBack {
                                    override fun onSuccess() {
                                        // 加载成功回调
                                    }

                                    override fun onClose() {
                                        // 关闭回调
                                        mViewModel.revertNote(adapterJJ.getItem(position))

                                    }
                                })
                                .builder()
                                .load()
                        }else{
                            // When either YSky check is false, the note is reverted immediately
                            // without loading anything.
                            mViewModel.revertNote(adapterJJ.getItem(position))
                        }

                    }
                    R.id.ll_delete -> {// 点击了取消
                        //取消选择
                        adapterJJ.selectedPosition = -1
                    }
                    R.id.frame_main -> {// 点击了内容
                        ToastUtils.showLong("回收站中无法显示具体内容，需长按从回收站还原")
                        adapterJJ.selectedPosition = -1
                    }
                    else -> {}
                }
        }
        val rvNote = findViewById<RecyclerView>(R.id.rv_note)
        rvNote.adapter = adapterJJ
        // The empty layout is shown whenever the list set by the noteList observer has no items.
        adapterJJ.setEmptyView(R.layout.layout_empty_view)
    }


    /**
     * 删除
     */
    private fun deleteClick(deletedNote: NoteDetailsBean) {

        // Deletion runs only from confirmListener, so dismissing the dialog leaves the note in the
        // bin.
        showAlertDialog {
            content = "便签将会永久删除"
            confirmListener = {
                mViewModel.deleteNote(deletedNote)
            }
        }
    }

    override fun startObserve() {
        //回收站便签列表
        mViewModel.noteList.observe(this, Observer {
            // setList replaces the whole list with the latest query result rather than merging it.
            adapterJJ.setList(it)
        })
        //删除成功
        mViewModel.deletedNote.observe(this, {
            // The emitted note is removed from the adapter; this only has an effect if it matches
            // an item still in the list.
            adapterJJ.remove(it)
        })
    }

    /**
     * The view model is resolved through Koin's getViewModel.
     */
    override fun initVM(): NoteViewModel {
        return getViewModel()
    }
}
