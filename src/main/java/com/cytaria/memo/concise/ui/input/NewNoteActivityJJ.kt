/*
 * Runs a note editing screen that fills a NoteDetailsBean and a RichTextEditor with text, photos,
 * gallery pictures, drawings and recorded audio. initWyView builds noteBean from one of three
 * sources: saved instance state, a note passed in the intent, or a new note for the intent's
 * category. A function bar (NoteFuncAdapter) either swaps panel fragments into fl_func or launches
 * other activities, whose results come back through onActivityResult and are inserted into the
 * editor. The save button's label works together with isEdit as mode state, and onBackPressed
 * reads both to decide whether to ask before leaving. saveNote copies the title and editor content
 * into noteBean and passes it to NoteViewModel; the saveResult and deletedNote observers then
 * finish the activity.
 */
package com.cytaria.memo.concise.ui.input

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.bean.AudioData
import com.cytaria.memo.concise.bean.NoteCategoryBean
import com.cytaria.memo.concise.bean.NoteDetailsBean
import com.cytaria.memo.concise.ui.base.JJBaseVMActivity
import com.cytaria.memo.concise.ui.home.PictureActivityJJ
import com.cytaria.memo.concise.util.CalendarReminderUtils
import com.cytaria.memo.concise.util.DateUtil
import com.cytaria.memo.concise.util.PermissionUtil
import com.cytaria.memo.concise.util.RxUtils
import com.cytaria.memo.concise.util.SPUtils
import com.cytaria.memo.concise.util.ToastUtils
import com.cytaria.memo.concise.util.UploadingImageUtils
import com.cytaria.memo.concise.util.audio.AudioRecorder
import com.cytaria.memo.concise.util.audio.RecordStreamListener
import com.cytaria.memo.concise.view.RichTextEditor
import com.cytaria.memo.concise.bean.EditDataBean
import com.cytaria.memo.concise.vm.NoteViewModel
import app.dialog.confirm.AddTagDialog
import app.dialog.confirm.ItemListPopup
import app.dialog.confirm.PermissionTipDialog
import app.dialog.confirm.showAlertDialog
import app.feature.ui.page.util.BitmapUtils
import app.feature.ui.page.util.hideSoftInput
import app.feature.ui.page.util.observeKeyboard
import app.feature.ui.page.util.setItemSelected
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_new_note.*
import org.jetbrains.anko.startActivityForResult
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class NewNoteActivityJJ : JJBaseVMActivity<NoteViewModel>() {

    /**
     * Lock state of a note opened from the intent; saveNote compares it with noteBean.isLock to
     * decide whether lockNote must be called.
     */
    var currentLock: Boolean = false
    /**
     * Read from the SPUtils "isNight" flag in initWyView, and used to pick the day or night
     * variant of every icon.
     */
    var isNight: Boolean = false
    /**
     * Assigned in initWyView on every path, so click handlers and observers that read it depend on
     * initWyView having run first.
     */
    lateinit var noteBean: NoteDetailsBean
    private lateinit var adapter: NoteFuncAdapter
    var tv_time: TextView? = null
    /**
     * Holds the AudioRecorder singleton; the recording popup dereferences it with !!.
     */
    var audioRecorder: AudioRecorder? = null
    private val singleSelectPopup by lazy {
        ItemListPopup(this)
    }

    /**
     * Created lazily by startTimer and set back to null by stopTimer, so the next recording gets a
     * fresh pair; a cancelled java.util.Timer cannot schedule again.
     */
    var mTimerTask: TimerTask? = null
    var mTimer: Timer? = null

    /**
     * Elapsed recording clock; computeTime advances it once per timer tick.
     */
    var mHour = 0
    var mMin = 0
    var mSecond = 0

    /**列表显示的分类*/
    private var categoryNameList = listOf<String>()
    /**
     * Parallel to categoryNameList, so the index of a popup row is also the index into this list.
     */
    private var categoryBeanList = listOf<NoteCategoryBean>()
    /**
     * Category the note had when opened; if it differs at save time, saveNote clears the done,
     * star and lock flags.
     */
    private var initCategoryId: Long = 1
    var file: File? = null
    private var imageUri: Uri? = null //照相的uri
    /**
     * Set from audioRecorder.wavPath when the recording popup is dismissed.
     */
    var audioPath = ""
    var permissionsDialog: PermissionTipDialog? = null
    /**
     * Time in milliseconds when the recording popup opened; the dismiss handler compares against
     * it to reject short recordings.
     */
    var first: Long = 0

    /**功能栏图标*/
    private val funcList = mutableListOf(
        R.drawable.ic_func_tag,
        R.drawable.ic_func_font,
        R.drawable.ic_func_photo,
        R.drawable.ic_func_picture,
        R.drawable.ic_func_record,
        R.drawable.ic_func_paint,
        R.drawable.ic_func_skin,
    )
    /**
     * Permissions for recording, requested all at once by checkAndRequestPermission.
     */
    val ss = arrayOf(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Receives Messages whose obj is the formatted clock string from the timer thread and shows it
     * on the main thread. Handler() binds to the Looper of the thread that constructs it, here the
     * main thread during field initialisation. tv_time must already be set, which the recording
     * popup does.
     */
    var startTimehandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            tv_time!!.text = msg.obj as String
        }
    }

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            runOnUiThread { }
        }
    }

    /**
     * Storage permissions needed before opening the gallery picker.
     */
    val ss1 = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Camera plus storage permissions needed before launching image capture.
     */
    val ss2 = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Set to true by edit actions; together with the save label it decides whether back shows the
     * save prompt.
     */
    var isEdit = false

    /**
     * The request codes tell apart the paint, capture and gallery results in onActivityResult.
     */
    companion object {
        const val EXTRA_CATEGORY = "EXTRA_CATEGORY"
        const val EXTRA_NOTE = "EXTRA_NOTE"
        const val STATE_KEY_NOTE = "STATE_KEY_NOTE"
        const val REQ_PAINT = 58351
        const val REQ_CAPTURE = 58352
        const val REQ_PICTURE = 58353
    }

    override fun setWyLayoutId(): Int = R.layout.activity_new_note

    override fun initVM(): NoteViewModel = getViewModel()

    override fun initWyData() {
        tv_save.setOnClickListener {
            // The label acts as a toggle: tapping the edit label only switches to the save label,
            // and a tap while it shows the save label calls saveNote.
            if (tv_save.text == "编辑") {
                tv_save.text = "保存"
            } else {
                saveNote()
            }
        }

        iv_remind.setOnClickListener {
            // The reminder panel cannot open while the singleton recorder reports an active
            // recording.
            if (AudioRecorder.getInstance()?.status == AudioRecorder.Status.STATUS_START) {
                ToastUtils.showShort("正在录音中..")
                return@setOnClickListener
            }
            showRemindFunc()
            tv_save.text = "保存"
            isEdit = true
        }
        /**返回*/
        iv_back.setOnClickListener {
            onBackPressed()
        }
        ll_title.setOnClickListener {
            showToggleCategory(it)
            tv_save.text = "保存"
            isEdit = true
        }

        // The audio button asks for all permissions in ss; the recording popup opens only on a
        // combined grant.
        RxUtils . doubleClick (iv_audio, object : RxUtils.OnEvent {
            override fun onEventClick() {
                checkAndRequestPermission()
                tv_save.text = "保存"
                isEdit = true
            }
        })

        // Hiding slides ll_audio 70 px right (translationX is in pixels) and showing moves it back
        // to 0. The two icons swap visibility so only one is shown at a time.
        RxUtils . doubleClick (iv_audio_hide, object : RxUtils.OnEvent {
            override fun onEventClick() {
                iv_audio_hide.visibility = View.GONE
                iv_audio_show.visibility = View.VISIBLE
                ObjectAnimator.ofFloat(ll_audio, "translationX", 70f).apply {
                    duration = 300
                    start()
                }
            }
        })

        RxUtils . doubleClick (iv_audio_show, object : RxUtils.OnEvent {
            override fun onEventClick() {
                iv_audio_hide.visibility = View.VISIBLE
                iv_audio_show.visibility = View.GONE
                ObjectAnimator.ofFloat(ll_audio, "translationX", 0f).apply {
                    duration = 300
                    start()
                }
            }
        })

        /**锁*/
        iv_lock.setOnClickListener {
            // Locking needs a tag. Without one, AddTagDialog collects it first, and the lock
            // confirmation appears only from onAddSuccessCallback; otherwise the confirmation
            // shows at once. Confirming only flips noteBean.isLock and the icon, and the change is
            // persisted when saveNote runs.
            if (noteBean.tagName.isNullOrEmpty()) {
                val dialog = AddTagDialog(this@NewNoteActivityJJ)
                dialog.setListener(object : AddTagDialog.Listener {
                    override fun onAddSuccessCallback(tagName: String, tagColor: Int) {
                        noteBean.tagName = tagName
                        noteBean.tagColor = tagColor
                        showAlertDialog {
                            title = if (noteBean.isLock) "取消设置密码保护" else "设置密码保护"
                            confirmListener = {
                                noteBean.isLock = !noteBean.isLock
                                iv_lock.isSelected = noteBean.isLock
                                ToastUtils.showLong(if (noteBean.isLock) "设置锁成功,保存生效" else "取消设置密码成功,保存生效")
                                if (noteBean.isLock) {
                                    iv_lock.setImageResource(if (isNight) R.drawable.ic_lock_night else R.drawable.ic_lock_day)
                                } else {
                                    iv_lock.setImageResource(if (isNight) R.drawable.ic_unlock_night else R.drawable.ic_unlock_day)
                                }
                            }
                            cancelListener = {
                                ToastUtils.showLong("操作已取消")
                            }
                        }
                        // Inside the tag callback, so closing the tag dialog without adding a tag
                        // leaves the edit state as it was.
                        tv_save.text = "保存"
                        isEdit = true
                    }
                })
                dialog.show()
            } else {
                showAlertDialog {
                    title = if (noteBean.isLock) "取消设置密码保护" else "设置密码保护"
                    confirmListener = {
                        noteBean.isLock = !noteBean.isLock
                        iv_lock.isSelected = noteBean.isLock
                        ToastUtils.showLong(if (noteBean.isLock) "设置锁成功,保存生效" else "取消设置密码成功,保存生效")
                        if (noteBean.isLock) {
                            iv_lock.setImageResource(if (isNight) R.drawable.ic_lock_night else R.drawable.ic_lock_day)
                        } else {
                            iv_lock.setImageResource(if (isNight) R.drawable.ic_unlock_night else R.drawable.ic_unlock_day)
                        }
                    }
                    cancelListener = {
                        ToastUtils.showLong("操作已取消")
                    }
                }
                // Runs once showAlertDialog returns, whichever listener fires later, so even a
                // cancelled dialog counts as an edit.
                tv_save.text = "保存"
                isEdit = true
            }
        }
    }

    override fun initWyView(savedInstanceState: Bundle?) {
        audioRecorder = AudioRecorder.getInstance()
        // The lock icon starts as the unlocked variant; the intent-note branch below replaces it
        // when the note is locked.
        isNight = SPUtils.getInstance().getBoolean("isNight", false)
        if (isNight) {
            ll_audio.setBackgroundResource(R.drawable.bg_audio_bar_night)
            iv_lock.setImageResource(R.drawable.ic_unlock_night)
        } else {
            ll_audio.setBackgroundResource(R.drawable.bg_audio_bar_day)
            iv_lock.setImageResource(R.drawable.ic_unlock_day)
        }
        // The result arrives through the categories observer registered in startObserve.
        mViewModel.queryCategoryList()
        initRecyclerView()
        // A keyboard opening (height > 0) counts as an edit and closes any open panel. Clearing
        // the bar selection leaves no icon highlighted.
        observeKeyboard(this) { height ->
            if (height > 0) {
                tv_save.text = "保存"
                isEdit = true
                hideFunc()
                adapter.selectedPosition = -1
            }
        }
        editor.setOnTextCountListener {
            tv_text_count.text = it.toString()
        }
        // Restored state takes priority: after recreation the in-progress noteBean from
        // onSaveInstanceState is used and the intent extras are not read.
        val savedNote = savedInstanceState?.getParcelable<NoteDetailsBean>(STATE_KEY_NOTE)
        when {
            savedNote != null -> {
                noteBean = savedNote
                initCategoryId = noteBean.categoryId
            }

            else -> {
                // Falls back to NoteCategoryBean.DEFAULT when no category extra was passed.
                val category = intent.getParcelableExtra<NoteCategoryBean>(EXTRA_CATEGORY)
                    ?: NoteCategoryBean.DEFAULT
                val noteBeanParcelable = intent.getParcelableExtra<NoteDetailsBean>(EXTRA_NOTE)
                // The editor mode comes from the category name: "工作" gives 2, "待办" gives 3, and
                // any other name gives 1.
                if (category.name.equals("工作")) {
                    editor.setEditText(2)
                } else if (category.name.equals("待办")) {
                    editor.setEditText(3)
                } else {
                    editor.setEditText(1)
                }
                if (noteBeanParcelable != null) {
                    // A title equal to the placeholder that saveNote writes for untitled notes is
                    // not copied, so the title field stays empty.
                    if (noteBeanParcelable.title != "无标题笔记") {
                        tv_note_title.setText(noteBeanParcelable.title)
                    }
                    editor.setEditContent(noteBeanParcelable.content)

                    noteBean = noteBeanParcelable
                    // A non-null remindTime selects the reminder icon and shows the time in the
                    // yyyy/MM/dd HH:mm pattern.
                    if (noteBean.remindTime != null) {
                        iv_remind.isSelected = true
                        tv_remind_time.text =
                            DateUtil.dateToStr(Date(noteBean.remindTime!!), "yyyy/MM/dd HH:mm")
                    } else {
                        iv_remind.isSelected = false
                    }
                    /**锁*/
                    currentLock = noteBean.isLock
                    val night = SPUtils.getInstance().getBoolean("isNight", false)
                    if (noteBean.isLock) {
                        if (!night)
                            iv_lock.setImageResource(R.drawable.ic_lock_day)
                        else
                            iv_lock.setImageResource(R.drawable.ic_lock_night)
                    } else {
                        if (!night)
                            iv_lock.setImageResource(R.drawable.ic_unlock_day)
                        else
                            iv_lock.setImageResource(R.drawable.ic_unlock_night)
                    }
                    // A non-empty wallpaper value is loaded center-cropped into the skin
                    // background.
                    if (!noteBean.wallpaper.isNullOrEmpty()) {
                        Glide.with(this@NewNoteActivityJJ)
                            .load(noteBean.wallpaper)
                            .centerCrop()
                            .into(iv_skin)
                    }
                    initCategoryId = noteBean.categoryId
                    // An existing note opens showing the edit label, so the first tap on the
                    // button switches modes instead of saving.
                    tv_save.text = "编辑"
                } else {     //非草稿进入
                    // A new note's creation time comes from the calendarTime extra, or from now
                    // when it is absent; 0 is the absent value, so a calendarTime of exactly 0
                    // also gives the current time.
                    val calendarTime = intent.getLongExtra("calendarTime", 0)
                    noteBean = if (calendarTime == 0L) {
                        NoteDetailsBean(
                            System.currentTimeMillis(),
                            category.id
                        )
                    } else {
                        NoteDetailsBean(
                            calendarTime,
                            category.id
                        )

                    }
                    initCategoryId = category.id
                }


                tv_note_time.text =
                    DateUtil.dateToStr(Date(noteBean.createTime), "yyyy/MM/dd HH:mm")
                // Shows the plain category name for now; the categories observer may replace it
                // with a version that includes the count.
                tv_title.text = category.name
                // The lock button is hidden for the "待办" category.
                if (category.name == "待办") {
                    iv_lock.visibility = View.GONE
                } else {
                    iv_lock.visibility = View.VISIBLE
                }
            }
        }

    }

    override fun startObserve() {
        // Both deleting and saving end by closing the screen.
        mViewModel.deletedNote.observe(this) { finish() }
        mViewModel.saveResult.observe(this) { finish() }
        mViewModel.categories.observe(this) {
            //更新笔记数量
            categoryBeanList = it.toList()
            // Display names carry the note count when it is positive, e.g. name "A" with nameCount
            // 3 gives "A(3)", and nameCount 0 gives "A".
            categoryNameList = it.map { c ->
                "${c.name}${if (c.nameCount > 0) "(${c.nameCount})" else ""}"
            }

            // Finds the note's own category to refresh the title, the lock visibility and the
            // editor mode after the list loads.
            for (category in categoryBeanList) {
                if (noteBean.categoryId == category.id) {
                    var categoryName = category.name
                    if (category.nameCount != 0) {
                        categoryName = "${category.name}(${category.nameCount}) "
                    }
                    tv_title.text = categoryName

                    if (categoryName == "待办") {
                        iv_lock.visibility = View.GONE
                    } else {
                        iv_lock.visibility = View.VISIBLE
                    }

                    if (category.name.equals("工作")) {
                        editor.setEditText(2)
                    } else if (category.name.equals("待办")) {
                        editor.setEditText(3)
                    } else {
                        editor.setEditText(1)
                    }
                }
            }
        }
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // One answer for all the permissions, so the popup opens once.
        RxPermissions(this)
            .requestEachCombined(*ss)
            .subscribe { granted ->
                if (granted.granted) {
                    showAudioPopup()
                } else {
                    ToastUtils.showLong("请在权限设置中打开录音权限")
                }
            }
    }
    /**
     * 录音
     */
    fun showAudioPopup() {
        // Starting a second recording while one is running is refused.
        if (audioRecorder?.status == AudioRecorder.Status.STATUS_START) {
            ToastUtils.showShort("正在录音中..")
            return
        }
        val inflate = LayoutInflater.from(this).inflate(R.layout.popup_record_audio, null)
        // Full-screen popup created with focusable false.
        val popupWindow = PopupWindow(inflate, MATCH_PARENT, MATCH_PARENT, false)
        first = System.currentTimeMillis()
        // The recording's base name is the current time in milliseconds.
        audioRecorder!!.createDefaultAudio(System.currentTimeMillis().toString())
        audioRecorder!!.startRecord(object : AudioRecorder.OnAudioStatusUpdateListener {
            override fun onUpdate(db: Double, time: Long) {

            }

            override fun onStop(filePath: String) {
                // 结束录制时候
            }
        })
        // The first tick runs at once on the timer thread, but its message reaches
        // startTimehandler on the main thread only after this method returns, so tv_time is
        // assigned before it is used.
        startTimer()
        tv_time = inflate.findViewById(R.id.tv_time)
        val ll_cancel = inflate.findViewById<LinearLayout>(R.id.ll_cancel)
        // Cancelling stops the clock and the recorder, then dismissal triggers the listener below,
        // which inserts the audio.
        ll_cancel.setOnClickListener {
            stopTimer()
            audioRecorder!!.stopRecord()
            popupWindow.dismiss()
        }

        popupWindow.setOnDismissListener {
            // wavPath is read only after stopRecord has run from the cancel button.
            audioPath = audioRecorder!!.wavPath
            // Recordings of 3000 ms or less, counted from popup open to dismissal, are rejected;
            // e.g. a popup closed 2500 ms after opening shows the too-short toast.
            if (System.currentTimeMillis() - this.first > 3000) {
                if (audioPath.isNotEmpty()) {
                    // The display name is the last path segment up to its first dot, e.g.
                    // "/x/y/rec.wav" gives "rec".
                    val str = audioPath.split("/")
                    val name = str[str.size - 1].split(".")
                    // A MediaPlayer is prepared synchronously only to read the clip's duration in
                    // milliseconds for AudioData.
                    val mAudioPlayer = MediaPlayer()
                    mAudioPlayer.setDataSource(audioPath)
                    mAudioPlayer.prepare()
                    val duration = mAudioPlayer.duration
                    val bean = AudioData(
                        audioPath,
                        duration,
                        name[0]
                    )
                    editor.addAudio(bean)
                    // Resets the start time after a recording is accepted.
                    first = 0
                } else {
                    ToastUtils.showShort("音频合成失败")
                }
            } else {
                ToastUtils.showShort("录音时间过短，请重新录制")
            }


        }
        popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0)

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each request code maps to one source, and every branch ends by inserting image files
        // into the editor.
        if (requestCode == REQ_PAINT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The paint screen returns its image as a File in the RESULT_FILE extra.
                val file = data.getSerializableExtra("RESULT_FILE") as File
                editor.addImage(file)
            }
        } else if (requestCode == REQ_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // The capture result is found from imageUri's path, set in gotoImageCapture; if
                // UploadingImageUtils.getFileByPath gives a file that does not exist, a File for
                // the raw path is used instead.
                var str = imageUri!!.path
                var file = UploadingImageUtils.getFileByPath(this, str)
                if (!file.exists()) {
                    file = File(str)
                }
                editor.addImage(file)
            }
        } else if (requestCode == REQ_PICTURE) {
            // Each picked path is downsampled by getSmallBitmap, rotated by its EXIF degree when
            // that is non-zero, and written to a new "capture_<millis>.jpg" file before insertion.
            if (data != null) {
                val picPathList = data.getStringArrayListExtra("picList") as ArrayList<String>
                for (path in picPathList) {
                    var bitmap = UploadingImageUtils.getSmallBitmap(
                        this,
                        path
                    )
                    val degree =
                        UploadingImageUtils.readPictureDegree(
                            path
                        )
                    if (degree != 0) {
                        bitmap =
                            UploadingImageUtils.rotateBitmap(bitmap, degree)
                    }
                    if (bitmap != null) {
                        val file = with(BitmapUtils) { bitmap.generateLocalFile(
                            "capture_" + System.currentTimeMillis() + ".jpg"
                        ) }
                        if (file != null) {
                            editor.addImage(file)
                        }
                    }
                }
            }


        }

    }

    override fun onBackPressed() {
        // The prompt appears only in save mode after an edit. Confirming calls saveNote, which
        // finishes through the saveResult observer or directly when there is no title; declining
        // finishes without saving.
        if (tv_save.text != "编辑" && isEdit) {
            showAlertDialog {
                content = "是否保存编辑后的内容"
                confirmListener = {
                    saveNote()
                }
                cancelListener = {
                    finish()
                }

            }
        } else {
            finish()
        }
    }



    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the in-progress note so that initWyView can restore it ahead of the intent extras.
        outState.putParcelable(STATE_KEY_NOTE, noteBean)
        super.onSaveInstanceState(outState)
    }

    /**
     * Function-bar adapter with one drawable id per row; selectedPosition -1 means no row is
     * highlighted.
     */
    class NoteFuncAdapter(data: MutableList<Int>) :
        BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_note_func, data) {

        /**当前选中的 item position*/
        var selectedPosition: Int = -1
            set(value) {
                // Only the old and the new row are refreshed, so convert recomputes their
                // highlight; e.g. going from 1 to 4 rebinds rows 1 and 4, and -1 on either side is
                // skipped.
                val lastPos = field
                field = value
                if (lastPos != -1) {
                    notifyItemChanged(lastPos)
                }
                if (value != -1) {
                    notifyItemChanged(value)
                }
            }

        /**
         * Highlighted when the row's current adapter position equals selectedPosition.
         */
        override fun convert(holder: BaseViewHolder, item: Int) {
            holder.setImageResource(R.id.iv_func, item)
                .setItemSelected(R.id.iv_func, selectedPosition == holder.adapterPosition)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the editor's audio playback when the screen is destroyed.
        editor.releaseAudio()


    }

    /**功能栏
     * 添加标签，字体，拍照，图片，录音，画板，皮肤
     * */
    private fun initRecyclerView() {
        // Click positions follow funcList order index for index, so reordering funcList means
        // changing the when branches too.
        adapter = NoteFuncAdapter(funcList)
        adapter.setOnItemClickListener { _, _, position ->
            if (AudioRecorder.getInstance()?.status == AudioRecorder.Status.STATUS_START) {
                ToastUtils.showShort("正在录音中..")
                return@setOnItemClickListener
            }
            // Only the panels for font, record and skin (1, 4 and 6) set a highlight; the others
            // open a dialog or activity and leave the selection as it is.
            when (position) {
                0 -> {                                  //  添加标签
                    showAddNoteDialog()
                }

                1 -> {                                  //  字体设置
                    showFontFunc()
                    adapter.selectedPosition = 1
                }

                2 -> {                                  //  拍照
                    checkRequestPermission2()

                }
                3 -> {                                  //  本地图片
                    checkRequestPermission()
                }
                4 -> {                                  //  录音
                    showRecordFunc()
                    adapter.selectedPosition = 4
                }
                5 -> {                                  //  画板
                    startActivityForResult<PaintActivityJJ>(REQ_PAINT)
                }

                6 -> {                                  // 皮肤设置
                    showSkinFunc()
                    adapter.selectedPosition = 6
                }

            }
            // Any accepted click counts as an edit.
            tv_save.text = "保存"
            isEdit = true
        }
        rv_func.adapter = adapter
    }

    /***
     * 替换fragment
     * ps:收起键盘，替换功能栏
     * @param tag  fragment的tag
     * @param providerFactory  具体的Fragment
     * **/
    private fun replaceFuncFragment(
        tag: String,
        providerFactory: () -> Fragment
    ) {
        // The keyboard is hidden before the panel appears. replace puts a new instance from
        // providerFactory on each call, and commit is asynchronous.
        editor.hideSoftInput()
        supportFragmentManager.beginTransaction()
            .apply {
                replace(R.id.fl_func, providerFactory(), tag)
                commit()
            }
    }

    /**
     * Stops any active recording first, then removes whichever panel fragment is in fl_func, if
     * there is one.
     */
    fun hideFunc() {
        resetAudio()
        supportFragmentManager.findFragmentById(R.id.fl_func)?.let {
            supportFragmentManager.beginTransaction()
                .remove(it)
                .commit()
        }
    }

    /**
     * An active recording is paused, then stopped unless its status has moved to NO_READY or
     * READY.
     */
    fun resetAudio() {
        val audioRecord = audioRecorder
        audioRecord?.let {
            if (it.status == AudioRecorder.Status.STATUS_START) {
                if (it.status == AudioRecorder.Status.STATUS_START) {
                    it.pauseRecord() //点击之后录音停止
                }
                if (it.status == AudioRecorder.Status.STATUS_NO_READY || it.status == AudioRecorder.Status.STATUS_READY) {
                    // 录音错误
                } else {
                    it.stopRecord()
                }
            }
        }
    }

    /**  保存笔记*/
    fun saveNote() {
        // Steps: stop recording, copy the title and editor content into noteBean, derive a title
        // if it is empty, adjust flags, update the lock if needed, then save.
        resetAudio()
        noteBean.title = tv_note_title.text.toString()
        noteBean.content = editor.editContent
        var content = ""
        // When the title is blank, a non-text item sets the placeholder and the scan continues,
        // and the first non-empty text item becomes the title. E.g. [image, text "Hi"] gives "Hi",
        // [image] gives the placeholder, and only empty text leaves the title blank.
        if (noteBean.title.isEmpty()) {
            for (string in noteBean.content) {
                if (string.attachMentType != "text") {
                    noteBean.title = "无标题笔记";
                    continue
                }
                if (string.editTextStr.isNullOrEmpty()) {
                    content += string.editTextStr
                } else {
                    noteBean.title = string.editTextStr!!;
                    break
                }
            }
        }
        noteBean.contentText = content
        // A note with no title even after that scan is not saved; the screen just closes.
        if (noteBean.title.isEmpty()) {
            finish()
            return
        }
        // Moving the note to another category clears its done, star and lock flags.
        if (initCategoryId != noteBean.categoryId) {
            noteBean.isDone = false
            noteBean.isStar = false
            noteBean.isLock = false
        }
        // lockNote runs only when the lock differs from its state at open, and the toast only when
        // the note was unlocked at open; saveNote always follows.
        if (currentLock != noteBean.isLock) {
            mViewModel.lockNote(noteBean)
            if (!currentLock) {
                ToastUtils.showLong("解锁成功，首页下拉刷新查看")
            }
        }
        mViewModel.saveNote(noteBean)
    }

    private fun showAddNoteDialog() {
        val dialog = AddTagDialog(this)
        dialog.setListener(object : AddTagDialog.Listener {
            override fun onAddSuccessCallback(tagName: String, tagColor: Int) {
                // The tag is only stored in noteBean and is persisted by the next saveNote.
                noteBean.tagName = tagName
                noteBean.tagColor = tagColor
            }
        })
        dialog.show()
    }

    /**  皮肤设置 */
    private fun showSkinFunc() {
        // SkinFragmentFactory(this) is passed as the providerFactory.
        replaceFuncFragment("skin", SkinFragmentFactory(this))
    }

    /**  权限判断 */
    @SuppressLint("CheckResult")
    private fun checkRequestPermission2() {
        // The camera opens only when all permissions in ss2 are granted.
        RxPermissions(this)
            .requestEachCombined(*ss2)
            .subscribe { granted ->
                if (granted.granted) {
                    gotoImageCapture()
                } else {
                    ToastUtils.showLong("请在权限设置中打开相机权限")
                }
            }
    }

    @SuppressLint("CheckResult")
    private fun checkRequestPermission() {
        // The gallery picker opens only when both storage permissions are granted; its result
        // returns under REQ_PICTURE.
        RxPermissions(this)
            .requestEachCombined(*ss1)
            .subscribe { granted ->
                if (granted.granted) {
                    startActivityForResult<PictureActivityJJ>(REQ_PICTURE)
                } else {
                    ToastUtils.showLong("请在权限设置中打开存储权限")
                }
            }
    }


    private fun gotoImageCapture() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)//action is capture
        val path = Environment.getExternalStorageDirectory().toString() + File.separator + "/jjbwl"
        file = File(path)
        if (!file!!.exists()) {
            file!!.mkdirs()
        }
        val name = System.currentTimeMillis().toString() + ".png"
        file = File(file, name)
        imageUri = Uri.fromFile(file)
        if (Build.VERSION.SDK_INT >= 24) {
            intent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            val fileProviderAuthorities = "com.cytaria.memo.concise.fileprovider"
            val fileUri = FileProvider.getUriForFile(this, fileProviderAuthorities, file!!)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri) //system will save it to path
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri) //system will save it to path
        }
        startActivityForResult(intent, REQ_CAPTURE)
    }

    /**  提醒设置*/
    @SuppressLint("CheckResult")
    private fun showRemindFunc() {
        // Shows the reminder panel built by RemindFragmentFactory(this).
        replaceFuncFragment("remind", RemindFragmentFactory(this))
    }

    /**  字体设置*/
    private fun showFontFunc() {
        // The factory lambda runs inside replaceFuncFragment, so the font panel reads the editor's
        // focus state at that moment.
        replaceFuncFragment("font") { showFontFuncFragment() }
    }

    /**  录音笔*/
    private fun showRecordFunc() {
        replaceFuncFragment("record") {
            showRecordFuncFragment()
        }
    }

    /**  添加提醒 */
    fun addRemind(date: Date) {
        // An empty note title falls back to the text shown in tv_title as the calendar event's
        // title and description.
        var title = tv_note_title.text.toString()
        if (title.isNullOrEmpty()) {
            title = tv_title.text.toString()
        }
        val id = CalendarReminderUtils.addCalendarEvent(this, title, title, date.time)
        // Only an event id above -1 counts as success; then the time and id are stored on noteBean
        // and the reminder is shown.
        if (id > -1) {
            noteBean.remindTime = date.time
            noteBean.remindEventId = id
            iv_remind.isSelected = true
            tv_remind_time.text = DateUtil.dateToStr(date, "yyyy/MM/dd HH:mm")
        }
    }

    /**  取消提醒 */
    fun deleteRemind() {
        // Deletes the calendar event only when noteBean holds an event id.
        noteBean.remindEventId?.let {
            CalendarReminderUtils.deleteCalendarEvent(this, it)
        }
    }

    /**  显示当前分类*/
    private fun showToggleCategory(anchor: View) {
        // Opens only when the popup is not already showing; the arrow points up while it is open
        // and back down on dismiss.
        if (singleSelectPopup.isShowing.not()) {
            if (isNight)
                iv_arrows.setImageResource(R.drawable.ic_arrow_up_night)
            else
                iv_arrows.setImageResource(R.drawable.ic_arrow_up_day)
            singleSelectPopup.setData(categoryNameList)
            // The position indexes categoryBeanList, which matches categoryNameList because both
            // are built from the same list in the categories observer.
            singleSelectPopup.itemClickListener = { position ->
                noteBean.categoryId = categoryBeanList[position].id
                var categoryName = categoryBeanList[position].name
                if (categoryBeanList[position].nameCount != 0) {
                    // e.g. name "A" with nameCount 2 gives "A(2) " with a trailing space.
                    categoryName =
                        "${categoryBeanList[position].name}(${categoryBeanList[position].nameCount}) "
                }
                tv_title.text = categoryName
                if (categoryName == "待办") {
                    iv_lock.visibility = View.GONE
                } else {
                    iv_lock.visibility = View.VISIBLE
                }
                ToastUtils.showLong("已移动到$categoryName")
                if (categoryName.equals("工作")) {
                    editor.setEditText(2)
                } else if (categoryName.equals("待办")) {
                    editor.setEditText(3)
                } else {
                    editor.setEditText(1)
                }
            }
            singleSelectPopup.setOnDismissListener({
                if (isNight)
                    iv_arrows.setImageResource(R.drawable.ic_arrow_down_night)
                else
                    iv_arrows.setImageResource(R.drawable.ic_arrow_down_day)
            })
            singleSelectPopup.showDropDown(anchor)
        }
    }

    /**  定时器相关*/
    fun startTimer() {
        // Reuses an existing timer and task. Timer.schedule throws IllegalStateException for a
        // task that is already scheduled, so stopTimer must run before the next start.
        if (mTimer == null) {
            mTimer = Timer()
        }
        if (mTimerTask == null) {
            mTimerTask = object : TimerTask() {
                override fun run() {
                    startTimehandler.obtainMessage(0, computeTime()).sendToTarget()
                }
            }
        }
        if (mTimer != null && mTimerTask != null)
            // Ticks start at once and repeat every 1000 ms on the timer's own thread.
            mTimer!!.schedule(mTimerTask!!, 0, 1000)
    }

    /**
     * Cancels and clears both so the next startTimer creates new objects.
     */
    fun stopTimer() {
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
        }
        if (mTimerTask != null) {
            mTimerTask!!.cancel()
            mTimerTask = null
        }
    }

    fun computeTime(): String {
        // The counter is incremented before formatting, so the first tick from a zero clock shows
        // 00:00:01. Rollover, e.g. 00:59:59 then 01:00:00: seconds wrap to 0 and add a minute, and
        // minutes reaching 60 wrap and add an hour.
        mSecond++
        if (mSecond > 59) {
            mSecond = 0
            mMin++
        }
        if (mMin > 59) {
            mHour++
            mMin = 0
        }
        var hour = mHour.toString()
        // Single digits get a zero prefix; hours above 99 print three digits.
        if (hour.length == 1) {
            hour = "0$hour"
        }
        var min = mMin.toString()
        if (min.length == 1) {
            min = "0$min"
        }
        var second = mSecond.toString()
        if (second.length == 1) {
            second = "0$second"
        }
        return "$hour:$min:$second"
    }

    /**
     * Reuses one dialog. flag 1 retries the recording permission request, and any other value
     * opens the app settings; the listener is replaced on each call.
     */
    private fun showPermissionDialog(flag: Int) {
        if (permissionsDialog == null) {
            permissionsDialog = PermissionTipDialog("", this)
        }
        permissionsDialog!!.listener = object : PermissionTipDialog.PermissionTipDialogCallback {
            override fun sure() {
                if (flag == 1) {
                    checkAndRequestPermission()
                } else {
                    PermissionUtil.GoToSetting(this@NewNoteActivityJJ)
                }
            }
        }
        permissionsDialog!!.show()
    }
    /**
     * Same as showPermissionDialog, except flag 1 retries the storage permission request.
     */
    private fun showPermissionDialog1(flag: Int) {
        if (permissionsDialog == null) {
            permissionsDialog = PermissionTipDialog("", this)
        }
        permissionsDialog!!.listener = object : PermissionTipDialog.PermissionTipDialogCallback {
            override fun sure() {
                if (flag == 1) {
                    checkRequestPermission()
                } else {
                    PermissionUtil.GoToSetting(this@NewNoteActivityJJ)
                }
            }
        }
        permissionsDialog!!.show()
    }

    inner class AudioStreamListener : RecordStreamListener {
        override fun recordOfByte(data: ByteArray?, begin: Int, end: Int) {
            // 录音数据流不做处理
        }
    }

    fun showFontFuncFragment(): Fragment {
        // The font panel starts from the text color and size of the editor's focused item, and its
        // callbacks apply new choices back to the editor.
        val data: EditDataBean = findViewById<RichTextEditor>(R.id.editor).focusEditData
        val fragment = NoteFuncFontFragmentJJ.newInstance(data.textColor, data.textSize)
        fragment.onColorSelectedListener = {
            findViewById<RichTextEditor>(R.id.editor).setTextColor(it)
        }
        fragment.onTextSizeListener = {
            findViewById<RichTextEditor>(R.id.editor).setTextSize(it)
        }
        return fragment
    }

    /**
     * 展示录音的功能界面
     */
    fun showRecordFuncFragment(): Fragment {
        // An audio clip chosen in the record panel is inserted into the editor.
        val fragment = NoteFuncRecordFragmentJJ.newInstance()
        //选择录音后插入编辑器
        fragment.onAudioSelectorListener = {
            findViewById<RichTextEditor>(R.id.editor).addAudio(it)
        }
        return fragment
    }

    object HandleMessageRunnable : Runnable {
        override fun run() {

        }
    }
}
