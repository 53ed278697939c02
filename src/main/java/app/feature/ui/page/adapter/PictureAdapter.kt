/*
 * Loads each image path with Glide and marks it selected or unselected from selectedPaths.
 * setPathSelected only edits the list, so callers must refresh items themselves to update the
 * icons.
 */
package app.feature.ui.page.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.memo.concise.R

class PictureAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_picture_libray) {

    var selectedPaths = mutableListOf<String>()

    /**
     * add appends even if the path is already present, and remove drops only one occurrence. A
     * path selected twice therefore stays selected after one deselect.
     */
    public fun setPathSelected(path: String, isSelected: Boolean) {
        if (isSelected) {
            selectedPaths.add(path)
        } else {
            selectedPaths.remove(path)
        }
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        // A path that fails to load shows image_default instead.
        Glide.with(context)
            .load(item)
            .error(R.drawable.image_default)
            .into(holder.getView<ImageView>(R.id.ivPlay))

        holder.getView<ImageView>(R.id.iv_selected).apply {
            if (selectedPaths.contains(item)) {
                setImageResource(R.drawable.item_picture_selected)
            } else {
                setImageResource(R.drawable.item_picture_unselected)
            }
        }
    }


}
