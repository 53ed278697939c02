/*
 * Shows a list of strings as a dropdown under an anchor view and reports which row was tapped. The
 * constructor inflates the layout, attaches the adapter and reads the night flag once from shared
 * preferences. Both the container background and each row's text color follow that flag. Callers
 * pass rows through setData, assign itemClickListener and then call showDropDown. A tap passes the
 * row position to the listener and closes the popup.
 */
package app.dialog.confirm

import android.content.Context
import android.content.res.Resources
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.util.SPUtils

class ItemListPopup(context: Context)  :  PopupWindow(context, null, 0, R.style.popupWindowStyle) {
    private val adapter = CollectAdapter()
    var night = false
        private set
    var itemClickListener: ((Int) -> Unit)? = null

    init {
        val contentView = LayoutInflater.from(context)
                .inflate(R.layout.item_collect_popup_rec, null)
        setContentView(contentView)
        val recyclerView: RecyclerView = contentView.findViewById(R.id.recyclerView)
        val layout: LinearLayout = contentView.findViewById(R.id.layout)
        // The listener runs before dismiss, and position indexes into the list last given to
        // setData.
        adapter.setOnItemClickListener { adapter, view, position ->
            itemClickListener?.invoke(position)
            dismiss()
        }
        recyclerView.adapter = adapter

        // 返回键事件
        isOutsideTouchable = true
        isFocusable = true
        // Outside touches and focus let the popup receive input, and this listener consumes
        // back-key events that reach the content view.
        getContentView().setOnKeyListener(BackKeyListener)

        // The flag is read only here, so a later theme change does not reach a popup that already
        // exists.
        night = SPUtils.getInstance().getBoolean("isNight", false)
        if (night) {
            layout.setBackgroundResource(R.color.warmBlack4)
        } else {
            layout.setBackgroundResource(R.color.warmWhite2)
        }
    }

    fun showDropDown(anchor: View) {
        val outMetric = Resources.getSystem().displayMetrics
        // The screen height serves as an AT_MOST bound for both width and height.
        val widthS = View.MeasureSpec.makeMeasureSpec(
            outMetric.heightPixels,
            View.MeasureSpec.AT_MOST
        )
        contentView.measure(widthS, widthS) // must add this, or can't getmeasureWidth

        // pop moved to the center of his father view
        val xoff = (anchor.width - contentView.measuredWidth) / 2
        showAsDropDown(anchor, xoff, 0, Gravity.START)
    }

    fun setData(displayData:List<String>){
        adapter.setList(displayData)
    }


    private inner class CollectAdapter() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_collect_popup) {

        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.textView, item)
            // Uses the night flag captured in the constructor, so every row matches the container
            // background.
            if (!night) holder.setTextColor(R.id.textView,context.resources.getColor(R.color.deepGray))
            else holder.setTextColor(R.id.textView,context.resources.getColor(R.color.warmWhite2))
        }
    }

}
