/*
 * Shows a yes/no dialog that passes each button tap to a YesNoListener and can be cancelled by
 * touching outside it. Neither button dismisses the dialog, so closing it is left to the listener
 * or the caller.
 */
package app.dialog.confirm

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.cytaria.memo.concise.R

class ConfirmDialog(context: Context) : BaseDialog(context) {


    override fun getLayoutId(): Int {
        return R.layout.dialog_confirm
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        this.setCanceledOnTouchOutside(true)
        // With no listener set, both buttons do nothing and the dialog stays open.
        findViewById<TextView>(R.id.tv_no).setOnClickListener {
            listener?.onNo()
        }
        findViewById<TextView>(R.id.tv_yes).setOnClickListener {
            listener?.onYes()
        }
    }

    override fun getWidthRatio(): Float {
        return .8f
    }


    override fun getShowAnimator(): AnimatorSet? {
        return null
    }

    override fun getDismissAnimator(): AnimatorSet? {
        return null
    }

    private var listener: YesNoListener? = null

    fun setListener(listener: YesNoListener?) {
        this.listener = listener
    }

    interface YesNoListener {
        fun onYes()
        fun onNo()
    }
}
