package com.cytaria.memo.concise.util

import android.app.Activity
import android.content.Context
import android.view.View

/** Lets the screens draw under a transparent status bar. */
object StatusBarUtil {

    private fun statusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id != 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Moves [view]'s content below the status bar, growing a view of fixed height by as much. */
    fun setPaddingSmart(context: Context, view: View) {
        val height = statusBarHeight(context)
        val lp = view.layoutParams
        if (lp != null && lp.height > 0) lp.height += height
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** Dark status bar icons, for light screens. */
    fun darkMode(activity: Activity) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
