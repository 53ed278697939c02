package com.cytaria.memo.concise.ui.home.setting

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.dialog.confirm.CancelAccountDialog
import app.dialog.confirm.PrivacyDialog
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.ui.base.JJBaseActivity
import com.cytaria.memo.concise.ui.mine.AboutUsActivityJJ
import com.cytaria.memo.concise.util.MmkvUtil
import com.cytaria.memo.concise.util.StatusBarUtil
import com.cytaria.memo.concise.util.ToastUtils

/** Settings: the agreements, about, revoking consent and cancelling the account. */
class SettingAllActivityJJ : JJBaseActivity() {

    override fun setWyLayoutId(): Int = R.layout.activity_setting_all

    override fun initWyView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_title))
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initWyData() {
        // the links the splash stored from the backend
        mapOf(
            R.id.rl_user_agreement to "user_agreement",
            R.id.rl_privacy_agreement to "privacy_agreement",
            R.id.rl_sdk_list to "sdk_list_agreement",
            R.id.rl_detailed_list to "detailed_list_agreement"
        ).forEach { (row, key) ->
            findViewById<View>(row).setOnClickListener {
                val url = MmkvUtil.getString(key)
                // An empty value means no link is stored, and that is shown to the user as a
                // network failure.
                if (url.isEmpty()) ToastUtils.showShort("网络连接失败") else startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
        findViewById<View>(R.id.rl_about).setOnClickListener { startActivity(Intent(this, AboutUsActivityJJ::class.java)) }
        findViewById<View>(R.id.rl_revoke).setOnClickListener {
            // Revoking consent wipes all data after this one confirmation.
            PrivacyDialog(this).apply {
                setOnClickListen(object : PrivacyDialog.OnSureListener {
                    override fun onClickSure() = clearDataAndLeave()
                })
            }.show()
        }
        findViewById<View>(R.id.rl_cancel_account).setOnClickListener {
            // Cancelling the account needs two confirmations. Agreeing in the first dialog opens a
            // second one, and only agreeing there wipes the data.
            CancelAccountDialog(this, 0).apply {
                setOnClickListen(object : CancelAccountDialog.CancelAccountListener {
                    override fun onClickAgree() {
                        CancelAccountDialog(this@SettingAllActivityJJ, 1).apply {
                            setOnClickListen(object : CancelAccountDialog.CancelAccountListener {
                                override fun onClickAgree() = clearDataAndLeave()
                            })
                        }.show()
                    }
                })
            }.show()
        }
    }

    /** Wipes everything the app keeps on the device; Android then ends the app. */
    private fun clearDataAndLeave() {
        (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
        // The result of the clear is ignored, and finishAffinity closes this task's screens either
        // way.
        finishAffinity()
    }
}
