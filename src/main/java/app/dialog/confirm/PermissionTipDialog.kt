/*
 * Shows a permission tip in a dialog that is 80% wide and has no show or dismiss animation. The
 * bt_cancle button calls the listener's sure() and then dismisses, while bt_quit only dismisses.
 */
package app.dialog.confirm

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.TextView
import com.cytaria.memo.concise.R

class PermissionTipDialog(tip: String, activity: Activity) :
    BaseDialog(activity) {

    interface PermissionTipDialogCallback {
        fun sure()
    }

    private var tip: String? = tip

    var listener: PermissionTipDialogCallback? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_permission
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun getShowAnimator(): AnimatorSet? {
        return null
    }

    override fun getDismissAnimator(): AnimatorSet? {
        return null
    }

    override fun initViews() {
        // A null or empty tip leaves the layout's own text in place.
        if (!tip.isNullOrEmpty()) {
            val tvPermissionTip = findViewById<TextView>(R.id.tv_permission_tip)
            tvPermissionTip.text = tip
        }
        // The listener is read at click time, so it may be assigned after construction.
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            listener?.sure()
            dismiss()
        }
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            dismiss()
        }
    }
}
