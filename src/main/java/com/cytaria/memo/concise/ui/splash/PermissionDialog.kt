package com.cytaria.memo.concise.ui.splash

import android.app.Activity
import android.view.Gravity
import android.widget.TextView
import app.dialog.confirm.BaseDialog
import com.cytaria.memo.concise.R

/** Says why a permission is asked while Android asks for it: "0" the phone state, "1" the storage. */
class PermissionDialog(activity: Activity, private val type: String) : BaseDialog(activity) {

    override fun getLayoutId(): Int = R.layout.dialog_permission_explain

    override fun getWidthRatio(): Float = 0.92f

    /**
     * Nothing behind the dialog is dimmed.
     */
    override fun getDimAmount(): Float = 0f

    override fun initViews() {
        // The gravity is set in initViews, after BaseDialog has already sized the window.
        window?.setGravity(Gravity.TOP)
        // Any type other than "0" gets the storage text.
        if (type == "0") {
            findViewById<TextView>(R.id.tv_title).text = "设备信息权限使用说明"
            findViewById<TextView>(R.id.tv_content).text = "用于识别设备，保障账号与隐私箱的安全"
        } else {
            findViewById<TextView>(R.id.tv_title).text = "存储权限使用说明"
            findViewById<TextView>(R.id.tv_content).text = "用于保存和读取备忘中的图片、录音与涂鸦"
        }
    }
}
