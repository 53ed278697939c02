/*
 * Shows the note categories in a list where the user picks one, or all, and gets it back as the
 * activity result. In edit mode the user can drag rows to reorder them or delete them, and new
 * categories are added through a dialog. Changes go to NoteViewModel, whose LiveData observed in
 * startObserve refills the adapter: an add or delete triggers queryCategoryList again, and the
 * note list feeds the per-category counts. CategoryAdapter holds the edit flag and the selected
 * category, and both the row binding and setResult read them. setResult runs before finish so the
 * caller receives the current list and the selection, where null means all.
 */
package com.cytaria.memo.concise.ui.home

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.bean.NoteCategoryBean
import com.cytaria.memo.concise.ui.base.JJBaseVMActivity
import com.cytaria.memo.concise.util.SPUtils
import com.cytaria.memo.concise.util.StatusBarUtil
import com.cytaria.memo.concise.util.ToastUtils
import com.cytaria.memo.concise.vm.NoteViewModel
import app.dialog.confirm.AddCategoryDialog
import app.dialog.confirm.showAlertDialog
import org.jetbrains.anko.textColor
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.ArrayList
import java.util.Collections

/**
 * // 描述：备忘录分类管理页
 */
class NoteCategoryActivityJJ : JJBaseVMActivity<NoteViewModel>() {


    /**
     * Holds one category id per note received from noteList, so its size is the total note count,
     * and convert counts the matching ids for each row.
     */
    private var categoryCountList = mutableListOf<Long>()
    /**
     * Names of the categories last loaded, rebuilt on each categories emission; the add dialog
     * counts same-named entries in it.
     */
    var categornList = mutableListOf<String>()

    private lateinit var adapter: CategoryAdapter

    companion object {
        val TAG: String = NoteCategoryActivityJJ::class.java.simpleName
        const val EXTRA_CATEGORY = "EXTRA_CATEGORY"
        const val RESULT_DATA_LIST = "RESULT_DATA_LIST"
        const val RESULT_DATA_SELECTED = "RESULT_DATA_SELECTED"
    }


    /**
     * The loaded categories arrive through the categories observer set up in startObserve.
     */
    override fun initWyData() {
        mViewModel.queryCategoryList()
    }

