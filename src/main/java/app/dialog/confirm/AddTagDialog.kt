/*
 * Shows a dialog where the user types a tag name and picks one of ten colors, then hands both to a
 * registered listener on confirm. The nested adapter draws the color swatches and holds the
 * selected index; tapping a swatch updates that index and the preview shape together. setListener
 * must be called before confirm is tapped, because the confirm handler dereferences the listener
 * with !!.
 */
package app.dialog.confirm

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.util.ToastUtils
import com.cytaria.memo.concise.view.ShapeView

class AddTagDialog(context: Context) :
    BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_add_tag
    override fun getDimAmount(): Float = 0f

    override fun initViews() {
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }

        val tagColorAdapter = TagColorAdapter(tagColors)
        tagColorAdapter.setOnItemClickListener { _, _, pos ->
            tagColorAdapter.selectedPosition = pos
            findViewById<ShapeView>(R.id.shape_demo).shapeColor = tagColorAdapter.getItem(pos)
        }

        val tagColorsRv = findViewById<RecyclerView>(R.id.rv_tag_color)
        tagColorsRv.adapter = tagColorAdapter

        // The preview starts on the first color to match the adapter's default selectedPosition of
        // 0.
        findViewById<ShapeView>(R.id.shape_demo).shapeColor = tagColors[0]

        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            val content: String = findViewById<EditText>(R.id.et_tag_name).text.toString()
            // Length counts UTF-16 chars, so "work" passes while "works" is rejected; on rejection
            // a toast is shown and the dialog stays open.
            if (content.isEmpty() || content.length > 4) {
                ToastUtils.showLong("名称不能为空或标题太长(最多四个字符)")
                return@setOnClickListener
            }
            // Throws NullPointerException if no listener was set; the color is read from whichever
            // swatch is currently selected.
            getListener()!!.onAddSuccessCallback(content, tagColorAdapter.getItem(tagColorAdapter.selectedPosition))
            dismiss()
        }
    }

    private var listener: Listener? = null
    /**
     * Hex strings are parsed once into ARGB ints; list order fixes each swatch's position.
     */
    private val tagColors = listOf(
        "#619AFF",
        "#FFE68E",
        "#D4FFCE",
        "#E3BCFF",
        "#ABDEFF",
        "#9CE6E1",
        "#FFDBA3",
        "#9DC5FF",
        "#FFACA2",
        "#AEF5FF",
    ).map { Color.parseColor(it) }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun getListener(): Listener? {
        return listener
    }

    override fun getShowAnimator(): AnimatorSet? {
        return null
    }

    override fun getDismissAnimator(): AnimatorSet? {
        return null
    }

    class TagColorAdapter(data: List<Int>) :
        BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_tag_color) {
        /**
         * The setter refreshes both the old and new rows so exactly one swatch redraws as
         * selected.
         */
        var selectedPosition = 0
            set(value) {
                val lastSelected = field
                field = value
                notifyItemChanged(lastSelected)
                notifyItemChanged(selectedPosition)
            }

        init {
            setList(data)
        }

        override fun convert(holder: BaseViewHolder, item: Int) {
            with(holder.itemView as ShapeView) {
                shapeColor = item
                // Selection is recomputed on every bind by comparing the holder's adapter position
                // with selectedPosition.
                isSelected = selectedPosition == holder.adapterPosition
            }
        }
    }

    interface Listener {
        fun onAddSuccessCallback(tagName: String, color: Int)
    }
}
