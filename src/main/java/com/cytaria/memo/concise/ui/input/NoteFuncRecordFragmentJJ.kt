/*
 * Records audio in a fragment and hands the finished clip, or one picked from
 * ChooseAudioActivityJJ, to the owner as AudioData through onAudioSelectorListener. Tapping start
 * requests microphone and storage permissions, creates a recording through the shared
 * AudioRecorder and starts a one-second Timer whose ticks update the elapsed-time label through
 * startTimehandler. Pause, stop, confirm and reset drive the recorder and swap which buttons are
 * visible. The hour, minute and second counters and the timer objects are shared fields, so
 * stopTimer must run before startTimer is called again. Confirming reads the WAV file's length and
 * only delivers clips of at least three seconds.
 */
package com.cytaria.memo.concise.ui.input

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.dialog.confirm.PermissionTipDialog
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.bean.AudioData
import com.cytaria.memo.concise.ui.base.JJBaseFragment
import com.cytaria.memo.concise.util.PermissionUtil
import com.cytaria.memo.concise.util.RxUtils
import com.cytaria.memo.concise.util.ToastUtils
import com.cytaria.memo.concise.util.audio.AudioRecorder
import com.cytaria.memo.concise.util.audio.RecordStreamListener
import com.tbruyelle.rxpermissions2.RxPermissions
import java.util.Timer
import java.util.TimerTask

class NoteFuncRecordFragmentJJ : JJBaseFragment(){

    /**
     * Receives every result: confirmed recordings and clips imported from the chooser screen.
     * While it is null, results are dropped.
     */
    var onAudioSelectorListener: ((AudioData) -> Unit)? = null
    //计时器
    var mHour = 0
    /**
     * mHour, mMin and mSecond hold the elapsed recording time. Pausing keeps them so a resumed
     * take keeps counting; stop and reset set them to zero.
     */
    var mMin = 0
    var mSecond = 0
    var audioRecorder: AudioRecorder? = null
    /**
     * Filled from the recorder's WAV path when the user confirms. An empty value means no file was
     * produced.
     */
    var audioPath = ""
    var mTimerTask: TimerTask? = null
    var mTimer: Timer? = null

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. It
     * only writes the tv_time label.
     */
    var startTimehandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only the timer sends messages, and it always puts the formatted time string in obj.
            // Messages without one are ignored.
            if (msg.obj == null) return

