/*
 * Shows the notes of one category in a list and routes row actions to NoteViewModel. The category
 * comes from the fragment arguments. refreshData picks a query from it, and the LiveData observers
 * in startObserve push the results into the shared NoteListAdapter. Actions on a row (delete,
 * done, star, lock, open) go through the view model, whose observers then update rows or query
 * again. For the category named "待办", the ll_backlog tabs switch isDone between unfinished and
 * finished items. Day or night backgrounds come from the SPUtils "isNight" flag in onResume and
 * from sticky WallMsg events.
 */
package com.cytaria.memo.concise.ui.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.gzh.base.YSky
import com.gzh.luck.na_and_vi.LuckSource
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.bean.NoteCategoryBean
import com.cytaria.memo.concise.bean.NoteDetailsBean
import com.cytaria.memo.concise.bean.WallMsg
import com.cytaria.memo.concise.ui.base.JJBaseVMFragment
import com.cytaria.memo.concise.ui.home.setting.PasswordActivityJJ
import com.cytaria.memo.concise.ui.input.NewNoteActivityJJ
import com.cytaria.memo.concise.util.SPUtils
import com.cytaria.memo.concise.util.SharedPreUtils
import com.cytaria.memo.concise.util.ToastUtils
import com.cytaria.memo.concise.vm.NoteViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.dialog.confirm.showAlertDialog
import app.feature.ui.page.adapter.NoteListAdapter
import app.feature.ui.page.util.ClickThrottle
import kotlinx.android.synthetic.main.fragment_note_listjj.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 笔记列表显示
 */
class NoteListFragmentJJ : JJBaseVMFragment<NoteViewModel>() {

    /**
     * One adapter instance is shared by the click handlers and every observer; most actions set
     * selectedPosition back to -1 after they run.
     */
    private val adapterJJ by lazy {
        NoteListAdapter()
    }

    /**
     * Picks which tab of the "待办" list is shown: false is the unfinished tab, true the finished
     * one. It is passed to queryBackLogNotes and also decides which tab gets the selected
     * background when the theme changes.
     */
    private var isDone : Boolean = false

    /**
     * Both views point into the empty-view layout inflated in initWyView, so they stay null until
     * that runs.
     */
    var rl : RelativeLayout? = null
    var ivnodata : ImageView? = null

    /**
     * Read from SPUtils in initWyView and overwritten by onEvent; onResume does not update it. It
     * is read only by the tab click listeners in initWyData to pick the unselected background.
     */
    private var isNight : Boolean = false
    /**
     * 删除笔记
     */
    private fun deleteNoteClick(bean: NoteDetailsBean) {
        // recycleNote runs only if the user taps confirm. The row is removed later, when the
        // deletedNote observer calls adapterJJ.remove.
        activity?.showAlertDialog {
            title = "确认删除"
            content = "是否删除，删除后可在回收站找回"
            confirm = "删除"
            confirmListener = { mViewModel.recycleNote(bean) }
        }
    }

    /**
     * 笔记完成
     */
    private fun doneNoteClick(bean: NoteDetailsBean) {
        // The toast appears only when the note is not yet done, but doneNote is sent to the view
        // model in both cases.
        if (!bean.isDone){
            ToastUtils.showLong("恭喜你完成了一项待办!")
        }
        mViewModel.doneNote(bean)
        adapterJJ.selectedPosition = -1
    }

    /**
     * 笔记收藏
     */
    private fun starNoteClick(bean: NoteDetailsBean) {
        mViewModel.starNote(bean)
    }

    /**
     * 笔记加锁
     */
    private fun lockNoteClick(bean: NoteDetailsBean) {
        // A password counts as set when the stored "pass" value, turned into a string, is
        // non-empty. Otherwise the note is not locked, and the dialog only offers to open
        // PasswordActivityJJ.
        if (!TextUtils.isEmpty(SharedPreUtils.getInstance().getParam("pass", "").toString())) {
            mViewModel.lockNote(bean)
            // Forces a redraw right away; lockNote later updates the row and queries
            // again.
            adapterJJ.notifyDataSetChanged()
        } else {
            activity!!.showAlertDialog {
                content = "请先设置您的隐私箱密码，设置成功后浏览上锁备忘需密码访问"
                confirm = "前往设置"
                cancel = "确认退出"
                confirmListener = {
                    startActivity(Intent(activity!!, PasswordActivityJJ::class.java))
                }
            }
        }
    }

