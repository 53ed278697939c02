/*
 * Binds each label string into the tvLabel view and styles it from the stored isNight flag. By day
 * it gets the unselected background with dark text; at night it gets the selected background with
 * light text.
 */
package app.feature.ui.page.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.util.SPUtils

/**
 * Label list whose item style follows the night mode setting.
 */
class ThemeLabelAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_change_label) {

    override fun convert(holder: BaseViewHolder, label: String) {
        holder.setText(R.id.tvLabel, label)

        // The flag is read on every bind, so a change shows only on rows bound afterwards. A
        // missing key counts as day.
        val isNight = SPUtils.getInstance().getBoolean("isNight",false)

        if (!isNight){
            holder.setBackgroundResource(R.id.tvLabel, R.drawable.shape_theme_color_label_unselected)
                    .setTextColor(R.id.tvLabel, context.resources.getColor(R.color.color_4C4C4C))
        }
        else{
            holder.setBackgroundResource(R.id.tvLabel, R.drawable.shape_theme_color_label_selected)
                    .setTextColor(R.id.tvLabel, context.resources.getColor(R.color.color_D8D8D8))
        }
    }

}