            requireView().findViewById<TextView>(R.id.tv_time)?.text =
                msg.obj as String
        }
    }

    companion object {
        const val REQ_AUDIO: Int = 58363
        fun newInstance(): NoteFuncRecordFragmentJJ {
            // The arguments Bundle is left empty because the fragment takes no parameters.
            val args = Bundle()

            val fragment = NoteFuncRecordFragmentJJ()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 权限动态申请
     */
    var permissionsDialog: PermissionTipDialog? = null

    /**
     * The dialog is created once and reused, but its listener is replaced on every call, so the
     * requestType of the latest call decides the action. A value of 1 asks for permissions again;
     * any other value opens the app's settings.
     */
    private fun showPermissionDialog(requestType: Int) {
        if (permissionsDialog == null) {
            permissionsDialog = PermissionTipDialog("", activity!!)
        }
        permissionsDialog!!.listener = object : PermissionTipDialog.PermissionTipDialogCallback {
            override fun sure() {
                if (requestType == 1) {
                    checkAndRequestPermission()
                } else {
                    PermissionUtil.GoToSetting(activity)
                }
            }

        }
        permissionsDialog!!.show()
    }

    /**
     * All three permissions must be granted together before recording starts.
     */
    val ss =
        arrayOf(
            Manifest.permission.RECORD_AUDIO//麦克风
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE
        )

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // requestEachCombined emits one combined result, and granted is true only if every
        // permission in ss was granted.
        RxPermissions(this)
            .requestEachCombined(*ss)
            .subscribe {
                if (it.granted) {
                    // The screen switches to its recording state: the start panel is hidden, the
                    // stop panel is shown with stop rather than confirm, reset and pause are
                    // shown, and the pause label is set to "暂停". The pause handler later reads
                    // that label to tell recording from paused.
                    requireView().findViewById<LinearLayout>(R.id.ll_start_audio).visibility =
                        View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.ll_stop_audio).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_stop_audio).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_sure_audio).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_reset).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_pause).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_pause).text = "暂停"

                    // Each new take gets a name built from the current time in milliseconds. The
                    // stream listener is left empty, so this fragment does not process raw PCM
                    // data.
                    audioRecorder!!.createDefaultAudio(System.currentTimeMillis().toString())
                    audioRecorder!!.startRecord(object : RecordStreamListener {
                        override fun recordOfByte(pcmdata: ByteArray, offset: Int, length: Int) {

                        }

                    })

                    startTimer()
                } else {
                    // When the combined request fails but RECORD_AUDIO is granted, a storage
                    // permission must be the one that was denied. The toast names storage in that
                    // case and recording otherwise.
                    if (ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.RECORD_AUDIO
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        ToastUtils.showLong("请在权限设置中打开存储权限")
                    } else {
                        ToastUtils.showLong("请在权限设置中打开录音权限")
                    }
                }
            }
    }
    /**
     * 计算时间
     */
    fun computeTime(): String {
        // Advances the clock by one second and carries into minutes and hours. For example,
        // 0:59:59 becomes second 60, which resets to 0 and makes minute 60, which resets to 0 and
        // makes hour 1, giving "01:00:00". Each field is padded to two digits, so 1 h 5 min 7 s
        // gives "01:05:07". Hours above 99 print with more digits.
        mSecond++
        if (mSecond > 59) {
            mSecond = 0
            mMin++
        }
        if (mMin > 59) {
            mHour++
            mMin = 0
        }

        var sHour = mHour.toString()
        if (sHour.length == 1) sHour = "0$sHour"
        var sMin = "$sHour:${mMin}"
        if (mMin.toString().length == 1) sMin = "$sHour:0${mMin}"
        var sSecond = "$sMin:${mSecond}"
        if (mSecond.toString().length == 1) sSecond = "$sMin:0${mSecond}"

        return sSecond
    }

    override fun initWyData() {

    }

    override fun initWyView() {
        // AudioRecorder is a shared instance obtained through getInstance, and every click handler
        // below dereferences it.
        audioRecorder = AudioRecorder.getInstance()
        requireView().findViewById<TextView>(R.id.tv_import_record).setOnClickListener {
            // The chooser's answer comes back in onActivityResult under REQ_AUDIO.
            startActivityForResult(
                Intent(
                    requireActivity(),
                    ChooseAudioActivityJJ::class.java
                ), REQ_AUDIO
            )
        }
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_start_record), object :
            RxUtils.OnEvent {
            override fun onEventClick() {
                checkAndRequestPermission()
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_pause), object :
            RxUtils.OnEvent {
            override fun onEventClick() {

                // The label text is the only record of whether the take is running. "暂停" means it
                // is running, so the tap pauses it; any other text means it is paused, so the tap
                // resumes it.
                if (requireView().findViewById<TextView>(R.id.tv_pause).text == "暂停") {
                    audioRecorder!!.pauseRecord()
                    stopTimer()
                    requireView().findViewById<LinearLayout>(R.id.ll_start_audio).visibility =
                        View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.ll_stop_audio).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_stop_audio).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_sure_audio).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_reset).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_pause).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_pause).text = "开始"
                } else {
                    // Resuming calls startRecord without createDefaultAudio, so no new file name
                    // is made here, unlike the first start.
                    audioRecorder!!.startRecord(null)
                    startTimer()
                    requireView().findViewById<LinearLayout>(R.id.ll_start_audio).visibility =
                        View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.ll_stop_audio).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_stop_audio).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_sure_audio).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_reset).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_pause).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_pause).text = "暂停"
                }
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_stop_audio), object :
            RxUtils.OnEvent {
            override fun onEventClick() {

                // The recorder is paused first if it is running. The status is then read again,
                // and stopRecord is called only when the recorder is neither NO_READY nor READY.
                // After this, only the confirm button is offered, and tv_time keeps showing the
                // last time until confirm or reset clears it.
                stopTimer()
                if (audioRecorder!!.getStatus() == AudioRecorder.Status.STATUS_START) {
                    audioRecorder!!.pauseRecord()
                }
                if (audioRecorder!!.getStatus() != AudioRecorder.Status.STATUS_NO_READY && audioRecorder!!.getStatus() != AudioRecorder.Status.STATUS_READY) {
                    audioRecorder!!.stopRecord()
                }
                requireView().findViewById<TextView>(R.id.tv_stop_audio).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_sure_audio).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_pause).visibility = View.GONE
                mHour = 0
                mMin = 0
                mSecond = 0
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_sure_audio), object :
            RxUtils.OnEvent {
            override fun onEventClick() {
                // canel runs before getWavPath, and the delivered path is whatever the recorder
                // reports afterwards.
                audioRecorder!!.canel()
                audioPath = audioRecorder!!.getWavPath()
                if (audioPath != "") {
                    // The title is the last path segment up to its first dot, so "/a/b/rec.wav"
                    // gives "rec".
                    val arr = audioPath.split("/")
                    val title = arr[arr.size - 1].split(".")
                    val mediaPlayer = MediaPlayer()
                    mediaPlayer.setDataSource(audioPath)
                    // prepare() is synchronous and reads the file to get the duration in
                    // milliseconds; the player is needed for nothing else.
                    mediaPlayer.prepare()
                    val duration = mediaPlayer.duration
                    mediaPlayer.release()
                    val audioData = AudioData(audioPath, duration, title[0])
                    // The duration is in milliseconds, so clips shorter than three seconds are
                    // rejected with a toast and not delivered.
                    if (duration >= 3000){
                        onAudioSelectorListener?.invoke(audioData)
                    } else {
                        ToastUtils.showShort("录音时间过短，请重新录制")
                    }
                } else {
                    ToastUtils.showLong("音频合成失败")
                }

                //先重置就绪
                requireView().findViewById<RelativeLayout>(R.id.ll_stop_audio).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_start_audio).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_reset).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_pause).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_time).text = "00:00:00"
            }

        })
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_reset), object :
            RxUtils.OnEvent {
            override fun onEventClick() {

                // Uses the same stop sequence as the stop button, then discards the take with
                // canel. The UI, timer and counters return to their idle state.
                if (audioRecorder!!.getStatus() == AudioRecorder.Status.STATUS_START) {
                    audioRecorder!!.pauseRecord()
                }
                if (audioRecorder!!.getStatus() != AudioRecorder.Status.STATUS_NO_READY && audioRecorder!!.status != AudioRecorder.Status.STATUS_READY) {
                    audioRecorder!!.stopRecord()
                }
                audioRecorder!!.canel()
                requireView().findViewById<LinearLayout>(R.id.ll_start_audio).visibility =
                    View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.ll_stop_audio).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_reset).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_pause).visibility = View.GONE
                stopTimer()
                mHour = 0
                mMin = 0
                mSecond = 0
                requireView().findViewById<TextView>(R.id.tv_time).text = "00:00:00"
            }

        })
    }

    /**
     * Each row loads its string, treated as an image source, into item_skin_image's imageView with
     * Glide. The string is looked up again by adapter position rather than taken from the item
     * parameter.
     */
    class SkinAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_skin_image, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            val photoView = helper.getView<View>(R.id.imageView) as ImageView
            Glide.with(photoView).load(getItem(helper.adapterPosition)).into(photoView)
        }
    }

    override fun setWyLayoutResId(): Int {
        return R.layout.fragment_note_func_record_fragment_jj
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful answer to REQ_AUDIO that carries data is used. The AudioData stored
        // under "RESULT_DATA_AUDIO" goes to the same listener as recordings.
        if (requestCode == REQ_AUDIO && resultCode == AppCompatActivity.RESULT_OK && data != null) {
            val audio = data?.getParcelableExtra<AudioData>("RESULT_DATA_AUDIO")
            if (audio != null) {
                onAudioSelectorListener?.invoke(audio)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the take and stops the timer, so no later tick reaches startTimehandler, which
        // calls requireView and would throw once the view is gone.
        audioRecorder!!.canel()
        stopTimer()
    }

    /**
     * The Timer and TimerTask are created lazily. A cancelled Timer cannot schedule again, and the
     * same TimerTask cannot be scheduled twice, so every start after the first depends on
     * stopTimer having cleared both.
     */
    fun startTimer() {
        if (mTimer == null) {
            mTimer = Timer()
        }

        if (mTimerTask == null) {
            mTimerTask = object : TimerTask() {
                override fun run() {
                    // The task runs on the Timer's background thread. computeTime is moved onto
                    // the UI thread so the counters change on one thread only.
                    requireActivity().runOnUiThread {
                        val timeView = computeTime()
                        val msg = Message()
                        msg.obj = timeView
                        startTimehandler.sendMessage(msg)
                    }
                }
            }
        }

        if (mTimer != null && mTimerTask != null) {
            // Task runs a second after the start, then every 1000 ms; each run adds one second.
            mTimer!!.schedule(mTimerTask!!, 1000, 1000)
        }
    }
    /**
     * Both objects are nulled after cancel so the next startTimer builds fresh ones. This is safe
     * to call when nothing is running.
     */
    fun stopTimer() {
        mTimer?.cancel()
        mTimer = null
        mTimerTask?.cancel()
        mTimerTask = null
    }
}