    override fun initWyView() {
        // The subscriber is sticky, so EventBus hands over the last WallMsg posted before this
        // registration as soon as it happens.
        EventBus.getDefault().register(this)

        isNight = SPUtils.getInstance().getBoolean("isNight", false)

        // Only taps on these child ids reach the listener below; other views in the row do not
        // dispatch here.
        adapterJJ.addChildClickViewIds(
            R.id.iv_alarm,
            R.id.frame_main,
            R.id.ll_delete,
            R.id.tv_restore,
            R.id.iv_flag,
            R.id.cl_completed,
        )
        // Taps that come before ClickThrottle.isIntervalPassed returns true are dropped. The
        // position i is turned into the bound note with getItem.
        adapterJJ.setOnItemChildClickListener { _, view, i ->
            if (ClickThrottle.isIntervalPassed()){
                val item = adapterJJ.getItem(i)
                when (view.id) {
                    R.id.tv_restore -> {
                        // A note whose categoryId is 3 is refused with a toast instead of being
                        // locked. The selection is cleared either way.
                        if (item.categoryId!=3L){
                            lockNoteClick(item)
                        }else{
                            ToastUtils.showLong("待办备忘录无法设置隐私")
                        }
                        adapterJJ.selectedPosition = -1
                    }
                    R.id.cl_completed -> doneNoteClick(item)
                    R.id.iv_flag -> starNoteClick(item)
                    R.id.iv_alarm -> {
                        adapterJJ.selectedPosition = -1
                    }
                    R.id.frame_main -> {
                        adapterJJ.selectedPosition = -1
                        // Opens the editor with two extras: the tapped note under "EXTRA_NOTE" and
                        // this fragment's category, which may be null, under "EXTRA_CATEGORY".
                        AnkoInternals.internalStartActivity(
                            requireActivity(),
                            NewNoteActivityJJ::class.java,
                            arrayOf(
                                "EXTRA_NOTE" to item,
                                "EXTRA_CATEGORY" to getCategory()
                            )
                        )
                    }
                    R.id.ll_delete -> {
                        deleteNoteClick(item)
                        adapterJJ.selectedPosition = -1
                    }
                    else -> {}
                }
            }
        }
        // The empty view is inflated with no parent and starts with the day image. onResume and
        // onEvent later swap the backgrounds of rl and ivnodata.
        val imgLayout = LayoutInflater.from(this.activity).inflate(R.layout.item_image_layout, null)
        rl = imgLayout.findViewById(R.id.rl)
        ivnodata = imgLayout.findViewById(R.id.iv_no_data)
        ivnodata?.setBackgroundResource(R.mipmap.img_no_data_day)
        adapterJJ.setEmptyView(imgLayout)

        rv_note.adapter = adapterJJ
        // ll_backlog is shown only when the category name equals "待办". A null category, which
        // newInstance allows, hides it.
        val category = getCategory()
        if (category != null) {
            if (category.name == "待办") {
                ll_backlog.visibility = View.VISIBLE
            } else {
                ll_backlog.visibility = View.GONE
            }
        } else {
            ll_backlog.visibility = View.GONE
        }
        refreshData()


        // This block runs only when both YSky checks return true. It builds a LuckSource from the
        // bean found for the decoded position id, attaches it to fl_note with preloading on, and
        // loads it.
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            LuckSource.Builder(
                requireActivity(),
                YSky.findXBeanByPositionId(YSky.decode(YSky.XT_NATIVE))
            )
                .setViewGroup(fl_note)
                .setPreload(true) //是否为预加载
                .builder().load()
        }

    }

    override fun initWyData() {
        refreshData()
        // Each tab click restyles both tabs, sets isDone and queries again. For example, tapping
        // tv_finish in day mode gives tv_no_finish bg_no_uncheck_old_day and tv_finish bg_uncheck,
        // sets isDone to true and calls queryBackLogNotes(true, id).
        tv_no_finish.setOnClickListener {
            tv_no_finish.setBackgroundResource(R.drawable.bg_check_no)
            if (isNight){
                tv_finish.setBackgroundResource(R.drawable.bg_no_uncheck)
            }else{
                tv_finish.setBackgroundResource(R.drawable.bg_no_uncheck_day)
            }
            tv_no_finish.setTextColor(resources.getColor(R.color.color_old_black))
            tv_finish.setTextColor(resources.getColor(R.color.color_category_gray))
            isDone = false
            refreshData()
        }
        tv_finish.setOnClickListener {
            if (isNight){
                tv_no_finish.setBackgroundResource(R.drawable.bg_no_uncheck_old)
            }else{
                tv_no_finish.setBackgroundResource(R.drawable.bg_no_uncheck_old_day)
            }
            tv_finish.setBackgroundResource(R.drawable.bg_uncheck)
            tv_no_finish.setTextColor(resources.getColor(R.color.color_category_gray))
            tv_finish.setTextColor(resources.getColor(R.color.color_time_beijing))
            isDone = true
            refreshData()
        }
        refresh.糴籲貜鱅鱅竈蠶(1f)
        // A pull-to-refresh runs the same query; the observers in startObserve then call the
        // refresh layout when results arrive.
        refresh.setOnRefreshListener {
            refreshData()
        }
    }

    /**
     * Returns null when no arguments are set or when a null bean was stored.
     */
    private fun getCategory(): NoteCategoryBean? =
        arguments?.getParcelable(ARG_CATEGORY)

    /**
     * Picks the query for the current category. "待办" calls queryBackLogNotes(isDone, id), whose
     * result arrives through backLogNotes. Every other case, including a null category, calls
     * queryNotesByCategory, whose result arrives through noteList. It calls requireView, so it
     * needs the fragment's view to exist.
     */
    private fun refreshData() {
        val category = getCategory()
        if (category != null) {
            if (category.name == "待办") {
                mViewModel.queryBackLogNotes(isDone, category.id)
                requireView().findViewById<LinearLayout>(R.id.ll_backlog).visibility=View.VISIBLE
            } else {
                mViewModel.queryNotesByCategory(category)
                requireView().findViewById<LinearLayout>(R.id.ll_backlog).visibility=View.GONE
            }
        } else {
            mViewModel.queryNotesByCategory(category)
            requireView().findViewById<LinearLayout>(R.id.ll_backlog).visibility=View.GONE
        }

    }

    /**
     * 日间夜间切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(wallMsg: WallMsg) {
        // Tag 123 switches to day and 124 to night; any other tag is ignored. The tab backgrounds
        // are changed only while ll_backlog is visible and the category is "待办", so that isDone
        // decides which tab looks selected.
        if (wallMsg.tag == 123) {
            adapterJJ.notifyDataSetChanged()
            requireView().findViewById<LinearLayout>(R.id.cl_layout).setBackgroundResource(R.drawable.bg_day_main_dark)
            rl!!.setBackgroundResource(R.drawable.bg_day_main_dark)
            ivnodata?.setBackgroundResource(R.mipmap.img_no_data_day)
            isNight = false

            if (requireView().findViewById<LinearLayout>(R.id.ll_backlog).visibility == View.VISIBLE) {
                val category = getCategory()
                if (category != null) {
                    if (category.name == "待办") {
                        if (isDone){
                            tv_no_finish.setBackgroundResource(R.drawable.bg_no_uncheck_old_day)
                            tv_finish.setBackgroundResource(R.drawable.bg_uncheck)
                        }else{
                            tv_no_finish.setBackgroundResource(R.drawable.bg_check_no)
                            tv_finish.setBackgroundResource(R.drawable.bg_no_uncheck_day)
                        }
                    }
                }
            }
        } else if (wallMsg.tag == 124) {
            adapterJJ.notifyDataSetChanged()
            requireView().findViewById<LinearLayout>(R.id.cl_layout).setBackgroundResource(R.drawable.bg_night_main_dark)
            rl!!.setBackgroundResource(R.drawable.bg_night_main_dark)
            ivnodata?.setBackgroundResource(R.mipmap.img_no_data_night)
            isNight = true

            if (requireView().findViewById<LinearLayout>(R.id.ll_backlog).visibility == View.VISIBLE) {
                val category = getCategory()
                if (category != null) {
                    if (category.name == "待办") {
                        if (isDone){
                            tv_no_finish.setBackgroundResource(R.drawable.bg_no_uncheck_old)
                            tv_finish.setBackgroundResource(R.drawable.bg_uncheck)
                        }else{
                            tv_no_finish.setBackgroundResource(R.drawable.bg_check_no)
                            tv_finish.setBackgroundResource(R.drawable.bg_no_uncheck)
                        }
                    }
                }
            }

        }
    }

    /**
     * Each resume queries the list again and reapplies the theme from storage. Here isday is true
     * when the stored flag says night, so the else branch sets the night backgrounds.
     */
    override fun onResume() {
        super.onResume()
        refreshData()

        val isday = SPUtils.getInstance().getBoolean("isNight", false)
        if (!isday) {
            requireView().findViewById<LinearLayout>(R.id.cl_layout)
                .setBackgroundResource(R.drawable.bg_day_main_dark)
            rl?.setBackgroundResource(R.drawable.bg_day_main_dark)
            ivnodata?.setBackgroundResource(R.mipmap.img_no_data_day)

            if (requireView().findViewById<LinearLayout>(R.id.ll_backlog).visibility == View.VISIBLE) {
                val category = getCategory()
                if (category != null) {
                    if (category.name == "待办") {
                        if (isDone){
                            tv_no_finish.setBackgroundResource(R.drawable.bg_no_uncheck_old_day)
                            tv_finish.setBackgroundResource(R.drawable.bg_uncheck)
                        }else{
                            tv_no_finish.setBackgroundResource(R.drawable.bg_check_no)
                            tv_finish.setBackgroundResource(R.drawable.bg_no_uncheck_day)
                        }
                    }
                }
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.cl_layout)
                .setBackgroundResource(R.drawable.bg_night_main_dark)
            rl?.setBackgroundResource(R.drawable.bg_night_main_dark)
            ivnodata?.setBackgroundResource(R.mipmap.img_no_data_night)
            if (requireView().findViewById<LinearLayout>(R.id.ll_backlog).visibility == View.VISIBLE) {
                val category = getCategory()
                if (category != null) {
                    if (category.name == "待办") {
                        if (isDone){
                            tv_no_finish.setBackgroundResource(R.drawable.bg_no_uncheck_old)
                            tv_finish.setBackgroundResource(R.drawable.bg_uncheck)
                        }else{
                            tv_no_finish.setBackgroundResource(R.drawable.bg_check_no)
                            tv_finish.setBackgroundResource(R.drawable.bg_no_uncheck)
                        }
                    }
                }
            }
        }

    }

    override fun startObserve() {
        // Sorts newest first: compareValues(o1.createTime, o.createTime) reverses the natural
        // order, so times 100 and 200 are shown as 200 then 100.
        mViewModel.noteList.observe(viewLifecycleOwner) {
            //根据创建时间倒序排列
            val list = it.sortedWith(object : Comparator<NoteDetailsBean> {
                override fun compare(o: NoteDetailsBean, o1: NoteDetailsBean) =
                    compareValues(o1.createTime, o.createTime)
            })
            adapterJJ.setList(list)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).蠶爩竈糴鬚籲鬚()
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).鬚蠶矡糴()
        }
        // A deleted note is removed from the adapter directly, without a new query.
        mViewModel.deletedNote.observe(viewLifecycleOwner) {
            adapterJJ.remove(it)
        }
        //完成待办
        mViewModel.doneNote.observe(viewLifecycleOwner) {
            // getItemPosition returns -1 when the note is not in the current list, and in that
            // case no row is redrawn. The query then runs again, so a finished item leaves the
            // unfinished tab.
            val number = adapterJJ.getItemPosition(it)
            if (number != -1) {
                adapterJJ.notifyItemChanged(number)
            }
            refreshData()
        }
        //加锁备忘录
        mViewModel.lockNote.observe(viewLifecycleOwner) {
            val position = adapterJJ.getItemPosition(it)
            if (position != -1) {
                adapterJJ.notifyItemChanged(position)
            }
            refreshData()
        }
        // Backlog results are shown in the order they arrive, without the createTime sort used for
        // noteList.
        mViewModel.backLogNotes.observe(viewLifecycleOwner) {
            adapterJJ.setList(it)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).蠶爩竈糴鬚籲鬚()
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).鬚蠶矡糴()
        }
    }

    /**
     * Replaces the whole arguments bundle. Android rejects setArguments once the fragment is added
     * and its state has been saved.
     */
    fun setCategory(category: NoteCategoryBean) {
        val args = Bundle()
        args.putParcelable(ARG_CATEGORY, category)
        arguments = args
    }

    /**
     * Koin resolves the NoteViewModel for this fragment.
     */
    override fun initVM(): NoteViewModel = getViewModel()

    override fun setWyLayoutResId(): Int =
        R.layout.fragment_note_listjj

    companion object {

        const val ARG_CATEGORY = "ARG_CATEGORY"

        /**
         * Accepts null, which stores a null parcelable; getCategory then returns null, and
         * refreshData takes the queryNotesByCategory(null) path.
         */
        fun newInstance(bean: NoteCategoryBean?): NoteListFragmentJJ {
            val args = Bundle()
            args.putParcelable(ARG_CATEGORY, bean)
            val fragment = NoteListFragmentJJ()
            fragment.arguments = args
            return fragment
        }

    }

}
