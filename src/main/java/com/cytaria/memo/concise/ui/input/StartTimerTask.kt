/*
 * Each timer tick switches to the UI thread, gets a time string from the activity and posts it to
 * startTimehandler in Message.obj.
 */
package com.cytaria.memo.concise.ui.input

import android.os.Message
import java.util.TimerTask

class StartTimerTask(private val activity: NewNoteActivityJJ) : TimerTask() {
    override fun run() {
        activity.runOnUiThread(Runnable {
            val computeTime: String = activity.computeTime()
            val message = Message()
            message.obj = computeTime
            activity.startTimehandler.sendMessage(message)
        })
    }
}
