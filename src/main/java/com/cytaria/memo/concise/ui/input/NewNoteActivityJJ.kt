package com.cytaria.memo.concise.ui.input

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.dialog.confirm.confirm.ext.AlertDialogJJ
import app.dialog.confirm.confirm.ext.ConfirmDialog.ConfirmDialogBuilder
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.bean.EditDataBean
import com.cytaria.memo.concise.ui.home.setting.PasswordActivityJJ
import com.cytaria.memo.concise.util.SharedPreUtils
import com.cytaria.memo.concise.util.ToastUtils
import com.cytaria.memo.concise.util.audio.AudioRecorder
import com.cytaria.memo.concise.util.audio.RecordStreamListener
import com.cytaria.memo.concise.view.RichTextEditor

/**
 * 新建便签页面
 */
class NewNoteActivityJJ : BaseViewBindingActivityJJ<NoteNewActivityBinding>() {

    val audioRecorder: AudioRecorder? by lazy { AudioRecorder.getInstance() }

    inner class AudioStreamListener : RecordStreamListener {
        override fun recordOfByte(data: ByteArray?, begin: Int, end: Int) {
            // 录音数据流不做处理
        }
    }

    override fun onBackPressed() {
        // 是否加密
        if (currentLock) return
        // The save button's label doubles as the dirty flag: "保存" means there are unsaved edits.
        if (findViewById<TextView>(R.id.tv_save).text.toString() == "保存") {
            AlertDialogJJ(this, onBackPressedDialogAction())
        } else
            super.onBackPressed()
    }

    fun showFontFuncFragment(): Fragment {
        // Reads colour and size from the focused editor data, so the font panel opens showing the
        // current values.
        val data: EditDataBean = findViewById<RichTextEditor>(R.id.editor).focusEditData
        val fragment = NoteFuncFontFragmentJJ.newInstance(data.textColor, data.textSize)
        fragment.setOnColorSelectedListener {
            findViewById<RichTextEditor>(R.id.editor).setTextColor(it)
        }
        fragment.setOnTextSizeListener {
            findViewById<RichTextEditor>(R.id.editor).setTextSize(it)
        }
        return fragment
    }

    inner class LockClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Lock toggling is blocked while a recording runs, so the note's state cannot change
            // mid-recording.
            if (AudioRecorder.getInstance()?.status == AudioRecorder.Status.STATUS_START) {
                ToastUtils.showShort("正在录音中..")
                return
            }
            // Any lock toggle marks the note as unsaved, so leaving afterwards triggers the save
            // prompt in onBackPressed.
            findViewById<TextView>(R.id.tv_save).text = "保存"
            setEdit(true)
            // The lock toggles only if a privacy password is stored under "pass"; with none, the
            // user is prompted to set one instead.
            if (!TextUtils.isEmpty(
                    SharedPreUtils.getInstance().getParam("pass", "")
                        .toString()
                )
            ) {
                // The icon tracks the new lock state and the theme: one image for day mode and
                // another for night mode.
                if (!currentLock) {
                    if (!isNight()) {
                        findViewById<ImageView>(R.id.iv_lock).setImageResource(2131231129)
                    } else {
                        findViewById<ImageView>(R.id.iv_lock).setImageResource(2131231128)
                    }
                    currentLock = true
                } else {
                    if (!isNight()) {
                        findViewById<ImageView>(R.id.iv_lock).setImageResource(2131231133)
                    } else {
                        findViewById<ImageView>(R.id.iv_lock).setImageResource(2131231132)
                    }
                    currentLock = false
                }
            } else {
                AlertDialogJJ(this@NewNoteActivityJJ, ConfirmBuilderAction())
            }
        }

    }

    inner class ConfirmBuilderAction : (ConfirmDialogBuilder) -> Unit {
        override fun invoke(it: ConfirmDialogBuilder) {
            it.setMessage("请先设置您的隐私箱密码，设置成功后浏览上锁备忘需密码访问")
            it.setPositiveText("前往设置")
            it.setNegativeText("确认退出")
            it.setPositiveAction {
                startActivity(
                    Intent(
                        this@NewNoteActivityJJ, PasswordActivityJJ::class.java
                    )
                )
            }
        }

    }

    /**
     * 展示录音的功能界面
     */
    fun showRecordFuncFragment(): Fragment {
        val fragment = NoteFuncRecordFragmentJJ.newInstance()
        //选择录音后插入编辑器
        fragment.setOnAudioSelectorListener {
            findViewById<RichTextEditor>(R.id.editor).addAudio(it)
        }
        return fragment
    }

    /**
     * 返回键的回调处理
     */
    fun onBackPressedDialogAction(): ConfirmDialogBuilder.() -> Unit {
        return {
            setMessage("您还没有保存当前内容，确定要离开吗？")
            setPositiveText("立即保存")
            setPositiveAction { saveNote(); finish() }
            // Discarding also resets any audio recorded in this session before the activity
            // closes.
            setNegativeAction { resetAudio(); finish() }
        }
    }

    object HandleMessageRunnable : Runnable {
        override fun run() {

        }
    }

    inner class AudioPopupClickListener(
        private val llClose: LinearLayout,
        private val popupWindow: PopupWindow
    ) : View.OnClickListener {

        /**
         * Stops the timer before touching the recorder, so the elapsed time shown no longer
         * advances once the popup begins closing.
         */
        override fun onClick(v: View) {
            stopTimer()
            // Pauses first only when recording is live; the stop call below then runs for both a
            // running and an already paused recording.
            if (audioRecorder!!.status == AudioRecorder.Status.STATUS_START) {
                audioRecorder!!.pauseRecord()
            }
            // Stops only when a recording has started, so a recorder that never started is left as
            // it is.
            if (audioRecorder!!.status != AudioRecorder.Status.STATUS_NO_READY && audioRecorder!!.status != AudioRecorder.Status.STATUS_READY) {
                audioRecorder!!.stopRecord()
            }
            // Teardown is delayed by 1500 ms after stopping; dismissing and cancelling happen
            // later, in DismissRunnable.
            llClose.postDelayed(DismissRunnable(popupWindow), 1500)
        }

    }

    private inner class DismissRunnable(private val popupWindow: PopupWindow) : Runnable {
        override fun run() {
            // Cancels the recorder and zeroes the hour, minute and second counters, so the next
            // recording session starts from 0:00:00.
            audioRecorder!!.canel()
            mHour = 0
            mMin = 0
            mSecond = 0
            popupWindow.dismiss()
        }


    }
}
