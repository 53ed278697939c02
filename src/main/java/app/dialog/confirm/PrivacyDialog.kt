/*
 * Builds a dialog that asks the user to confirm withdrawing consent to the privacy policy and user
 * agreement. It is 80% wide and has no animations. The message says that withdrawing clears all
 * data and exits the app. Confirming calls the listener and then dismisses, while cancelling only
 * dismisses.
 */
package app.dialog.confirm

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import app.feature.ui.page.util.setClickListener
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.util.SpanUtils

class PrivacyDialog(context: Context) : BaseDialog(context) {
    var listener: OnSureListener? = null
        private set

    interface OnSureListener {
        fun onClickSure()
    }

    /**
     * The property setter is private, so this method is the only way to register the listener.
     */
    fun setOnClickListen(onClickListen: OnSureListener) {
        listener = onClickListen
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_private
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
        findViewById<TextView>(R.id.tv_sure).setClickListener {
            listener?.onClickSure()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setClickListener { dismiss() }
        // The message is built in pieces so the app_name string resource can be inserted at each
        // of its three places.
        SpanUtils.with(findViewById<TextView>(R.id.tv_content))
            .append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
            .append(context.getString(R.string.app_name))
            .append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
            .append(context.getString(R.string.app_name))
            .append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
            .append(context.getString(R.string.app_name))
            .append("的服务。确定撤销?")
            .create()
    }
}
