/*
 * Shows notes as swipeable pages, one per category plus a leading all-notes page, with a tab strip
 * kept in step with the pager by TabLayoutMediator. Category data goes from
 * NoteViewModel.queryCategoryList into the categories LiveData, whose observer prepends the null
 * page and hands the list to CategoryAdapter, which builds one NoteListFragmentJJ per page.
 * Toolbar icons open other screens. The category screen returns a selected category through
 * onActivityResult, which stores it in chooseCategory and re-queries so the observer can move the
 * pager to it.
 */
package com.cytaria.memo.concise.ui.home

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.bean.NoteCategoryBean
import com.cytaria.memo.concise.ui.base.JJBaseVMFragment
import com.cytaria.memo.concise.ui.input.NewNoteActivityJJ
import com.cytaria.memo.concise.ui.mine.MineActivityJJ
import com.cytaria.memo.concise.util.RxUtils
import com.cytaria.memo.concise.util.StatusBarUtil
import com.cytaria.memo.concise.vm.NoteViewModel
import kotlinx.android.synthetic.main.fragment_home_jj.*
import org.jetbrains.anko.support.v4.intentFor
import org.jetbrains.anko.support.v4.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class HomeFragmentJJ : JJBaseVMFragment<NoteViewModel>() {

    private var adapter: CategoryAdapter? = null

    /**
     * Kept across list reloads so the observer can reselect this category after every categories
     * emission; it is matched by equals through indexOf.
     */
    var chooseCategory: NoteCategoryBean? = null

    /**
     * Returns null on the all-notes page; the result is sent as EXTRA_CATEGORY so new notes and
     * the category screen start from the visible category.
     */
    private fun getCategory(): NoteCategoryBean? {
        val ciItem = view_pager.currentItem
        return adapter?.getItem(ciItem)
    }

    // The first page (null category) shows all notes
    private fun setList(list: MutableList<NoteCategoryBean?>) {
        // Inserting at index 0 shifts each real category up by one, so positions returned by
        // getItemPosition already count the all-notes page.
        list.add(0, null)
        adapter?.setList(list)
    }

    override fun initVM(): NoteViewModel = getViewModel(NoteViewModel::class)

    override fun setWyLayoutResId(): Int = R.layout.fragment_home_jj

    override fun initWyData() {
        mViewModel.queryCategoryList()
    }

    override fun initWyView() {
        StatusBarUtil.setPaddingSmart(requireContext(), layout_root)

        // The pages belong to this fragment, so a recreated activity restores them with it.
        adapter = CategoryAdapter(this)
        view_pager.adapter = adapter

        // A null or unnamed category is titled "全部"; otherwise the name is used, with the count
        // appended when nameCount isn't 0, e.g. name "Work" with nameCount 3 gives "Work(3)".
        TabLayoutMediator(tab_category, view_pager) { tab, position ->
            if (adapter?.getItem(position)?.name.isNullOrEmpty()) {
                tab.text = "全部"
            } else {
                var title = adapter?.getItem(position)?.name
                if (adapter?.getItem(position)?.nameCount != 0) {
                    title = title + "(${adapter?.getItem(position)?.nameCount}" + ")"
                }
                tab.text = title
            }
        }.attach()

        RxUtils.doubleClick(iv_new_note, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<NewNoteActivityJJ>("EXTRA_CATEGORY" to getCategory())
            }
        })
        RxUtils.doubleClick(iv_category_menu, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val intent = intentFor<NoteCategoryActivityJJ>("EXTRA_CATEGORY" to getCategory())
                // REQ_CATEGORY routes this screen's result back to onActivityResult.
                startActivityForResult(intent, REQ_CATEGORY)
            }
        })

        RxUtils.doubleClick(tv_search, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<SearchNoteActivityJJ>()
            }
        })

        RxUtils.doubleClick(iv_calendar, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<CalendarActivityJJ>()
            }
        })

        RxUtils.doubleClick(iv_mine, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<MineActivityJJ>()
            }
        })
    }

    override fun startObserve() {
        mViewModel.run {
            categories.observe(viewLifecycleOwner, Observer { categoryEntityList ->
                setList(categoryEntityList.toMutableList<NoteCategoryBean?>())
                // Runs after each reload; a position of -1, when the chosen category is no longer
                // listed, leaves the current page unchanged.
                chooseCategory?.let {
                    val position = adapter?.getItemPosition(chooseCategory)
                    if (position != null && position > -1) {
                        view_pager.setCurrentItem(position)
                    }
                }
            })
        }

    }

    class CategoryAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        private var categoryList: List<NoteCategoryBean?> = emptyList()
        override fun getItemCount(): Int = categoryList.size

        override fun createFragment(position: Int): Fragment = NoteListFragmentJJ.newInstance(categoryList[position])

        fun getItem(position: Int): NoteCategoryBean? = categoryList[position]

        /**
         * Ids come from the category's hashCode, so the null page gets 0; containsItem uses the
         * same mapping so the adapter can tell which saved page fragments still match an item
         * after setList.
         */
        override fun getItemId(position: Int): Long = getItem(position).hashCode().toLong()

        override fun containsItem(itemId: Long): Boolean = categoryList.any { it.hashCode().toLong() == itemId }

        fun getItemPosition(categoryBean: NoteCategoryBean?): Int = categoryList.indexOf(categoryBean)

        fun setList(list: List<NoteCategoryBean?>) {
            categoryList = list
            notifyDataSetChanged()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the category screen that carries data is handled; cancelled or
        // empty results leave the pager alone.
        if (requestCode == REQ_CATEGORY && resultCode == Activity.RESULT_OK && data != null) {
            mViewModel.queryCategoryList()
            adapter?.notifyDataSetChanged()
            chooseCategory = data.getParcelableExtra("RESULT_DATA_SELECTED")
            // Looks up the position in the list the adapter holds now; the observer repeats the
            // lookup with chooseCategory whenever categories emits.
            val position = adapter?.getItemPosition(data.getParcelableExtra("RESULT_DATA_SELECTED"))

            if (position != null && position > -1) {
                view_pager.setCurrentItem(position)
            }
        }
    }

    companion object {
        /**
         * Request code that marks results coming back from the category screen.
         */
        const val REQ_CATEGORY = 2991
    }

}
