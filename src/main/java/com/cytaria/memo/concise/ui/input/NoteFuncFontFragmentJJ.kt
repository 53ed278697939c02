/*
 * Lets the user pick a text color from a fixed palette and a font size from a seek bar, reporting
 * each choice through two optional callbacks. newInstance stores the starting color and size in
 * the fragment arguments, and initWyView reads them back to preselect a palette entry and set the
 * seek bar position. The seek bar's 0..48 progress maps to sizes 12..60 by adding 12.
 */
package com.cytaria.memo.concise.ui.input

import android.graphics.Color
import android.os.Bundle
import android.widget.SeekBar
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import app.feature.ui.page.adapter.ColorPickerAdapter
import app.feature.ui.page.util.setOnProgressChanged
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.ui.base.JJBaseFragment

/**
 * function:文字大小颜色Fragment
 */
class NoteFuncFontFragmentJJ : JJBaseFragment() {
    /**
     * Both callbacks may be null, in which case a choice only updates this fragment's own widgets;
     * set them before the view can be touched.
     */
    var onTextSizeListener: ((size: Float) -> Unit)? = null
    var onColorSelectedListener: ((color: Int) -> Unit)? = null


    /**
     * Parsed once per instance; the first entry is the fallback selection when no color argument
     * is present.
     */
    private val colorList: List<Int> = listOf(
        "#787878",
        "#E93323",
        "#FFD0D8",
        "#AD5CCE",
        "#7969E7",
        "#468EF7",
        "#5DCBCF",
        "#75FBFD",
        "#E5FEFF",
        "#8E71D5",
        "#B9EDEE",
        "#F2FFFF",
        "#CA7592",
        "#EA8958",
        "#ED6C53",
        "#F9F9D7",
        "#80CBAC",
        "#6E95E3",
        "#0000C4",
        "#8519CC",
        "#8E39C4",
        "#EA3895",
        "#EC71B2",
        "#EF8658",
        "#75DECF",
        "#A1FC4E",
        "#97CDF1",
        "#420879",
        "#D4A2D8",
        "#EEE797",
        "#EA5629",
        "#E287EC",
        "#75FA8D",
        "#F5D447",
        "#FEFADD",
        "#EF9037",
        "#EFA480",
        "#696969",
        "#F4B9C2",
        "#FFFE55"
    ).map { Color.parseColor(it) }

    companion object {
        const val ARG_TEXT_COLOR="ARG_TEXT_COLOR"
        const val ARG_TEXT_SIZE="ARG_TEXT_SIZE"

        /**
         * The color is an ARGB int and need not be one of the palette entries; the size uses the
         * same units the size callback later emits.
         */
        fun newInstance(@ColorInt color:Int,textSize:Float): NoteFuncFontFragmentJJ {
            val args = Bundle()
            args.putInt(ARG_TEXT_COLOR,color)
            args.putFloat(ARG_TEXT_SIZE,textSize)
            val fragment = NoteFuncFontFragmentJJ()
            fragment.arguments=args
            return fragment
        }
    }

    /**
     * 使用recyclerview显示颜色选择器
     */
    override fun initWyView() {
        val colorAdapter = ColorPickerAdapter(colorList).apply {
            // A tap marks the item as selected in the adapter and then reports that same color to
            // the listener.
            setOnItemClickListener { adapter, view, position ->
                selectedColor = getItem(position)
                onColorSelectedListener?.invoke(getItem(position))
            }
            // The getInt default covers a missing key, and the elvis covers missing arguments;
            // both fall back to the first palette color.
            selectedColor = arguments?.getInt(ARG_TEXT_COLOR,colorList[0]) ?: colorList[0]

        }
        view!!.findViewById<RecyclerView>(R.id.rv_color).adapter = colorAdapter
        // With the 12 offset applied below, a max of 48 gives sizes from 12 to 60.
        view!!.findViewById<SeekBar>(R.id.sb_font_size).max = 48
        val textSize = arguments?.getFloat(ARG_TEXT_SIZE)?:0f
        // Example: size 16f gives progress 4, and 16.7f is truncated to 16 first; the SeekBar
        // clamps values outside 0..48.
        view!!.findViewById<SeekBar>(R.id.sb_font_size).progress = textSize.toInt()-12
        view!!.findViewById<SeekBar>(R.id.sb_font_size).setOnProgressChanged { seekBar, progress, fromUser ->
            val textSize = progress.toFloat() + 12
            onTextSizeListener?.invoke(textSize)
        }
    }

    override fun initWyData() {
    }

    /**
     * This layout must contain rv_color and sb_font_size, because initWyView looks both up through
     * view!!.
     */
    override fun setWyLayoutResId(): Int {
        return R.layout.memo_fragment_note_func_font
    }
}
