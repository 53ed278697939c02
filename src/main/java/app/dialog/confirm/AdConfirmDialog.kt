/*
 * Shows a confirmation dialog whose title, message, button texts, cancel-button visibility and
 * listeners all come from a mutable Builder, and which can also load a native ad into a frame
 * container. In initViews, the confirm and cancel buttons each call their own optional listener
 * and then dismiss the dialog, while the close icon dismisses without calling either listener. The
 * ad is requested only when the builder asks for it and both YSky checks pass, and loading it
 * needs the Activity found behind the dialog's context.
 */
package app.dialog.confirm

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.gzh.base.YSky
import com.gzh.luck.na_and_vi.LuckSource
import com.cytaria.memo.concise.R

class AdConfirmDialog(context: Context, val builder: Builder) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_ad_confirm
    }

    override fun initViews() {
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            builder.confirmListener?.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            builder.cancelListener?.invoke()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_title).text = builder.title
        findViewById<TextView>(R.id.tv_content).text = builder.content
        findViewById<TextView>(R.id.btn_confirm).text = builder.confirm
        findViewById<TextView>(R.id.btn_cancel).text = builder.cancel
        // GONE takes the cancel button out of the layout entirely, so the confirm button is then
        // laid out alone.
        findViewById<TextView>(R.id.btn_cancel).visibility = if (builder.cancelVisible) View.VISIBLE else View.GONE

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        // All three conditions must be true to load the ad; if no Activity sits behind the
        // context, the !! below throws instead of skipping the ad.
        if (builder.isShowAd && YSky.getYIsShow() && YSky.isYTagApp()) {
            val activity = findActivity(context)!!
            LuckSource.Builder(
                activity,
                YSky.findXBeanByPositionId(YSky.decode(YSky.XT_NATIVE))
            ).setViewGroup(findViewById<FrameLayout>(R.id.fl_c)).setPreload(true).builder().load()
        }
    }

    // Unwraps ContextWrapper layers until the hosting Activity is found
    fun findActivity(context: Context?): Activity? {
        // Recurses through each baseContext; for example, a ContextWrapper around an Activity
        // returns that Activity, and any context that is neither gives null.
        if (context == null) {
            return null
        }
        if (context is Activity) {
            return context
        }
        if (context is ContextWrapper) {
            return findActivity(context.baseContext)
        }
        return null
    }

    /**
     * Returning null for both animators means this dialog supplies no show or dismiss animation of
     * its own.
     */
    override fun getShowAnimator(): AnimatorSet? {
        return null
    }

    override fun getDismissAnimator(): AnimatorSet? {
        return null
    }

    override fun getWidthRatio(): Float {
        return 0.8F
    }


    data class Builder(
        var title: String = "温馨提示",
        var content: String = "",
        var isShowAd: Boolean = false,
        var confirm: String = "确认",
        var cancel: String = "取消",
        var cancelVisible: Boolean = true
    ) {
        /**
         * The listeners are declared outside the constructor, so the data class's equals,
         * hashCode, toString and copy leave them out.
         */
        var confirmListener: (() -> Unit)? = null
        var cancelListener: (() -> Unit)? = null
    }

}
