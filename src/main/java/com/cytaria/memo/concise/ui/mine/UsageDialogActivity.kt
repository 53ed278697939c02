/*
 * Shows the activity as a full-width panel at the bottom of the screen with a looping image
 * animation. onCreate starts the AnimationDrawable and keeps it in a field, and onDestroy stops it
 * if it is still running.
 */
package com.cytaria.memo.concise.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.cytaria.memo.concise.R

class UsageDialogActivity : AppCompatActivity() {
    var drawable: AnimationDrawable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage_dialog)
        window.setGravity(Gravity.BOTTOM);
        // The window attributes are changed on a local reference and then assigned back so the
        // window applies them.
        val wl: WindowManager.LayoutParams = window.attributes;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.attributes = wl;
        val view = findViewById<ImageView>(R.id.iv_usage_anim)

        // The cast requires iv_usage_anim to hold an AnimationDrawable; any other drawable throws
        // ClassCastException.
        drawable = (view.drawable as AnimationDrawable).apply {
            start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        drawable?.run {
            if(isRunning){
                stop()
            }
        }
    }
}
