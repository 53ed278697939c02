/*
 * Plays a local audio file in a MediaPlayer behind a play/pause icon, and shows an elapsed-time
 * counter and a progress bar while it plays. bindAudio shows the duration and creation time from
 * editData and wires the click handler. Starting playback calls startTimer, whose once-a-second
 * task runs tickTime on the UI thread, hands the resulting string to startTimehandler for the
 * duration label, and sets the progress bar. Pausing and completion call stopTimer. The playing
 * and pause flags together decide whether a click builds a new player, resumes or pauses.
 */
package com.cytaria.memo.concise.view

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.feature.ui.page.util.editData
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.util.DateUtil
import com.cytaria.memo.concise.util.RxUtils
import com.cytaria.memo.concise.util.SPUtils
import com.cytaria.memo.concise.util.ThreadUtils
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class NoteAudioLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    private val ivPlay: ImageView
    private var tvDuration: TextView?
    var cl: ConstraintLayout?
    private val tvTime: TextView
    private var progressBar: ProgressBar?

    var mTimer: Timer? = null
    var mTimerTask: TimerTask? = null


    var mediaPlayer: MediaPlayer? = null


    /**
     * Elapsed-time counters advanced once per tick by tickTime; they survive a pause and are
     * zeroed only on completion.
     */
    var mHour = 0
    var mMin = 0
    var mSecond = 0
    /**
     * Both flags false means the next click starts a new player; pause is true only between a
     * pause and the next start or completion.
     */
    var playing = false
    var pause = false





    init {
        LayoutInflater.from(context).inflate(R.layout.view_note_audio, this, true)
        tvDuration = findViewById(R.id.tv_audio_duration)
        cl = findViewById(R.id.cl)
        tvTime = findViewById(R.id.tv_audio_time)
        progressBar = findViewById(R.id.progress_bar)
        ivPlay = findViewById(R.id.iv_play)

        //夜间模式
        if (!SPUtils.getInstance().getBoolean("isNight", false)) {
            cl!!.setBackgroundResource(R.drawable.ic_audio_day_bg_day)
        } else {
            cl!!.setBackgroundResource(R.drawable.ic_audio_day_bg_night)
        }
    }

    fun bindAudio(localPath: String) {

        // While idle this label shows the duration recorded in editData; during playback the
        // ticking counter replaces it.
        tvDuration!!.text = DateUtil.formatDuration(editData.duration)

        tvTime.text = DateUtil.dateToStr(Date(editData.createTime), "yyyy/MM/dd HH:mm")
        RxUtils.doubleClick(ivPlay, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (playing == false) {
                    if (pause == false) {
                        // A new player is built only when not paused; a paused player is resumed
                        // so the position and the tick counters carry on. The player of an earlier
                        // playback that ran to its end is released first.
                        mediaPlayer?.release()
                        mediaPlayer = MediaPlayer()
                        mediaPlayer!!.setDataSource(localPath)
                        mediaPlayer!!.prepare()
                        mediaPlayer!!.start()
                    } else {
                        mediaPlayer!!.start()
                    }
                    playing = true
                    pause = false
                    ivPlay.setImageResource(R.mipmap.ic_audio_play)
                    progressBar!!.visibility = VISIBLE
                    startTimer()
                } else {
                    // The player is paused only if it is running, but the flags and the timer are
                    // switched either way.
                    if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                        mediaPlayer!!.pause()
                    }
                    playing = false
                    pause = true
                    stopTimer()
                    ivPlay.setImageResource(R.drawable.ic_audio_pause)
                }
                // Set again after every click; resetting the counters and both flags makes the
                // next click start a new playback from zero.
                mediaPlayer!!.setOnCompletionListener {
                    playing = false
                    pause = false
                    stopTimer()
                    mHour = 0
                    mMin = 0
                    mSecond = 0
                    ivPlay.setImageResource(R.drawable.ic_audio_pause)
                    tvDuration!!.text = DateUtil.formatDuration(editData.duration)
                    progressBar!!.visibility = GONE
                    progressBar!!.progress = 0
                }
            }
        })
    }

    /**
     * Returns the next elapsed time as HH:mm:ss, e.g. at 0h 0m 59s, ++mSecond gives 60, so seconds
     * become 0 and minutes 1, giving "00:01:00".
     */
    fun tickTime(): String {
        if (++mSecond > 59) {
            mSecond = 0
            mMin++
        }
        if (mMin > 59) {
            mHour++
            mMin = 0
        }
        // Single digits get a leading zero, so hour 3, minute 5, second 9 give "03:05:09".
        val hourStr = if (mHour.toString().length == 1) "0" + mHour else mHour.toString()
        val minStr = if (mMin.toString().length == 1) "$hourStr:0$mMin" else "$hourStr:$mMin"
        val secStr = if (mSecond.toString().length == 1) "$minStr:0$mSecond" else "$minStr:$mSecond"
        // Once the counter text equals the formatted editData duration, the timer stops and that
        // duration string is returned.
        if (secStr == DateUtil.formatDuration(editData.duration)) {
            stopTimer()
            return DateUtil.formatDuration(editData.duration)
        }
        return secStr
    }

    fun stopTimer() {
        mTimer?.let {
            it.cancel()
            mTimer = null
        }
        mTimerTask?.let {
            it.cancel()
            mTimerTask = null
        }
    }

    // Stops and frees the player and cancels the timer
    fun release() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
        }
        stopTimer()
    }


    /**
     * Existing timer objects are kept; only null ones are created.
     */
    fun startTimer() {
        if (mTimer == null) mTimer = Timer()
        if (mTimerTask == null) {
            mTimerTask = object : TimerTask() {
                override fun run() {
                    ThreadUtils.runOnUiThread(Runnable {
                        if (playing && mediaPlayer != null) {
                            val commTimer = tickTime()
                            val msg = Message()
                            msg.obj = commTimer
                            startTimehandler.sendMessage(msg)
                            // x is percent per second, e.g. a 40000 ms player gives 2.5; at
                            // position 12500 ms, integer division gives 12, 12 × 2.5 = 30, plus 10
                            // is 40. Values above 100 are clamped to 100.
                            val x =
                                100.0 / (mediaPlayer!!.duration / 1000.0)  //1秒进多少格
                            val currentPos: Int =
                                (mediaPlayer!!.currentPosition / 1000 * x).toInt() + 10
                            val progressValue: Int = if (currentPos > 100) {
                                100
                            } else {
                                currentPos
                            }
                            progressBar!!.progress = progressValue
                        }
                    })
                }
            }
        }
        // Ticks start a second after play, then every 1000 ms; each tick runs on the UI thread.
        if (mTimer != null && mTimerTask != null) mTimer!!.schedule(mTimerTask!!, 1000, 1000)

    }

    /**
     * Receives each tick string; if playback stopped before the message arrived, it shows the full
     * duration instead.
     */
    var startTimehandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (playing) {
                val commTimer = msg.obj as String
                tvDuration!!.text = commTimer
            } else {
                tvDuration!!.text = DateUtil.formatDuration(editData.duration)
            }
        }
    }
}
