/*
 * Hosts a drawing screen built around a PaintView, with toolbar buttons for undo, redo, clear,
 * brush, eraser and color, and two seek bars for stroke sizes. Tool buttons switch the PaintView
 * mode and then call resetSelected, which highlights one icon and shows its matching settings
 * panel. Save renders the fl_paint frame to a bitmap, writes it through BitmapUtils, and returns
 * the result under RESULT_FILE with RESULT_OK. A gallery image picked through REQ_PICK_IMAGE is
 * loaded into iv_background in onActivityResult.
 */
package com.cytaria.memo.concise.ui.input

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.drawToBitmap
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.ui.base.JJBaseActivity
import com.cytaria.memo.concise.util.StatusBarUtil
import com.cytaria.memo.concise.view.PaintView
import com.cytaria.memo.concise.view.ShapeView
import app.dialog.confirm.showAlertDialog
import app.feature.ui.page.adapter.ColorPickerAdapter
import app.feature.ui.page.util.BitmapUtils
import app.feature.ui.page.util.setOnProgressChanged

class PaintActivityJJ : JJBaseActivity() {

    /**
     * Index i selects by position in both lists: 0 is brush, 1 is rubber, 2 is color. Icons and
     * panels at the same index must stay in the same order. Any i outside 0..2 deselects every
     * icon and hides every panel.
     */
    private fun resetSelected(i: Int) {
        val ivs = listOf<ImageView>(
            findViewById(R.id.iv_brush),
            findViewById(R.id.iv_rubber),
            findViewById(R.id.iv_color)
        )
        ivs.forEachIndexed { index, view ->
            view.isSelected = index == i
        }
        val lays = listOf<ViewGroup>(
            findViewById<RelativeLayout>(R.id.layout_brush),
            findViewById<RelativeLayout>(R.id.layout_rubber),
            findViewById<RecyclerView>(R.id.rv_paint_color)
        )
        lays.forEachIndexed { index, view ->
            view.visibility=if(index == i) View.VISIBLE else View.GONE
        }
    }

    override fun setWyLayoutId(): Int {
        return R.layout.ac_paint;
    }

    override fun initWyView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_title))
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            val intent = Intent()
            // drawToBitmap renders the frame as it is currently laid out. generateLocalFile runs
            // inside apply, so the bitmap is its receiver. The timestamped name gives each save
            // its own file name.
            findViewById<FrameLayout>(R.id.fl_paint).drawToBitmap().apply {
                intent.putExtra(
                    RESULT_FILE, with(BitmapUtils) { generateLocalFile(
                        "paint_${System.currentTimeMillis()}.jpg"
                    ) }
                )
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_next).setOnClickListener {
            findViewById<PaintView>(R.id.paint_view).redo();
        }
        findViewById<ImageView>(R.id.iv_previous).setOnClickListener {
            findViewById<PaintView>(R.id.paint_view).undo();
        }
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            // Clearing waits for confirmation. The dialog asks whether to delete all content on
            // the board, and only confirmListener calls clear.
            showAlertDialog {
                content = "是否删除画板全部内容"
                confirmListener = {
                    findViewById<PaintView>(R.id.paint_view).clear()
                }
            }
        }
        findViewById<ImageView>(R.id.iv_brush).setOnClickListener {
            findViewById<PaintView>(R.id.paint_view).useBrush()
            resetSelected(0)
        }
        findViewById<ImageView>(R.id.iv_rubber).setOnClickListener {
            findViewById<PaintView>(R.id.paint_view).useEraser()
            resetSelected(1)
        }
        findViewById<ImageView>(R.id.iv_color).setOnClickListener {
            // The color tab also switches back to the brush, so a color picked next applies to
            // drawn strokes rather than the eraser.
            findViewById<PaintView>(R.id.paint_view).useBrush()
            resetSelected(2)
        }
        // A max of 28 plus the offset of 2 in the listener gives brush widths from 2 to 30. The
        // starting progress of 12 maps to a width of 14. The ShapeView preview mirrors the width
        // as its height.
        findViewById<SeekBar>(R.id.sb_brush_stroke).max = 28
        findViewById<SeekBar>(R.id.sb_brush_stroke).setOnProgressChanged { seekBar, progress, fromUser ->
            val newStroke = 2 + progress.toFloat()
            findViewById<PaintView>(R.id.paint_view).brushStrokeWidth = newStroke
            findViewById<ShapeView>(R.id.brush_demo).shapeHeight = newStroke
        }
        findViewById<SeekBar>(R.id.sb_brush_stroke).progress = 12
        // Eraser sizes run from 10 to 40, because the max is 30 and the offset is 10. The preview
        // gets the same width and height, so it shows a square of the eraser size.
        findViewById<SeekBar>(R.id.sb_rubber_stroke).max = 30
        findViewById<SeekBar>(R.id.sb_rubber_stroke).setOnProgressChanged { seekBar, progress, fromUser ->
            val newStroke = 10 + progress.toFloat()
            findViewById<PaintView>(R.id.paint_view).rubberStoreWith = newStroke
            findViewById<ShapeView>(R.id.rubber_demo).shapeHeight = newStroke
            findViewById<ShapeView>(R.id.rubber_demo).shapeWidth = newStroke
        }
        findViewById<SeekBar>(R.id.sb_rubber_stroke).progress = 0

        // colorList is a property initialized at construction, so it is filled before initWyView
        // runs. A click stores the tapped color as the adapter's selection and sets it on the
        // PaintView.
        val adapter = ColorPickerAdapter(colorList)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectedColor = adapter.getItem(position)
            findViewById<PaintView>(R.id.paint_view).brushColor = adapter.getItem(position)
        }
        findViewById<RecyclerView>(R.id.rv_paint_color).adapter = adapter

        findViewById<ImageView>(R.id.iv_photo).setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            startActivityForResult(intent, REQ_PICK_IMAGE)
        }
        // Only on first creation is the brush marked as the active tool.
        if (savedInstanceState == null)
            resetSelected(0)
    }

    @JvmField
    val colorList: List<Int> = listOf(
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

    override fun initWyData() {
    }

    companion object {
        const val RESULT_FILE: String = "RESULT_FILE"
        const val REQ_PICK_IMAGE: Int = 10245
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and null data are ignored. Glide loads the picked content URI
        // center-cropped into the background view, and the request is tied to that view.
        if (requestCode == REQ_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            Glide.with(findViewById<ImageView>(R.id.iv_background))
                .load(data.data)
                .centerCrop()
                .into(findViewById<ImageView>(R.id.iv_background))
        }
    }
}
