package com.cytaria.memo.concise.ui.input

import android.content.Intent
import android.graphics.Bitmap
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.TestHost
import com.cytaria.memo.concise.bean.AudioData
import com.cytaria.memo.concise.bean.NoteCategoryBean
import com.cytaria.memo.concise.util.SPUtils
import com.cytaria.memo.concise.view.RichTextEditor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import repository.NoteRepository
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditorTest {
    private val repository = NoteRepository()

    /** Glide's loads are ended too: one that finished after the test would lay out its screen in the next one's start. */
    @After
    fun close() {
        TestHost.closeDatabase()
        Glide.tearDown()
    }

    private fun stored() = runBlocking { repository.getAllNotes() }

    /**
     * A real 8×8 PNG, so the editor gets a file it can decode and show.
     */
    private fun picture(): File = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png").apply {
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun editor(intent: Intent) = Robolectric.buildActivity(NewNoteActivityJJ::class.java, intent).setup().get()

    /**
     * Pictures and recordings are other child views, so only the text blocks are listed, in order.
     */
    private fun RichTextEditor.texts() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<EditText>()

    @Test
    fun aNoteWithTextPictureAndRecordingIsSavedAndReadBack() {
        // Clears settings left by an earlier test so they cannot change this editor.
        SPUtils.getInstance().clear()
        val newNote = Intent(RuntimeEnvironment.getApplication(), NewNoteActivityJJ::class.java)
            .putExtra(NewNoteActivityJJ.EXTRA_CATEGORY, NoteCategoryBean.DEFAULT)
        val screen = editor(newNote)
        val body = screen.findViewById<RichTextEditor>(R.id.editor)
        screen.findViewById<EditText>(R.id.tv_note_title).setText("Trip")
        body.texts().first().apply { requestFocus(); setText("pack the bags") }
        body.addImage(picture())
        body.texts().last().apply { requestFocus(); setText("book the train") }
        // 65_000 ms is 1 min 5 s, read back below as 00:01:05. The file is never written; only its
        // path and length are stored.
        body.addAudio(AudioData(File(RuntimeEnvironment.getApplication().cacheDir, "memo.wav").path, 65_000, "memo"))
        // 13 characters in "pack the bags" plus 14 in "book the train" make 27; the title is not
        // counted.
        assertEquals("27", screen.findViewById<TextView>(R.id.tv_text_count).text.toString())
        screen.findViewById<TextView>(R.id.tv_save).performClick()
        // saving closes the editor
        TestHost.waitUntil { screen.isFinishing }

        val note = stored().single()
        assertEquals("Trip", note.title)
        // The editor keeps a text block after each picture and recording, so two attachments give
        // five blocks.
        assertEquals(listOf("text", "image", "text", "audio", "text"), note.content.map { it.attachMentType })
        // Empty text blocks are skipped so only the typed lines are compared.
        assertEquals(listOf("pack the bags", "book the train"), note.content.filter { it.attachMentType == "text" && !it.editTextStr.isNullOrEmpty() }.map { it.editTextStr })
        assertEquals(65_000, note.content.single { it.attachMentType == "audio" }.duration)

        // opened from the list, it shows in view mode with the same blocks
        val opened = editor(Intent(RuntimeEnvironment.getApplication(), NewNoteActivityJJ::class.java).putExtra(NewNoteActivityJJ.EXTRA_NOTE, note))
        assertEquals("编辑", opened.findViewById<TextView>(R.id.tv_save).text.toString())
        assertEquals("Trip", opened.findViewById<EditText>(R.id.tv_note_title).text.toString())
        val reread = opened.findViewById<RichTextEditor>(R.id.editor).editContent
        assertEquals(note.content.map { it.attachMentType to it.editTextStr.orEmpty() }, reread.map { it.attachMentType to it.editTextStr.orEmpty() })
        assertEquals("00:01:05", opened.findViewById<TextView>(R.id.tv_audio_duration).text.toString())
        // played, the clock moves only once a second has passed
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(65_000, 0) }
        opened.findViewById<android.view.View>(R.id.iv_play).performClick()
        // 100 ms of real time is under a second, so the shown duration must not change yet.
        Thread.sleep(100)
        TestHost.advance(0)
        assertEquals("00:01:05", opened.findViewById<TextView>(R.id.tv_audio_duration).text.toString())
    }

    @Test
    fun anUntitledNoteSavedFromTheBackPromptTakesItsFirstTextAsTitleAndAnEmptyOneIsNotKept() {
        val screen = editor(Intent(RuntimeEnvironment.getApplication(), NewNoteActivityJJ::class.java))
        screen.findViewById<RichTextEditor>(R.id.editor).texts().first().setText("first line")
        screen.findViewById<android.view.View>(R.id.ll_title).performClick()
        screen.onBackPressed()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_confirm).performClick()
        TestHost.waitUntil { screen.isFinishing }
        assertEquals("first line", stored().single().title)

        val empty = editor(Intent(RuntimeEnvironment.getApplication(), NewNoteActivityJJ::class.java))
        // A note with no title and no text closes the editor without adding a row.
        empty.saveNote()
        assertTrue(empty.isFinishing)
        assertEquals(1, stored().size)
    }

    @Test
    fun tagsTakeOneToFourCharacters() {
        val screen = editor(Intent(RuntimeEnvironment.getApplication(), NewNoteActivityJJ::class.java))
        val tools = screen.findViewById<RecyclerView>(R.id.rv_func)
        TestHost.waitUntil { tools.childCount == 7 }
        tools.getChildAt(0).performClick()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        // Five characters, one over the limit of four.
        dialog.findViewById<EditText>(R.id.et_tag_name).setText("abcde")
        dialog.findViewById<TextView>(R.id.btn_confirm).performClick()
        assertEquals("名称不能为空或标题太长(最多四个字符)", TestHost.toast())
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.et_tag_name).setText("旅行")
        val colours = dialog.findViewById<RecyclerView>(R.id.rv_tag_color)
        TestHost.waitUntil { colours.childCount == 10 }
        // The third colour tile is #D4FFCE, checked below.
        colours.getChildAt(2).performClick()
        dialog.findViewById<TextView>(R.id.btn_confirm).performClick()
        assertEquals("旅行", screen.noteBean.tagName)
        assertEquals(android.graphics.Color.parseColor("#D4FFCE"), screen.noteBean.tagColor)
    }
}
