/*
 * Searches notes by keyword and keeps a comma-separated search history in MMKV under
 * "search_history", newest first. initWyView builds the flex-wrapped history tag list and the note
 * list, and initWyData loads the history and wires the cancel/search button, the clear-history
 * icon and the keyboard search action. Searches from the button, the keyboard, lock updates and a
 * return from the note screen go through toSearch, which updates the stored history, reloads the
 * tags and calls NoteViewModel.querySearchNotes. The LiveData observers in startObserve then fill
 * the list or trim it after row actions.
 */
package com.cytaria.memo.concise.ui.home

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import com.gzh.base.YSky
import com.gzh.luck.na_and_vi.LuckSource
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.bean.NoteDetailsBean
import com.cytaria.memo.concise.ui.base.JJBaseVMActivity
import com.cytaria.memo.concise.ui.home.setting.PasswordActivityJJ
import com.cytaria.memo.concise.ui.input.NewNoteActivityJJ
import com.cytaria.memo.concise.util.MmkvUtil
import com.cytaria.memo.concise.util.RxUtils
import com.cytaria.memo.concise.util.SharedPreUtils
import com.cytaria.memo.concise.util.StatusBarUtil
import com.cytaria.memo.concise.util.ToastUtils
import com.cytaria.memo.concise.view.ClearEditText
import com.cytaria.memo.concise.view.FlowBoxLayoutMaxLines
import com.cytaria.memo.concise.vm.NoteViewModel
import app.dialog.confirm.showAlertDialog
import app.feature.ui.page.adapter.NoteListAdapter
import app.feature.ui.page.adapter.ThemeLabelAdapter
import app.feature.ui.page.util.hideKeyboard
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SearchNoteActivityJJ : JJBaseVMActivity<NoteViewModel>() {

    /**
     * Parsed copy of the stored history, filled only by getSearchHistory. toSearch reads it to
     * skip saved keywords, and the tag click handler indexes it by adapter position, so it must
     * match what historyTagAdapterJJ shows.
     */
    var keyWordHistoryList: MutableList<String>? = null
    /**
     * Last keyword searched, set by toSearch and by tapping a history tag; the doneNote observer
     * repeats the query with it.
     */
    var searchName: String? = null
    var noteAdapterJJ: NoteListAdapter? = null
    var historyTagAdapterJJ: ThemeLabelAdapter? = null
    var layoutManager: FlowBoxLayoutMaxLines? = null
    /**
     * Copy of the latest search result, replaced on every searchNotes emission.
     */
    var noteDetails: MutableList<NoteDetailsBean> = mutableListOf()

    /**
     * 删除笔记弹框
     * @param bean
     */
    private fun deleteNoteClick(bean: NoteDetailsBean) {
        // Confirming calls recycleNote; the row leaves the list only when deletedNote emits.
        this@SearchNoteActivityJJ.showAlertDialog {
            this.title = "确认删除"
            this.content = "是否删除，删除后可在回收站找回"
            this.confirm = "删除"
            this.confirmListener = {
                mViewModel.recycleNote(bean)
            }
        }
    }

    /**
     * 完成|未完成代办
     */
    private fun doneNoteClick(bean: NoteDetailsBean) {
        mViewModel.doneNote(bean)
    }

    override fun initVM(): NoteViewModel = getViewModel()

    /**
     * 历史搜索查询
     */
    private fun getSearchHistory() {
        // Splits the stored string on commas, so "c,b,a" gives three tags in that order. Empty
        // storage hides the history block.
        if (!TextUtils.isEmpty(MmkvUtil.getString("search_history"))) {
            val history = MmkvUtil.getString("search_history").trim()
            keyWordHistoryList = history.split(",").toMutableList()
            if (keyWordHistoryList?.size!! > 0) {
                // Relies on initWyView having created historyTagAdapterJJ.
                historyTagAdapterJJ!!.setNewInstance(keyWordHistoryList)
                findViewById<LinearLayout>(R.id.ly_history).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ly_history).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.ly_history).visibility = View.GONE
        }
    }

    /**
     * 锁定|解锁笔记
     * @param bean
     */
    private fun lockNoteClick(bean: NoteDetailsBean) {
        // Locking runs only once a non-empty "pass" value is stored. Otherwise the dialog offers
        // to open PasswordActivityJJ and the note is left as it is.
        if (!TextUtils.isEmpty(SharedPreUtils.getInstance().getParam("pass", "").toString())) {
            mViewModel.lockNote(bean)
            // Redraws every row at once; the lockNote observer later redraws the changed row and
            // searches again.
            noteAdapterJJ!!.notifyDataSetChanged()
        } else {
            this@SearchNoteActivityJJ.showAlertDialog {
                this.content = "请先设置您的隐私箱密码，设置成功后浏览上锁备忘需密码访问"
                this.confirm = "前往设置"
                this.cancel = "确认退出"
                this.confirmListener = {
                    startActivity(Intent(this@SearchNoteActivityJJ, PasswordActivityJJ::class.java))
                }
            }
        }
    }

    /**
     * 收藏|未收藏笔记
     * @param bean
     */
    private fun starNoteClick(bean: NoteDetailsBean) {
        mViewModel.starNote(bean)
    }

    override fun initWyData() {
        getSearchHistory()

        //取消|搜索
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_cancel), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (findViewById<TextView>(R.id.tv_cancel).text.toString() == "取消") {
                    finish()
                } else {
                    val key = findViewById<ClearEditText>(R.id.et_search).text.toString().trim()
                    toSearch(key)
                }
            }
        })
        //清除历史搜索记录
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_delete_history), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Emptying the box also fires the TextWatcher, which resets the label to "取消" and
                // clears the note list.
                findViewById<ClearEditText>(R.id.et_search).setText("")
                // With an empty string stored, the next toSearch takes its first branch and saves
                // the keyword alone.
                MmkvUtil.set("search_history", "")
                findViewById<LinearLayout>(R.id.ly_history).visibility = View.GONE
            }
        })
        findViewById<ClearEditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val key = findViewById<ClearEditText>(R.id.et_search).text.toString().trim()
                // An empty box searches nothing, as the button shows 取消 then.
                if (key.isNotEmpty()) toSearch(key)
            }
            // Returns true for every action, so the IME action is always consumed here.
            true
        }
    }

    override fun initWyView(savedInstanceState: Bundle?) {

        //沉浸式状态栏
        StatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.layout_search))

        //历史标签
        layoutManager = FlowBoxLayoutMaxLines(this)
        // Tags wrap into rows laid out left to right, capped at five lines by maxLine.
        layoutManager!!.setFlexWrap(FlexWrap.WRAP)
        layoutManager!!.setFlexDirection(FlexDirection.ROW)
        layoutManager!!.setAlignItems(AlignItems.STRETCH)
        layoutManager!!.setJustifyContent(JustifyContent.FLEX_START)
        layoutManager!!.maxLine = 5
        findViewById<RecyclerView>(R.id.ry_history).layoutManager = layoutManager
        historyTagAdapterJJ = ThemeLabelAdapter()
        findViewById<RecyclerView>(R.id.ry_history).adapter = historyTagAdapterJJ

        //笔记列表
        val manager = LinearLayoutManager(this); // 还有水平和GridView模式
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.ry_note).layoutManager = manager
        noteAdapterJJ = NoteListAdapter()
        // Only these child views report clicks to the listener set further down.
        noteAdapterJJ!!.addChildClickViewIds(
            R.id.frame_main,
            R.id.ll_delete,
            R.id.iv_alarm,
            R.id.tv_restore,
            R.id.iv_flag,
            R.id.cl_completed
        )
        findViewById<RecyclerView>(R.id.ry_note).adapter = noteAdapterJJ

        //输入监听
        findViewById<ClearEditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The trimmed text decides the label, so a box holding only spaces counts as empty
                // and also clears the results.
                if (s.toString().trim().isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_cancel).text = "搜索"
                } else {
                    findViewById<TextView>(R.id.tv_cancel).text = "取消"
                    noteAdapterJJ!!.setNewInstance(arrayListOf())
                    noteAdapterJJ!!.notifyDataSetChanged()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })


        // Rows are looked up by adapter position. iv_alarm, tv_restore and frame_main also reset
        // selectedPosition to -1.
        noteAdapterJJ!!.setOnItemChildClickListener { adapter, view, position ->
            val t = noteAdapterJJ!!.getItem(position)
            when (view.id) {
                R.id.iv_flag -> {
                    starNoteClick(t)
                }
                R.id.ll_delete -> {
                    deleteNoteClick(t)
                }
                R.id.cl_completed -> {
                    doneNoteClick(t)
                }
                R.id.iv_alarm -> {
                    noteAdapterJJ!!.selectedPosition = -1
                }
                R.id.tv_restore -> {
                    // Notes with categoryId 3 are not locked; a toast is shown instead.
                    if (t.categoryId != 3L) {
                        lockNoteClick(t)
                    } else {
                        ToastUtils.showLong("待办备忘录无法设置隐私")
                    }
                    noteAdapterJJ!!.selectedPosition = -1
                }
                R.id.frame_main -> {
                    noteAdapterJJ!!.selectedPosition = -1
                    val mIntent = Intent(this@SearchNoteActivityJJ, NewNoteActivityJJ::class.java)
                    mIntent.putExtra("EXTRA_NOTE", t)
                    // Request code 100 is matched in onActivityResult, so the search reruns after
                    // the note screen returns.
                    startActivityForResult(mIntent, 100)
                }
            }

        }

        historyTagAdapterJJ!!.setOnItemClickListener { adapter, view, position ->
            if (keyWordHistoryList != null && keyWordHistoryList!!.size > 0) {
                // A tag tap queries directly, not through toSearch, so the history order stays the
                // same. Setting the text then flips the button label to "搜索" through the
                // TextWatcher.
                searchName = keyWordHistoryList!![position]
                mViewModel.querySearchNotes(keyWordHistoryList!![position])
                findViewById<ClearEditText>(R.id.et_search).setText(keyWordHistoryList!![position])
                //设置光标到文字最后
                findViewById<ClearEditText>(R.id.et_search).setSelection(findViewById<ClearEditText>(R.id.et_search).text.toString().length)
            }
        }
        findViewById<ClearEditText>(R.id.et_search).requestFocus()

        // Runs only when YSky.getYIsShow() and YSky.isYTagApp() both return true. The LuckSource
        // is then built with preload into fl_container and loaded at once.
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            val ocentry = LuckSource.Builder(this, YSky.findXBeanByPositionId(YSky.decode(YSky.XT_NATIVE)))
                .setViewGroup(findViewById<FrameLayout>(R.id.fl_container)).setPreload(true).builder()
            ocentry.load()
        }
    }

    override fun setWyLayoutId(): Int = R.layout.activity_search_note

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code, cancel included, reruns the current search so edits made on the note
        // screen show up.
        if (requestCode == 100) {
            val key = findViewById<ClearEditText>(R.id.et_search).text.toString().trim()
            toSearch(key)
        }
    }


    //关键字搜索
    fun toSearch(keyWord: String) {
        // New keywords go first: with "b,a" stored and keyWordHistoryList loaded, searching "c"
        // stores "c,b,a", while searching "a" again leaves the string unchanged. The second branch
        // saves nothing unless getSearchHistory has already filled keyWordHistoryList.
        if (MmkvUtil.getString("search_history").isNullOrEmpty()) {
            MmkvUtil.set("search_history", keyWord)
        } else if (keyWordHistoryList != null && keyWordHistoryList!!.size > 0) {
            if (!keyWordHistoryList!!.contains(keyWord)) {
                MmkvUtil.set("search_history", keyWord + "," + MmkvUtil.getString("search_history"))
            }
        }
        // Reloads the tags from storage so keyWordHistoryList matches the new string.
        getSearchHistory()
        hideKeyboard(this@SearchNoteActivityJJ, findViewById<ClearEditText>(R.id.et_search))
        // Saved before querying so the doneNote observer can repeat this search.
        searchName = keyWord
        mViewModel.querySearchNotes(keyWord)
    }


    override fun startObserve() {
        //获取笔记数据
        mViewModel.searchNotes.observe(this, Observer {
            // noteDetails and the adapter each get their own copy of the emitted list.
            noteDetails = it.toMutableList()
            noteAdapterJJ!!.setNewInstance(it.toMutableList())
            noteAdapterJJ!!.notifyDataSetChanged()
        })
        mViewModel.doneNote.observe(this, Observer {
            // Reruns the last search so the new done state shows. It relies on searchName having
            // been set by toSearch or a tag tap.
            mViewModel.querySearchNotes(searchName!!)
        })
        mViewModel.deletedNote.observe(this, Observer {
            // Removes the emitted note from the adapter without a new query.
            noteAdapterJJ!!.remove(it)
        })
        mViewModel.lockNote.observe(this, Observer {
            // getItemPosition gives -1 when the note isn't listed, so only a shown row is redrawn.
            val position = noteAdapterJJ!!.getItemPosition(it)
            if (position != -1) {
                noteAdapterJJ!!.notifyItemChanged(position)
            }
            val key = findViewById<ClearEditText>(R.id.et_search).text.toString().trim()
            // Then searches again with the box text, which also updates the stored history through
            // toSearch.
            toSearch(key)
        })
    }

}
