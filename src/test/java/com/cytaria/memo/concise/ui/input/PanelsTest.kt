package com.cytaria.memo.concise.ui.input

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.TestHost
import com.cytaria.memo.concise.bean.AudioData
import com.cytaria.memo.concise.ui.home.PictureActivityJJ
import com.cytaria.memo.concise.view.PaintView
import com.cytaria.memo.concise.view.RichTextEditor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PanelsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Glide's loads are ended too: one that finished after the test would lay out its screen in the next one's start. */
    @After
    fun close() {
        TestHost.closeDatabase()
        Glide.tearDown()
    }

    /**
     * Both real time and the test clock move 1.1 s before the click, so anything timed by either
     * sees over a second since the last tap.
     */
    private fun tap(view: View) {
        Thread.sleep(1_100)
        TestHost.advance(1_100)
        view.performClick()
        TestHost.advance(0)
    }

    /** The device's media store, holding [rows]. */
    private fun mediaStore(rows: Cursor) = ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = rows
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    })

    private fun editor() = Robolectric.buildActivity(NewNoteActivityJJ::class.java).setup().get()

    private fun tool(screen: NewNoteActivityJJ, position: Int) {
        val tools = screen.findViewById<RecyclerView>(R.id.rv_func)
        TestHost.waitUntil { tools.childCount == 7 }
        tools.getChildAt(position).performClick()
        TestHost.advance(0)
    }

    @Test
    fun drawingBoardUndoesRedoesAndSavesAPicture() {
        val board = Robolectric.buildActivity(PaintActivityJJ::class.java).setup().get()
        val paint = board.findViewById<PaintView>(R.id.paint_view)
        // All events share one timestamp.
        val t = SystemClock.uptimeMillis()
        // One stroke: down at (from, from), a move 50 px along the diagonal, then up 30 px
        // further.
        fun stroke(from: Float) = listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to from + 50, MotionEvent.ACTION_UP to from + 80).forEach { (action, at) ->
            paint.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at, at, 0))
        }
        stroke(10f)
        // Stroke, undo, redo leaves one path; the next undo leaves none.
        board.findViewById<View>(R.id.iv_previous).performClick()
        board.findViewById<View>(R.id.iv_next).performClick()
        // a stroke drawn after an undo leaves nothing to redo
        board.findViewById<View>(R.id.iv_previous).performClick()
        stroke(100f)
        // The redo after a new stroke does nothing, so exactly one path is drawn.
        board.findViewById<View>(R.id.iv_next).performClick()
        var drawn = 0
        // Counts drawPath calls instead of looking at pixels.
        paint.draw(object : Canvas() { override fun drawPath(path: Path, p: Paint) { drawn++ } })
        assertEquals(1, drawn)
        board.findViewById<TextView>(R.id.tv_save).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(board).resultCode)
        val file = shadowOf(board).resultIntent.getSerializableExtra("RESULT_FILE") as File
        assertTrue(file.length() > 0)
    }

    @Test
    fun picturePickerReturnsTheChosenPicturesOfAnAlbum() {
        // Two real 4×4 JPEGs, so each grid tile has a decodable file.
        val pictures = (1..2).map { i ->
            File(File(System.getProperty("java.io.tmpdir"), "com.example.shots").apply { mkdirs() }, "IMG_1201.12000$i.jpg").apply { outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        }
        val rows = MatrixCursor(arrayOf("_id", "bucket_id", "_data", "bucket_display_name", "_display_name"))
        // Both rows are in bucket 1 named "Camera", so the album shows two pictures.
        pictures.forEachIndexed { i, f -> rows.addRow(arrayOf(i, 1, f.path, "Camera", f.name)) }
        mediaStore(rows)
        val picker = Robolectric.buildActivity(PictureActivityJJ::class.java).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.rv_pic)
        TestHost.waitUntil { grid.childCount == 2 }
        // The picker must close the cursor once it has read it.
        assertTrue(rows.isClosed)
        grid.getChildAt(1).findViewById<View>(R.id.iv_selected).performClick()
        // the preview's toggle keeps to nine as well
        (1..8).forEach { picker.choosePictureList["other$it"] = true }
        // With the chosen picture and the eight fillers, nine are selected, so choosing picture 0
        // in the preview would make ten.
        picker.showPicPopup(0)
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.iv_choose_state).performClick()
        assertEquals("最多选择9张图片", TestHost.toast())
        (1..8).forEach { picker.choosePictureList.remove("other$it") }
        picker.findViewById<TextView>(R.id.tv_complete).performClick()
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(pictures[1].path), shadowOf(picker).resultIntent.getSerializableExtra("picList") as List<String>)
    }

    @Test
    fun recorderPanelInsertsARecordingOfThreeSecondsOrMore() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Every source reports 4_000 ms, above three seconds, and that value becomes the block's
        // duration.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4_000, 0) }
        val screen = editor()
        // Position 4 of the seven tools opens the recorder.
        tool(screen, 4)
        val panel = screen.supportFragmentManager.findFragmentByTag("record")!!.requireView()
        tap(panel.findViewById(R.id.tv_start_record))
        // the clock shows a second only once one has passed
        Thread.sleep(100)
        TestHost.advance(0)
        assertEquals("00:00:00", panel.findViewById<TextView>(R.id.tv_time).text.toString())
        tap(panel.findViewById(R.id.tv_stop_audio))
        tap(panel.findViewById(R.id.tv_sure_audio))
        val blocks = screen.findViewById<RichTextEditor>(R.id.editor).editContent
        assertEquals(4_000, blocks.single { it.attachMentType == "audio" }.duration)
        assertTrue(File(blocks.single { it.attachMentType == "audio" }.localPath!!).length() >= 44)
    }

    @Test
    fun reminderRefusesAPastTime() {
        val screen = editor()
        screen.findViewById<View>(R.id.iv_remind).performClick()
        TestHost.advance(0)
        val panel = screen.supportFragmentManager.findFragmentByTag("remind")!!.requireView() as android.view.ViewGroup
        fun all(v: View): List<View> = if (v is android.view.ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)
        val wheels = all(panel).filterIsInstance<NumberPicker>()
        val now = Calendar.getInstance()
        // back a year would be out of the wheel, so back a month, or a day in January
        if (now.get(Calendar.MONTH) > 0) wheels[1].value = now.get(Calendar.MONTH) - 1 else wheels[2].value = now.get(Calendar.DAY_OF_MONTH) - 1
        all(panel).filterIsInstance<Button>().single().performClick()
        assertEquals("提醒时间已过时", TestHost.toast())
    }

    @Test
    fun wallpaperPanelSetsTheNotesBackground() {
        val screen = editor()
        tool(screen, 6)
        val grid = screen.supportFragmentManager.findFragmentByTag("skin")!!.requireView().findViewById<RecyclerView>(R.id.rv_skin)
        // 15 tiles; the fourth one sets the asset ending in 4.
        TestHost.waitUntil { grid.childCount == 15 }
        grid.getChildAt(3).performClick()
        assertEquals("file:///android_asset/ic_note_wallpaper_4.png", screen.noteBean.wallpaper)
        // the own-picture tile, with storage allowed, opens the document picker once
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        grid.getChildAt(0).performClick()
        // Drains every started activity, so a second launch would fail the check.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertEquals(listOf(Intent.ACTION_OPEN_DOCUMENT), started.map { it.action })
    }

    @Test
    fun chooseAudioListsTheDevicesRecordingsAndReturnsOne() {
        val rows = MatrixCursor(arrayOf("_id", "_data", "duration", "_display_name", "artist", "_size", "album_id"))
        // 125_500 ms is 125.5 s, shown as 2 min 5 s with the half second dropped.
        rows.addRow(arrayOf(1, "/sdcard/a.mp3", 125_500, "a.mp3", "", 10, 1))
        mediaStore(rows)
        val screen = Robolectric.buildActivity(ChooseAudioActivityJJ::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_audio)
        TestHost.waitUntil { list.childCount == 1 }
        assertEquals("文件时长: 2分5秒", list.getChildAt(0).findViewById<TextView>(R.id.time).text.toString())
        list.getChildAt(0).findViewById<View>(R.id.ll_choose).performClick()
        val audio = shadowOf(screen).resultIntent.getParcelableExtra<AudioData>("RESULT_DATA_AUDIO")!!
        assertEquals("/sdcard/a.mp3" to 125_500, audio.path to audio.duration)
    }

    @Test
    fun fontCategoryAndLockChangeTheNote() {
        val screen = editor()
        tool(screen, 1)
        val font = screen.supportFragmentManager.findFragmentByTag("font")!!.requireView()
        val colours = font.findViewById<RecyclerView>(R.id.rv_color)
        TestHost.waitUntil { colours.childCount > 2 }
        colours.getChildAt(2).performClick()
        val body = screen.findViewById<RichTextEditor>(R.id.editor)
        // The third tile's colour must differ from #787878.
        assertTrue(body.focusEditData.textColor != android.graphics.Color.parseColor("#787878"))

        // the category drop-down moves the note
        TestHost.waitUntil { screen.findViewById<TextView>(R.id.tv_title).text == "随记" }
        screen.findViewById<View>(R.id.ll_title).performClick()
        TestHost.advance(0)
        val popup = shadowOf(app).latestPopupWindow
        val choices = popup.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        // Two categories are offered; the second one has id 3.
        TestHost.waitUntil { choices.childCount == 2 }
        choices.getChildAt(1).performClick()
        assertEquals(3L, screen.noteBean.categoryId)

        // the lock, asked and confirmed (a note without a tag is asked for one first)
        screen.noteBean.categoryId = 1L
        // With a tag already set, only the lock's own dialog appears, so one confirm is enough.
        screen.noteBean.tagName = "旅行"
        screen.findViewById<View>(R.id.iv_lock).performClick()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(screen.noteBean.isLock)
    }
}