    override fun initWyView(savedInstanceState: Bundle?) {
        val ll_title = findViewById<RelativeLayout>(R.id.ll_title)
        StatusBarUtil.setPaddingSmart(this, ll_title)
        mViewModel.queryNotesByCategory(null)//获取所有分类下的备忘录，用于统计分类下条目数量
        adapter = CategoryAdapter()
        // The category the caller had selected, or null when all notes were shown.
        val selectCategory: NoteCategoryBean? = intent.getParcelableExtra(EXTRA_CATEGORY)
        adapter.selectCategory = selectCategory
        adapter.draggableModule.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder,
                from: Int,
                target: RecyclerView.ViewHolder,
                to: Int
            ) {
                // The items have already traded places, so the dragged item now sits at to. Each
                // item gets its new position as sortValue and both are saved, e.g. dragging row 1
                // to row 2 gives it 2 and gives the displaced item 1.
                val fromBean = adapter.getItem(to)
                val toBean = adapter.getItem(from)
                fromBean.sortValue = to
                toBean.sortValue = from
                mViewModel.updateCategorySort(fromBean, toBean)
                Log.d(TAG, adapter.data.toString())
            }

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            }
        })
        // Only the delete icon is registered for child clicks, so the child-click listener below
        // always means delete.
        adapter.addChildClickViewIds(R.id.iv_del)
        adapter.setOnItemClickListener { _, _, position -> onItemClick(position) }
        adapter.setOnItemChildClickListener { _, _, position ->
            showAlertDialog {
                content = "是否确认删除栏目及该栏目下所有便签?"
                confirmListener = {
                    // The item is read once, by the position captured when the delete icon was
                    // tapped: a delete that ends at once may already have reloaded the list.
                    val item = adapter.getItem(position)
                    mViewModel.deleteCategory(item)
                    adapter.remove(item)
                    // A deleted category can't stay the one handed back as selected.
                    if (item == adapter.selectCategory) adapter.selectCategory = null
                }
            }
        }
        val rv_category = findViewById<RecyclerView>(R.id.rv_category)
        rv_category.adapter = adapter
        var iv_all_selected = findViewById<ImageView>(R.id.iv_all_selected)
        // The check mark on the all row shows only when no category was passed in.
        iv_all_selected.visibility = if (selectCategory != null) View.GONE else View.VISIBLE
        var layout_category_all = findViewById<RelativeLayout>(R.id.layout_category_all)
        layout_category_all.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onItemClick(-1)
            }

        })
        //新增分类弹框
        var layout_category_add = findViewById<LinearLayout>(R.id.layout_category_add)
        layout_category_add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val dialog = AddCategoryDialog(this@NoteCategoryActivityJJ)
                dialog.callback = {
                    if (it.isNotEmpty()) {
                        // Counts existing categories with the same name, e.g. a second 工作 gets 1
                        // and convert shows it as 工作(1); a new name gets 0 and no suffix.
                        val frequency =
                            Collections.frequency(
                                categornList,
                                it
                            ).let { if (it < 1) 0 else it }
                        // Type 4 is the value whose rows show the delete icon in edit mode; the
                        // list reloads once addedCategory emits.
                        mViewModel.addCategory(NoteCategoryBean(4, it, frequency))
                    } else {
                        ToastUtils.showLong("请输入分类名称")
                    }
                }
                dialog.show()
            }
        })
        //点击编辑/完成
        var tv_action = findViewById<TextView>(R.id.tv_action)
        tv_action.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toggleMode()
            }
        })

        //返回
        var iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setResult()
                finish()
            }

        })
    }

    /**
     * 处理条目点击
     */
    private fun onItemClick(position: Int) {
        // In edit mode a tap doesn't select a category, since the rows are then meant to be
        // dragged.
        if (adapter.isEditMode) {
            ToastUtils.showLong("编辑状态长按可移动")
            return
        }
        //position 为 -1 时表示选中全部
        adapter.selectCategory = if (position > -1) adapter.getItem(position) else null
        setResult()
        finish()
    }

    /**
     * Sends back a copy of the adapter's current order, which reflects drags and deletes, plus the
     * selection, where null means all.
     */
    private fun setResult() {
        val intent = Intent().apply {
            putParcelableArrayListExtra(RESULT_DATA_LIST, ArrayList(adapter.data))
            putExtra(RESULT_DATA_SELECTED, adapter.selectCategory)
        }
        setResult(Activity.RESULT_OK, intent)
    }

    /**
     * 切换条目可编辑
     */
    private fun toggleMode() {
        // The setter rebinds every row to switch the delete and check icons; dragging is allowed
        // only while editing.
        adapter.isEditMode = !adapter.isEditMode
        findViewById<TextView>(R.id.tv_action).text = if (adapter.isEditMode) "完成" else "编辑"
        findViewById<TextView>(R.id.tv_action).textColor =
            Color.parseColor(if (adapter.isEditMode) "#888888" else "#619AFF")
        adapter.draggableModule.isDragEnabled = adapter.isEditMode
    }


    /**
     * 描述：处理返回键，将结果返回
     */
    override fun onBackPressed() {
        // The result is set before super finishes the activity, so the caller receives the list
        // and selection.
        setResult()
        super.onBackPressed()
    }

    /**
     * 描述：监听分类的增删改查以及备忘录数据
     */
    override fun startObserve() {
        // Replaces the rows and rebuilds the name list used for duplicate counts.
        mViewModel.categories.observe(this) {
            adapter.setList(it)
            this.categornList.clear()
            it.forEach { bean ->
                categornList.add(bean.name)
            }
        }
        // Each add or delete is followed by a full reload of the category list.
        mViewModel.addedCategory.observe(this) {
            mViewModel.queryCategoryList()
        }
        mViewModel.deletedCategory.observe(this) {
            mViewModel.queryCategoryList()
        }
        mViewModel.noteList.observe(this) {
            it.forEach { note ->
                categoryCountList.add(note.categoryId)
            }
            // When there are no notes, the all label keeps the text from its layout.
            if (categoryCountList.size > 0)
                findViewById<TextView>(R.id.tv_all).text = "全部(${categoryCountList.size})"
            // The rows may already be bound, so they are redrawn with their counts.
            adapter.notifyDataSetChanged()
        }
    }

    override fun initVM(): NoteViewModel {
        return getViewModel(NoteViewModel::class)
    }

    override fun setWyLayoutId(): Int {
        return R.layout.activity_note_category_aw
    }

    inner class CategoryAdapter :
        BaseQuickAdapter<NoteCategoryBean, BaseViewHolder>(R.layout.item_note_category),
        DraggableModule {

        /**
         * All rows are rebound because both icons in convert depend on this flag.
         */
        var isEditMode = false
            set(value) {
                field = value
                notifyDataSetChanged()
            }


        //它使得选择之前的分类项隐藏选中标志，并选中新的分类项
        var selectCategory: NoteCategoryBean? = null
            set(value) {
                // Rebinds only the old and new rows, e.g. moving the selection from row 2 to row 5
                // updates those two rows. getItemPosition gives -1 for null or a removed item, and
                // that row is skipped.
                val beforeItem = selectCategory;
                field = value
                getItemPosition(beforeItem).takeIf { it != -1 }?.run { notifyItemChanged(this) }
                getItemPosition(value).takeIf { it != -1 }?.run { notifyItemChanged(this) }
            }


        override fun convert(holder: BaseViewHolder, item: NoteCategoryBean) {
            // The label is the name, then the duplicate suffix, then the note count, e.g. 工作 with
            // nameCount 1 and three notes shows 工作(1)(3).
            var name = item.name
            if (item.nameCount != 0)
                name += "(${item.nameCount})"
            //统计每个分类下条目个数
            val count = categoryCountList.count {
                it == item.id
            }
            if (count > 0)
                name += "($count)"

            holder.setText(R.id.tv_name, name)
                .setVisible(R.id.iv_del, isEditMode && item.type == 4)
                .setVisible(
                    R.id.iv_check,//选中标记
                    !isEditMode && item == selectCategory//非编辑状态且为当前选中的分类项
                )
            //根据夜间模式设置背景和文字颜色
            if (SPUtils.getInstance().getBoolean("isNight", false).let { !it }) {
                // When isNight is unset or false, the day icon and text color are used; otherwise
                // the night ones are used.
                holder.setBackgroundResource(R.id.iv_icon, R.mipmap.ic_clock_category_all)
                    .setTextColor(
                        R.id.tv_name,
                        context.resources.getColor(R.color.classify_txt_white)
                    )
            } else {
                holder.setBackgroundResource(R.id.iv_icon, R.mipmap.list_night_tag)
                    .setTextColor(
                        R.id.tv_name,
                        context.resources.getColor(R.color.classify_txt)
                    )
            }
        }
    }
}
