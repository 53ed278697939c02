/*
 * Renders a compact note row with the title cut to 10 characters, the creation time of day, an
 * optional reminder line and theme colors chosen from the night preference. It also shows a
 * success or failure icon depending on whether the note is in checklist category 3. Unlike the
 * full list rows, these rows have no selection, images, tags or modes.
 */
package app.feature.ui.page.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.bean.NoteDetailsBean
import com.cytaria.memo.concise.util.DateUtil
import com.cytaria.memo.concise.util.SPUtils
import java.text.SimpleDateFormat
import java.util.Date

class NoteTimeAdapter : BaseQuickAdapter<NoteDetailsBean, BaseViewHolder>(
    R.layout.item_note_time_layout
) {
    /**
     * Only hour and minute are shown, so notes from different days look alike here.
     */
    private val dateFormat = SimpleDateFormat("HH:mm")

    override fun convert(holder: BaseViewHolder, item: NoteDetailsBean) {
        var title = item.title
        // A title over 10 characters keeps its first 10 and gains "...". For example, "Shopping
        // list today" becomes "Shopping l...".
        if (title.length > 10) {
           title = title.substring(0, 10) + "..."
        }
        holder.setText(R.id.tv_title_sub, title)
            .setText(R.id.tv_time, dateFormat.format(Date(item.createTime)))
        bindRemindTime(holder, item.remindTime)

        // The preference is read on each bind, so rows change theme only when they are rebound.
        if (!SPUtils.getInstance().getBoolean("isNight", false)) {
                holder.setBackgroundResource(R.id.item_main, R.drawable.shape_note_select_dialog)
                .setTextColor(R.id.tv_title_sub, context.resources.getColor(R.color.colorBlack80))

        } else {
            holder.setBackgroundResource(R.id.item_main, R.drawable.shape_note_night_select_dialog)
                .setTextColor(R.id.tv_title_sub, context.resources.getColor(R.color.colorBlack50))
        }

        val isCheckList = item.categoryId == 3L
        if ( isCheckList) {
            holder.setImageResource(R.id.iv_alarm_sub, R.drawable.ic_note_success)
        } else {
            holder.setImageResource(R.id.iv_alarm_sub, R.drawable.ic_note_failure)
        }

    }

    /**
     * Null hides the reminder line. Otherwise the millisecond timestamp is formatted as yyyy/MM/dd
     * HH:mm after a fixed prefix.
     */
    fun bindRemindTime(holder: BaseViewHolder, remindTime: Long?) {
        if (remindTime == null) {
            holder.setGone(R.id.tv_remind_time, true)
        } else {
            holder.setGone(R.id.tv_remind_time, false)
                .setText(R.id.tv_remind_time, "提醒时间: " + DateUtil.dateToStr(Date(remindTime), "yyyy/MM/dd HH:mm"))
        }
    }


}
