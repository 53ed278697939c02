/*
 * Shows an account-cancellation dialog whose button, title and body text depend on type. The sure
 * button notifies the registered CancelAccountListener and then dismisses, while cancel only
 * dismisses. The width ratio is 0.8 and there are no animations.
 */
package app.dialog.confirm

import android.animation.AnimatorSet
import android.content.Context
import android.text.Html
import android.widget.TextView
import app.feature.ui.page.util.setClickListener
import com.cytaria.memo.concise.R

class CancelAccountDialog(context: Context, private var type: Int) : BaseDialog(context) {


    override fun initViews() {
        // Only type 1 gets the "确定"/"确认注销" wording; any other value, such as 0 or 2, gets the "注销"
        // warning text.
        if (type == 1) {
            findViewById<TextView>(R.id.tv_sure).text = "确定"
            findViewById<TextView>(R.id.tv_title).text = "确认注销"
            // Html.fromHtml turns the font tag into red-colored text inside the TextView.
            findViewById<TextView>(R.id.tv_content).text =
                Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        } else {
            findViewById<TextView>(R.id.tv_sure).text = "注销"
            findViewById<TextView>(R.id.tv_title).text = "注销提示"
            findViewById<TextView>(R.id.tv_content).text =
                Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }

        // The listener runs before dismiss; with no listener set, tapping sure only closes the
        // dialog.
        findViewById<TextView>(R.id.tv_sure).setClickListener {
            listener?.onClickAgree()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).setClickListener {
            dismiss()
        }
    }

    fun setOnClickListen(onClickListen: CancelAccountListener) {
        listener = onClickListen
    }

    /**
     * The private setter means only setOnClickListen can replace the listener.
     */
    var listener: CancelAccountListener? = null
        private set

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun getDismissAnimator(): AnimatorSet? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_cancel_account
    }

    override fun getShowAnimator(): AnimatorSet? {
        return null
    }

    interface CancelAccountListener {
        fun onClickAgree()
    }
}
