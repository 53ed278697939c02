/*
 * Shows the notes returned by queryLockedNotes in a RecyclerView and lets the user star, open,
 * restore or delete each one through child-view clicks. initWyView builds the adapter and issues
 * the first query, and startObserve feeds lockedNotes and collectNotes into the adapter. The
 * doneNote, deletedNote and lockNote results each trigger a fresh queryLockedNotes, so every
 * change is followed by a reload of the list. onResume queries again, so the list is current
 * whenever the screen returns to the front.
 */
package com.cytaria.memo.concise.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feature.ui.page.adapter.NoteListAdapter
import app.dialog.confirm.showAlertDialog
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.bean.NoteDetailsBean
import com.cytaria.memo.concise.ui.base.JJBaseVMActivity
import com.cytaria.memo.concise.ui.input.NewNoteActivityJJ
import com.cytaria.memo.concise.util.StatusBarUtil
import com.cytaria.memo.concise.util.ToastUtils
import com.cytaria.memo.concise.vm.NoteViewModel
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PrivacyActivityJJ : JJBaseVMActivity<NoteViewModel>() {
    /**
     * Null until initWyView assigns it; every other use dereferences it with !!.
     */
    var privacyAdapter: NoteListAdapter? = null
    /**
     * 删除笔记
     */
    private fun deleteNoteClick(bean: NoteDetailsBean) {
        showAlertDialog {
            title = "确认删除"
            content = "是否删除，删除后可在回收站找回"
            confirm = "删除"
            // Runs only when the user confirms, calling lockNote before recycleNote; the lockNote
            // and deletedNote observers then each reload the list.
            confirmListener = {
                mViewModel.lockNote(bean)
                mViewModel.recycleNote(bean)
            }
        }
    }

    /**
     * 解锁
     */
    private fun lockNoteClick(bean: NoteDetailsBean) {
        mViewModel.lockNote(bean)
        // Redraws the rows already held; the reloaded list arrives later through the lockNote
        // observer.
        privacyAdapter!!.notifyDataSetChanged()
        // Tells the user the unlock succeeded and to pull down on the home page to refresh and see
        // the note.
        ToastUtils.showLong("解锁成功，首页下拉刷新查看")
    }

    override fun initWyData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // privacyAdapter is created in initWyView, so this relies on initWyView running before
        // initWyData, or the !! throws.
        privacyAdapter!!.addChildClickViewIds(
            R.id.frame_main,
            R.id.iv_flag,
            R.id.cl_completed,
            R.id.tv_restore,
            R.id.iv_alarm,
        );
        // The item is looked up once by adapter position and shared by the branches below.
        privacyAdapter!!.setOnItemChildClickListener { _, view, position ->
            val item = privacyAdapter!!.getItem(position)
            when (view.id) {
                R.id.iv_flag -> {
                    mViewModel.starNote(
                        privacyAdapter!!.getItem(position)
                    )
                }
                // Every branch except iv_flag sets selectedPosition to -1, clearing the selected
                // row.
                R.id.frame_main -> {
                    privacyAdapter!!.selectedPosition = -1;

                    // Opens the note editor with the clicked note under the "EXTRA_NOTE" key.
                    startActivity<NewNoteActivityJJ>("EXTRA_NOTE" to item)
                }
                R.id.tv_restore -> {
                    lockNoteClick(item)
                    privacyAdapter!!.selectedPosition = -1;
                }

                R.id.cl_completed -> {
                    privacyAdapter!!.selectedPosition = -1;

                }
                R.id.iv_alarm -> {
                    deleteNoteClick(item)
                    privacyAdapter!!.selectedPosition = -1;

                }
            }
        };
    }


    override fun initWyView(savedInstanceState: Bundle?) {
        val rlTitle = findViewById<RelativeLayout>(R.id.rl_title)
        StatusBarUtil.setPaddingSmart(this, rlTitle);

        val layoutManager = LinearLayoutManager(this);
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rv_privacy).layoutManager = layoutManager;
        // Must run before startObserve delivers data, because the observers dereference
        // privacyAdapter with !!.
        privacyAdapter = NoteListAdapter()
        findViewById<RecyclerView>(R.id.rv_privacy).adapter = privacyAdapter;
        // The empty view is inflated with a null parent and handed to the adapter, which shows it
        // while the list is empty.
        val emptyView: View = LayoutInflater.from(this).inflate(R.layout.activity_empty_view, null)
        privacyAdapter!!.setEmptyView(emptyView);
        privacyAdapter!!.unlockMode = true;
        privacyAdapter!!.addChildClickViewIds(R.id.iv_flag
            , R.id.ll_delete
        );
        // First load, so the list fills on creation without waiting for onResume.
        mViewModel.queryLockedNotes()
    }

    override fun startObserve() {
        mViewModel.lockedNotes.observe(this) {
            privacyAdapter!!.setList(it)
        }
        // A finished star or other note update reloads the locked list rather than editing the
        // adapter in place.
        mViewModel.doneNote.observe(this) {
            mViewModel.queryLockedNotes()
        }

        // collectNotes also replaces the whole list, so whichever of the two results arrives last
        // is what is shown.
        mViewModel.collectNotes.observe(this) {
            privacyAdapter!!.setList(it)
        }
        mViewModel.deletedNote.observe(this) {
            mViewModel.queryLockedNotes()
        }
        mViewModel.lockNote.observe(this) {
            mViewModel.queryLockedNotes()
        }
    }

    override fun initVM(): NoteViewModel {
        return getViewModel()
    }

    override fun setWyLayoutId(): Int {
        return R.layout.activity_privacy
    }

    override fun onResume() {
        super.onResume()
        // Requerying here makes edits made in NewNoteActivityJJ visible on return.
        mViewModel.queryLockedNotes()
    }
}
