/*
 * Renders each note as a swipe-style row: theme colors, title, text, up to three images, audio
 * duration, tag, reminder and checklist state. convert gathers the note's attachments and passes
 * each kind to its bind helper. A long press on frame_main sets selectedPosition, which redraws
 * the old and new rows. During those redraws scrollGroup slides the matching row to reveal
 * layout_action and slides every other row back to the start. restoreMode and unlockMode are read
 * on each bind, so rows already bound keep their old look until they are redrawn.
 */
package app.feature.ui.page.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.feature.ui.page.util.setItemSelected
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.bean.AudioData
import com.cytaria.memo.concise.bean.NoteDetailsBean
import com.cytaria.memo.concise.util.DateUtil
import com.cytaria.memo.concise.util.SPUtils
import common.ui.page.ActivityUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class NoteListAdapter : BaseQuickAdapter<NoteDetailsBean, BaseViewHolder>(
    R.layout.item_note_list
) {

    var restoreMode = false

    var unlockMode = false

    /**
     * -1 means no row is open. Only real positions are refreshed, so moving from 2 to 5 redraws
     * rows 2 and 5, and setting -1 closes row 2 alone.
     */
    var selectedPosition: Int = -1
        set(value) {
            val previousSelected = field
            field = value
            if (previousSelected != -1) notifyItemChanged(previousSelected)
            if (value != -1) notifyItemChanged(value)
        }

    private val dateFormat = SimpleDateFormat("yyyy/MM/dd EHH:mm")

    init {
        // The long-press listener below only fires for views registered here. Returning true
        // consumes the press.
        addChildLongClickViewIds(R.id.frame_main)
        setOnItemChildLongClickListener(object : OnItemChildLongClickListener {
            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
                selectedPosition = position
                return true
            }

        })

    }

    /**
     * An empty or null tag hides the whole tag box. The tag color is applied to fl_tag's
     * background and to frame_layout only when that background is a GradientDrawable.
     */
    fun bindTag(holder: BaseViewHolder, tagName: String?, color: Int) {
        if (tagName.isNullOrEmpty()) {
            holder.setGone(R.id.fl_tag, true)
        } else {
            holder.setGone(R.id.fl_tag, false)
                .setText(R.id.tv_tag_name, tagName)
            val drawable = holder.getView<View>(R.id.fl_tag).background as? GradientDrawable
            drawable?.apply {
                setColor(color)
                ActivityUtils.setTint(holder.getView<View>(R.id.frame_layout), color)
            }
        }
    }

    /**
     * Null hides the reminder line. Otherwise the epoch-millisecond value is shown with a fixed
     * prefix in yyyy/MM/dd HH:mm form.
     */
    fun bindRemindTime(holder: BaseViewHolder, remindTime: Long?) {
        if (remindTime == null) {
            holder.setGone(R.id.tv_remind_time, true)
        } else {
            holder.setGone(R.id.tv_remind_time, false)
                .setText(R.id.tv_remind_time, "提醒时间: " + DateUtil.dateToStr(Date(remindTime), "yyyy/MM/dd HH:mm"))
        }
    }

    fun bindAudio(holder: BaseViewHolder, data: AudioData?) {
        if (data == null) {
            holder.setGone(R.id.tv_duration, true)
        } else {
            holder.setGone(R.id.tv_duration, false)
                .setText(R.id.tv_duration, DateUtil.formatDuration(data.duration))
        }
    }

    override fun convert(holder: BaseViewHolder, item: NoteDetailsBean) {
        // The night flag is read from preferences on every bind, so a theme change shows once rows
        // are rebound.
        if (SPUtils.getInstance().getBoolean("isNight", false)) {
            holder.setBackgroundResource(R.id.frame_main, R.drawable.shape_note_night_select_dialog)
                .setBackgroundResource(R.id.frame_layout, R.drawable.shape_note_night_select_dialog)
                .setTextColor(R.id.tv_title, context.resources.getColor(R.color.colorBlack50))
                .setTextColor(R.id.tv_content, context.resources.getColor(R.color.text_color_00))
                .setTextColor(R.id.tv_time, context.resources.getColor(R.color.text_color_05))
                .setBackgroundColor(R.id.view_cover, Color.parseColor("#70000000"))
        } else {
            holder.setBackgroundResource(R.id.frame_main, R.drawable.shape_note_select_dialog)
                .setBackgroundResource(R.id.frame_layout, R.drawable.shape_note_select_dialog)
                .setTextColor(R.id.tv_title, context.resources.getColor(R.color.colorBlack80))
                .setTextColor(R.id.tv_content, context.resources.getColor(R.color.text_color_01))
                .setTextColor(R.id.tv_time, context.resources.getColor(R.color.text_color_03))
                .setBackgroundColor(R.id.view_cover, Color.parseColor("#80FFFFFF"))
        }


        val content = StringBuilder()
        val imagePaths = ArrayList<String>()
        var audioData: AudioData? = null
        item.content.forEach {
            when (it.attachMentType) {
                "text" -> {
                    content.append(it.editTextStr)
                }

                "image" -> {
                    imagePaths.add("file://" + it.localPath)
                }

                "audio" -> {
                    audioData = AudioData(it.localPath!!, it.duration)
                }
            }

        }
        // Category id 3 switches the row into checklist layout.
        val isCheckList = item.categoryId == 3L

        var title = item.title
        // Titles longer than 10 characters are cut. A 12-character title keeps its first 10 and
        // gains "...".
        if (title.length > 10) {
            title = title.substring(0, 10) + "..."
        }
        holder.setText(R.id.tv_title, title)
            .setText(R.id.tv_content, content.toString())
            .setText(R.id.tv_time, dateFormat.format(Date(item.createTime)))
            .setVisible(R.id.cl_completed, isCheckList)
            .setVisible(R.id.iv_flag, !isCheckList)


        holder.setItemSelected(R.id.iv_flag, item.isStar)
        holder.setItemSelected(R.id.cl_completed, item.isDone)
        bindAudio(holder, audioData)
        bindImages(holder, imagePaths)
        bindTag(holder, item.tagName, item.tagColor)
        bindRemindTime(holder, item.remindTime)

        // These mode blocks run after iv_flag's visibility is set above, so restoreMode overrides
        // it. Neither block restores the views it hides when the mode is off.
        if (restoreMode) {
            holder.setGone(R.id.ll_delete, true)
                .setGone(R.id.iv_flag, true)
                .setText(R.id.tv_restore, "还原")
        }

        if (unlockMode) {
            holder.setGone(R.id.ll_delete, true)
                .setText(R.id.tv_restore, "解锁")
        }

        // Checklist rows hide tv_restore whatever the mode, since this block runs after the mode
        // blocks. They also get the narrower action width and a cover when done.
        if (isCheckList) {
            val layoutParams = holder.getView<LinearLayout>(R.id.layout_action).layoutParams
            holder.setImageResource(R.id.iv_alarm, R.drawable.ic_note_success)
                .setVisible(R.id.view_cover, item.isDone)
                .setGone(R.id.tv_restore, true)
            layoutParams.width = dpToPx(112f)
            holder.getView<LinearLayout>(R.id.layout_action).layoutParams = layoutParams

        } else {
            holder.setImageResource(R.id.iv_alarm, R.drawable.ic_note_failure)
                .setVisible(R.id.view_cover, false)
                .setGone(R.id.tv_restore, false)
            val layoutParams = holder.getView<LinearLayout>(R.id.layout_action).layoutParams
            layoutParams.width = dpToPx(156f)
            holder.getView<LinearLayout>(R.id.layout_action).layoutParams = layoutParams
        }

        // The row opens only if its adapter position is the selected one. Every other rebound row
        // is scrolled back to 0.
        scrollGroup(
            holder.itemView as ViewGroup,
            selectedPosition == holder.adapterPosition
        )

    }

    /**
     * At most three thumbnails are shown and extra paths are ignored. With two paths, iv_image1
     * and iv_image2 load and iv_image3 is gone. index only advances when an image is loaded.
     */
    fun bindImages(holder: BaseViewHolder, imagePaths: List<String>) {
        if (imagePaths.isEmpty()) {
            holder.setGone(R.id.ll_image_layout, true)
            return
        }

        val imageIds = arrayOf(R.id.iv_image1, R.id.iv_image2,
            R.id.iv_image3)

        holder.setGone(R.id.ll_image_layout, false)
        var index = 0
        imageIds.forEach { id ->
            val imageView = holder.getView<ImageView>(id)
            if (index < imagePaths.size) {
                imageView.visibility = View.VISIBLE
                Glide.with(imageView).load(imagePaths[index++]).into(imageView)
            } else {
                imageView.visibility = View.GONE
            }
        }

    }

    /**
     * Rounds to the nearest pixel. For example, 156 dp at density 2.625 gives 409.5 + 0.5 = 410
     * px.
     */
    fun dpToPx(dp: Float): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    /**
     * 设置滑动项目的横向位置
     * @param group 列表项的根布局
     * @param isSelected true - 项目滚动到显示按钮（right）
     *                   false - 项目在正常位置（左）
     */
    fun scrollGroup(group: ViewGroup, isSelected: Boolean) {
        val layoutAction = group.findViewById<View>(R.id.layout_action)
        // layoutAction.width is read when the runnable runs, 200 ms later, which gives the width
        // set in convert time to be laid out. scrollTo moves the row's content left by that width
        // to reveal the buttons.
        group.postDelayed(
            object : Runnable {
                override fun run() {
                    group.scrollTo(if (isSelected) layoutAction.width else 0, 0)
                }
            }, 200
        )
    }


}
