/*
 * Shows each color int as a ShapeView item and marks the item equal to selectedColor as selected.
 * Changing selectedColor redraws only the old and new colors' rows.
 */
package app.feature.ui.page.adapter

import androidx.annotation.ColorInt
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.view.ShapeView

class ColorPickerAdapter(
    data: List<Int>
) : BaseQuickAdapter<Int, BaseViewHolder>(
    R.layout.template_color_item_view
) {
    init {
        setList(data)
    }

    /**
     * Starts at the first color, so data must not be empty. The setter finds rows by indexOf, so
     * with duplicate colors only the first match is refreshed.
     */
    @ColorInt
    var selectedColor: Int = data[0]
        set(color) {
            val oldColor = field
            field = color
            notifyItemChanged(data.indexOf(oldColor))
            notifyItemChanged(data.indexOf(color))
        }

    override fun convert(holder: BaseViewHolder, item: Int) {
        val shapeView = holder.itemView as? ShapeView
        shapeView?.apply {
            shapeColor = item
            isSelected = selectedColor == item
        }
    }
}
