package com.cytaria.memo.concise.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import app.feature.ui.page.util.editData
import com.bumptech.glide.Glide
import com.cytaria.memo.concise.bean.AudioData
import com.cytaria.memo.concise.bean.EditDataBean
import java.io.File

/**
 * A note's body: text, picture and recording blocks one under another, each holding its EditDataBean. A picture or a
 * recording goes in after the text block being edited, with a new text block after it.
 */
class RichTextEditor @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var hint = HINTS[1]
    private var textCountListener: ((Int) -> Unit)? = null
    private var focusedText: EditText? = null

    /** The data of the text block being edited, or of the last one. */
    val focusEditData: EditDataBean
        get() = (focusedText ?: textBlocks().last()).editData

    /** Every block's data, in order, the text blocks' with their current text. */
    val editContent: MutableList<EditDataBean>
        get() = (0 until childCount).map { i ->
            val block = getChildAt(i)
            block.editData.also { if (block is EditText) it.editTextStr = block.text.toString() }
        }.toMutableList()

    init {
        orientation = VERTICAL
        addView(textBlock(EditDataBean("text", "")))
    }

    fun setOnTextCountListener(listener: (Int) -> Unit) {
        textCountListener = listener
    }

    /** The hint follows the category: 1 a note, 2 work, 3 a to-do. */
    fun setEditText(mode: Int) {
        hint = HINTS[mode] ?: HINTS.getValue(1)
        textBlocks().forEach { it.hint = hint }
    }

    fun setEditContent(content: List<EditDataBean>) {
        releaseAudio()
        removeAllViews()
        focusedText = null
        content.forEach { data ->
            when (data.attachMentType) {
                "image" -> addView(imageBlock(data))
                "audio" -> addView(audioBlock(data))
                else -> addView(textBlock(data))
            }
        }
        if (childCount == 0 || getChildAt(childCount - 1) !is EditText) addView(textBlock(EditDataBean("text", "")))
        countText()
    }

    fun addImage(file: File) = insert(imageBlock(EditDataBean("image", localPath = file.absolutePath, createTime = System.currentTimeMillis())))

    fun addAudio(audio: AudioData) =
        insert(audioBlock(EditDataBean("audio", localPath = audio.path, duration = audio.duration, createTime = System.currentTimeMillis())))

    fun setTextColor(color: Int) {
        val text = focusedText ?: textBlocks().last()
        text.editData.textColor = color
        text.setTextColor(color)
    }

    fun setTextSize(size: Float) {
        val text = focusedText ?: textBlocks().last()
        text.editData.textSize = size
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    fun releaseAudio() {
        (0 until childCount).map { getChildAt(it) }.filterIsInstance<NoteAudioLayout>().forEach { it.release() }
    }

    private fun insert(block: View) {
        val at = focusedText?.let { indexOfChild(it) + 1 } ?: childCount
        addView(block, at)
        addView(textBlock(EditDataBean("text", "")), at + 1)
    }

    private fun textBlocks() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<EditText>()

    private fun countText() {
        textCountListener?.invoke(textBlocks().sumOf { it.text.length })
    }

    private fun textBlock(data: EditDataBean) = EditText(context).apply {
        editData = data
        background = null
        hint = this@RichTextEditor.hint
        setText(data.editTextStr)
        setTextColor(data.textColor)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, data.textSize)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setOnFocusChangeListener { view, hasFocus -> if (hasFocus) focusedText = view as EditText }
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = countText()
        })
    }

    private fun imageBlock(data: EditDataBean) = ImageView(context).apply {
        editData = data
        adjustViewBounds = true
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        Glide.with(this).load(File(data.localPath.orEmpty())).into(this)
    }

    private fun audioBlock(data: EditDataBean) = NoteAudioLayout(context).apply {
        editData = data
        bindAudio(data.localPath.orEmpty())
    }

    private companion object {
        val HINTS = mapOf(1 to "记录此刻的想法...", 2 to "记录工作内容...", 3 to "添加待办事项...")
    }
}
