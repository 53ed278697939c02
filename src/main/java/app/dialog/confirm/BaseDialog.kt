package app.dialog.confirm

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout

/**
 * A dialog showing [getLayoutId] at [getWidthRatio] of the screen's width on a transparent window, dimmed behind
 * by [getDimAmount], between an optional title and footer view; [initViews] then binds it.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract fun getLayoutId(): Int

    open fun initViews() {}

    open fun getWidthRatio(): Float = 0.8f

    open fun getDimAmount(): Float = 0.5f

    open fun getShowAnimator(): AnimatorSet? = null

    open fun getDismissAnimator(): AnimatorSet? = null

    open fun getTitleView(): View? = null

    open fun getFooterView(): View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val title = getTitleView()
        val footer = getFooterView()
        if (title == null && footer == null) {
            setContentView(getLayoutId())
        } else {
            // With a title or footer, the layout is inflated into the middle of a vertical
            // LinearLayout between them.
            setContentView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                title?.let { addView(it) }
                LayoutInflater.from(context).inflate(getLayoutId(), this, true)
                footer?.let { addView(it) }
            })
        }
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The width is a share of the screen: 1080 px at 0.8 gives 864 px. The height follows
            // the content.
            setLayout((context.resources.displayMetrics.widthPixels * getWidthRatio()).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            setDimAmount(getDimAmount())
        }
        // initViews runs last, so the content and window settings are in place when it looks up
        // views.
        initViews()
    }

    override fun show() {
        super.show()
        getShowAnimator()?.start()
    }

    override fun dismiss() {
        // Without a dismiss animator the dialog closes at once. Otherwise it closes only when the
        // animation ends.
        val animator = getDismissAnimator()
        if (animator == null) {
            super.dismiss()
            return
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super@BaseDialog.dismiss()
            }
        })
        animator.start()
    }
}
