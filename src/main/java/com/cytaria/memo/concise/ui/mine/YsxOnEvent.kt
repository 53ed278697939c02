/*
 * Handles a click on the privacy-box row. It first checks connectivity, then runs the security
 * query in a main-thread coroutine whose Job is kept in the activity's launch field. A 200 reply
 * with no data, or with an empty password, brings up a prompt to create a password. A non-empty
 * password is stored locally and opens NumberPassActivityJJ to enter it. Non-200 replies and any
 * exception end as a toast, so the click never crashes the screen.
 */
package com.cytaria.memo.concise.ui.mine

import android.content.Intent
import android.text.TextUtils
import app.dialog.confirm.showAlertDialog
import app.feature.ui.page.util.showToast
import com.cytaria.memo.concise.api.NEW_URL
import com.cytaria.memo.concise.api.WyRetrofitClientJJ
import com.cytaria.memo.concise.ui.home.setting.NumberPassActivityJJ
import com.cytaria.memo.concise.ui.home.setting.PasswordActivityJJ
import com.cytaria.memo.concise.util.RxUtils
import com.cytaria.memo.concise.util.SharedPreUtils
import com.cytaria.memo.concise.util.isInternetAvailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class YsxOnEvent(private val activity: MineActivityJJ) : RxUtils.OnEvent {
    override fun onEventClick() {
        // When offline, nothing is requested and activity.launch keeps its previous value.
        if (isInternetAvailable()) {
            // The Main dispatcher lets the dialog and startActivity calls below run directly
            // inside the coroutine.
            activity.launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val querySecurity =
                        WyRetrofitClientJJ(NEW_URL).service.getQuerySecurity()
                    // Only code 200 is treated as success; any other code shows the server's
                    // message.
                    if (querySecurity.code == 200) {
                        // Null data is handled as "no password set yet".
                        if (querySecurity.data==null){
                            activity.showAlertDialog {
                                content = "请先设置您的隐私箱密码，设置成功后浏览上锁备忘需密码访问" // 设置提示类容
                                confirm = "前往设置" // 设置 Positive 类型按钮上的字
                                cancel = "确认退出" // 设置 Negative 类型按钮上的字
                                confirmListener = { // 设置 Positive 类型按钮的点击回调
                                    activity.startActivity(
                                        Intent(
                                            activity,
                                            PasswordActivityJJ::class.java
                                        )
                                    )
                                }
                            }
                            // Clears the local password and the hand flag, so no earlier local
                            // values remain once the server reports none.
                            SharedPreUtils.getInstance().setParam("pass", "")
                            SharedPreUtils.getInstance().setParam("isHand", false)
                        }else{
                            // The server value is written first and then read back. An empty
                            // privacyPassword therefore falls through to the same set-password
                            // prompt as null data.
                            SharedPreUtils.getInstance()
                                .setParam("pass", querySecurity.data.privacyPassword)
                            if (!TextUtils.isEmpty(
                                    SharedPreUtils.getInstance().getParam("pass", "").toString()
                                )
                            ) {
                                val intent =
                                    Intent(activity, NumberPassActivityJJ::class.java).apply {
                                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    }
                                // Passes isCode true, formMain 1 and the stored isHand flag, which
                                // defaults to false.
                                intent.putExtra("isCode", true)
                                intent.putExtra(
                                    "isHand",
                                    SharedPreUtils.getInstance().getParam("isHand", false) as Boolean
                                )
                                intent.putExtra("formMain", 1)
                                activity.startActivity(intent)
                            } else {
                                activity.showAlertDialog {
                                    content = "请先设置您的隐私箱密码，设置成功后浏览上锁备忘需密码访问" // 设置提示类容
                                    confirm = "前往设置" // 设置 Positive 类型按钮上的字
                                    cancel = "确认退出" // 设置 Negative 类型按钮上的字
                                    confirmListener = {  // 设置 Positive 类型按钮的点击回调
                                        activity.startActivity(
                                            Intent(
                                                activity,
                                                PasswordActivityJJ::class.java
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        showToast(querySecurity.message)
                    }
                } catch (e: Exception) {
                    // Any exception from building the client, the request or the branches above is
                    // shown through its toString.
                    showToast(e.toString())
                }

            }
        } else {
            showToast("网络连接失败")
        }
    }
}
