package com.cytaria.memo.concise.ui.splash

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.dialog.confirm.BaseDialog
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.util.MmkvUtil

/** The first launch's agreement: the user agrees, or leaves for now. The links open the stored agreement pages. */
class AgreementDialog private constructor(activity: Activity, private val callBack: AgreementCallBack) : BaseDialog(activity) {

    interface AgreementCallBack {
        fun onAgree()

        fun onDelay()
    }

    override fun getLayoutId(): Int = R.layout.dialog_agreement

    override fun initViews() {
        // The dialog cannot be cancelled, so back and outside taps do nothing and only agree or
        // delay close it.
        setCancelable(false)
        val content = findViewById<TextView>(R.id.tv_content)
        content.text = SpannableStringBuilder("欢迎使用${context.getString(R.string.app_name)}！请您阅读并同意")
            .appendLink("《用户协议》", "user_agreement")
            .append("和")
            .appendLink("《隐私政策》", "privacy_agreement")
            .append("，我们将严格按照协议保护您的个人信息。")
        // Without LinkMovementMethod the ClickableSpans never receive taps.
        content.movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            dismiss()
            callBack.onAgree()
        }
        findViewById<TextView>(R.id.tv_delay).setOnClickListener {
            dismiss()
            callBack.onDelay()
        }
    }

    private fun SpannableStringBuilder.appendLink(text: String, key: String) = apply {
        // start is taken before the append, so the span covers exactly the added text.
        // EXCLUSIVE_EXCLUSIVE keeps later appends outside the span.
        val start = length
        append(text)
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = MmkvUtil.getString(key)
                // With no stored link, a tap does nothing.
                if (url.isNotEmpty()) context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }

            override fun updateDrawState(ds: android.text.TextPaint) {
                // super is not called, so the link gets this colour and no underline.
                ds.color = Color.parseColor("#C27E70")
            }
        }, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    companion object {
        fun showAgreementDialog(activity: Activity, callBack: AgreementCallBack) {
            AgreementDialog(activity, callBack).show()
        }
    }
}
