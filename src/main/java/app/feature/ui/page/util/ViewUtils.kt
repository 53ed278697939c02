/*
 * Gathers activity and view helpers: keyboard height tracking, listener adapters, per-view edit
 * data kept in a tag, color and attribute lookups, soft input hiding, phone number checks, system
 * bar heights, main-thread toasts and coroutine clicks. The keyboard tracker uses the status and
 * navigation bar readers below to remove the bars from the hidden area.
 */
package app.feature.ui.page.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.bean.EditDataBean
import com.cytaria.memo.concise.util.ThreadUtils
import com.cytaria.memo.concise.wyapp.MyApplicationJJ
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.regex.Pattern

// Reports the keyboard height (visible frame minus status and navigation bars) whenever it changes
fun Activity.observeKeyboard(activity: Activity, listener: (Int) -> Unit) {
    // Holds the last reported height; starting at -1 lets the first layout pass report its value.
    var cacheHeight = -1
    val window = activity.window
    val decorView = window.decorView

    val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        val height = rect.height()
        val otherHeight = getStatusBarHeight(activity) + getNavigationBarHeight(activity)
        // Example: a decor height of 2340, a visible frame of 1400, a status bar of 80 and a
        // navigation bar of 130 give 2340 - 1400 - 210 = 730.
        val keyboardHeight = decorView.height - height - otherHeight
        // Global layout fires on many passes, so only a height that differs from the last one
        // reaches the listener.
        if (cacheHeight != keyboardHeight) {
            listener.invoke(keyboardHeight)
        }
        cacheHeight = keyboardHeight
    }
    decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
}

/**
 * Collapses the three-method seek bar listener into one lambda; touch start and stop do nothing.
 */
internal fun SeekBar.setOnProgressChanged(listener: (seekBar: SeekBar, progress: Int, fromUser: Boolean) -> Unit) {
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

        override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

        override fun onStopTrackingTouch(seekBar: SeekBar) = Unit

        override fun onProgressChanged(
            seekBar: SeekBar,
            progress: Int,
            fromUser: Boolean
        ) {
            listener(seekBar, progress, fromUser)
        }

    })
}

/**
 * Resolves attrId against the theme into this TypedValue, following references, and returns the
 * resulting resource ID.
 */
internal fun TypedValue.resourceId(attrId: Int, theme: Resources.Theme): Int {
    theme.resolveAttribute(attrId, this, true)
    return this.resourceId
}

/**
 * Edit data stored in the view's tag; created and stored on first access.
 */
internal var View.editData: EditDataBean
    get() {
        // tvSave serves only as the tag key. A missing or non-EditDataBean tag yields a fresh bean
        // that is stored, so later reads return that same instance.
        val editData = getTag(R.id.tvSave) as? EditDataBean
        return if (editData == null) {
            val newEditData = EditDataBean()
            setTag(R.id.tvSave, newEditData)
            newEditData
        } else {
            editData
        }
    }
    set(value) {
        setTag(R.id.tvSave, value)
    }

internal fun Context.color(colorId: Int) = ContextCompat.getColor(this, colorId)

internal fun View.color(colorId: Int) = context.color(colorId)

@Suppress("UNCHECKED_CAST")
fun <T : View> T.setClickListener(block: (T) -> Unit) {
    // The cast holds because the listener is attached to this view, which is of type T.
    setOnClickListener { block(it as T) }
}

fun View.hideSoftInput() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
        windowToken,
        0
    )
}

// 验证手机号
fun isMobileNumber(mobiles: String?): Boolean {
    // Accepts exactly 11 digits, a leading 1 and a second digit from 3 to 9; for example
    // 13812345678 passes and 12812345678 fails. A null input makes matcher throw, which the catch
    // turns into false.
    var flag = false
    try {
        val p = Pattern.compile("^1[3-9]\\d{9}$")
        val m = p.matcher(mobiles)
        flag = m.matches()
    } catch (e: Exception) {
        flag = false
    }
    return flag
}

fun hideKeyboard(activity: Activity?, v: View?) {
    if (activity != null && v != null) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }
}

fun getStatusBarHeight(activity: Activity) = readStatusBarHeight(activity)

fun getNavigationBarHeight(activity: Activity) = readNavigationBarHeight(activity)

fun readNavigationBarHeight(activity: Activity): Int {
    val resources = activity.resources
    // The ID is 0 when the platform has no such dimension, and the height then counts as 0.
    val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (resourceId != 0) resources.getDimensionPixelSize(resourceId) else 0
}

fun readStatusBarHeight(activity: Activity): Int {

    val resources = activity.resources
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return resources.getDimensionPixelSize(resourceId)
}

fun showToast(str: String) {
    // Posting to the UI thread lets any thread call this, and the application context means no
    // activity must be alive.
    ThreadUtils.runOnUiThread {
        Toast.makeText(MyApplicationJJ.CONTEXT, str, Toast.LENGTH_LONG).show()
    }
}

/** A click runs [block] as a coroutine on the main thread. */
fun View.onSuspendClick(block: suspend (View) -> Unit) {
    // Each click launches its own coroutine in a new main-dispatcher scope, so rapid clicks can
    // run block interleaved.
    setOnClickListener { v -> CoroutineScope(Dispatchers.Main).launch { block(v) } }
}
