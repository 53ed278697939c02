/*
 * Sets the selected state of one view in the holder and returns the holder for chaining.
 */
package app.feature.ui.page.util

import android.view.View
import androidx.annotation.IdRes
import com.chad.library.adapter.base.viewholder.BaseViewHolder

internal fun BaseViewHolder.setItemSelected(@IdRes viewId: Int, isSelect: Boolean): BaseViewHolder {
    getView<View>(viewId).isSelected = isSelect
    return this
}
