/*
 * Lets the user manage the security phone number, the privacy-password switch and the
 * fingerprint-unlock switch, with the server's security record and SharedPreferences as the
 * sources of truth. initWyView wires the click and switch listeners, initWyData loads state
 * through RefreshUser, and EventBus messages from other screens trigger a reload, a reset or a
 * fingerprint resync. The needClick and needClickHand flags are shared by listeners, RefreshUser
 * and onEvent so that a switch change made from code is skipped instead of handled as a user
 * action. Unbinding asks the view model for locked notes, and startObserve passes each one to
 * lockNote.
 */
package com.cytaria.memo.concise.ui.home.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import app.dialog.confirm.PhoneDialog
import app.dialog.confirm.showAlertDialog
import app.feature.ui.page.util.showToast
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.api.NEW_URL
import com.cytaria.memo.concise.api.WyRetrofitClientJJ
import com.cytaria.memo.concise.bean.FromLoginMsg
import com.cytaria.memo.concise.ui.base.JJBaseVMActivity
import com.cytaria.memo.concise.util.RxUtils
import com.cytaria.memo.concise.util.SharedPreUtils
import com.cytaria.memo.concise.util.StatusBarUtil
import com.cytaria.memo.concise.util.ToastUtils
import com.cytaria.memo.concise.util.isInternetAvailable
import com.cytaria.memo.concise.vm.NoteViewModel
import kotlinx.android.synthetic.main.jj_activity_password.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PasswordActivityJJ : JJBaseVMActivity<NoteViewModel>() {

    /**
     * True when the server record has a non-empty secureMobile; set only by RefreshUser. It
     * decides whether the privacy switch opens the number-password screen or asks for a phone
     * first, and whether unbinding is allowed.
     */
    var isSet = false
    var launch: Job? = null
    var mFingerprintManager: FingerprintManager? = null
    var phoneDialog: PhoneDialog? = null
    /**
     * Cleared just before code changes sw_privacy so the change event this fires only sets the
     * flag back to true.
     */
    var needClick = true
    /**
     * Same role as needClick, but for sw_hand.
     */
    var needClickHand = true

    override fun setWyLayoutId() = R.layout.jj_activity_password

    @SuppressLint("MissingPermission")
    override fun initWyView(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroy; onEvent receives messages only between the two
        // calls.
        EventBus.getDefault().register(this)
        StatusBarUtil.setPaddingSmart(this, rl_top)
        iv_back.onClick {
            finish()
        }
        var systemService = getSystemService(FingerprintManager::class.java)
        sw_privacy.onCheckedChange { _, isChecked ->
            if (needClick) {
                if (isSet) {
                    val intent = Intent(this@PasswordActivityJJ, NumberPassActivityJJ::class.java)
                    // The switch has already flipped when this runs, so the opposite value is
                    // passed on.
                    intent.putExtra("isChecked", !isChecked)
                    startActivity(intent)
                    // The switch stays in its new state, so the next change event, such as the one
                    // RefreshUser makes after a reload, only re-arms the flag.
                    needClick = false
                } else {
                    if (phoneDialog == null || phoneDialog?.isShowing == false) {
                        phoneDialog = PhoneDialog(
                            this@PasswordActivityJJ,
                            "请先设置安全手机，以便忘记隐私密码时可进行重置",
                            "", "1"
                        )
                    }
                    phoneDialog?.show()
                    needClick = false
                    // Without a phone the switch is forced back off; needClick is already false,
                    // so the event this fires is skipped.
                    sw_privacy.isChecked = false
                }
            } else {
                needClick = true
            }
        }

        // Before API level 23 the listener does nothing, and the switch keeps whatever the user
        // chose.
        sw_hand.onCheckedChange { _, isChecked ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (needClickHand) {
                    // Checks run in this order: no service, no hardware, no enrolled fingerprint
                    // (only when turning on), privacy switch off. Only when all pass is the choice
                    // saved under "isHand".
                    if (systemService == null) {
                        showToast("该设备暂不支持指纹功能")
                        sw_hand.isChecked = false
                        needClickHand = false
                        return@onCheckedChange


                    } else if (!systemService.isHardwareDetected) {
                        showToast("该设备暂不支持指纹功能")
                        sw_hand.isChecked = false
                        needClickHand = false
                        return@onCheckedChange
                    } else {
                        //判断是否录入了指纹
                        if (isChecked && !systemService.hasEnrolledFingerprints()) {
                            sw_hand.isChecked = false
                            needClickHand = false
                            showToast("请先给此设备添加指纹")
                            return@onCheckedChange
                        } else {
                            if (!sw_privacy.isChecked) {
                                // The flag is cleared before the switch is turned off, so the
                                // event this fires only re-arms it.
                                needClickHand = false
                                sw_hand.isChecked = false
                                showToast("请先开启隐私密码，以便指纹验证失败可用隐私密码验证")
                                return@onCheckedChange
                            } else {
                                SharedPreUtils.getInstance().setParam("isHand", isChecked)
                            }
                        }
                    }
                } else {
                    needClickHand = true
                }
            }
        }
        // Both branches open the same dialog, filled in with the current phone.
        cl_phone.onClick {
            if (isSet) {
                phoneDialog = PhoneDialog(
                    this@PasswordActivityJJ,
                    "安全手机用于忘记隐私密码时可进行重置操作",
                    phone, "1"
                )
                if (phoneDialog != null && !phoneDialog!!.isShowing) {
                    phoneDialog?.show()
                }
            } else {
                phoneDialog = PhoneDialog(
                    this@PasswordActivityJJ,
                    "安全手机用于忘记隐私密码时可进行重置操作",
                    phone, "1"
                )
                if (phoneDialog != null && !phoneDialog!!.isShowing) {
                    phoneDialog?.show()
                }
            }
        }
        RxUtils.doubleClick(cl_unbind, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (isSet) {
                    this@PasswordActivityJJ.showAlertDialog {
                        content = "解绑后，隐私项内容变为自动公开，确定解绑该账号吗？"
                        confirm = "确定"
                        cancel = "取消"
                        confirmListener = {
                            if (phoneDialog == null || phoneDialog?.isShowing == false) {
                                phoneDialog = PhoneDialog(this@PasswordActivityJJ, "安全手机号解绑", phone, "2")
                                phoneDialog!!.setListener(object : PhoneDialog.OnSureListener {
                                    override fun onSure() {
                                        //隐私项所有便签隐藏改为公开
                                        mViewModel.queryLockedNotes()
                                        //关闭指纹解锁
                                        sw_hand.isChecked = false
                                        SharedPreUtils.getInstance().setParam("isHand", false)
                                    }
                                })
                            }

                            phoneDialog?.show()
                        }
                    }
                } else {
                    ToastUtils.showLong("请先设置安全手机！")
                }
            }
        });
    }

    override fun initWyData() {
        RefreshUser()
        mFingerprintManager = getSystemService(FingerprintManager::class.java)
    }

    /**
     * Runs only when the network is up. Without it, a toast is shown and neither switch is
     * resynced.
     */
    private fun RefreshUser() {
        if (isInternetAvailable()) {
            // Runs on the main thread so the views can be updated straight after the suspending
            // request. The job is kept in launch.
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val querySecurity = WyRetrofitClientJJ(NEW_URL).service.getQuerySecurity()
                    dismissProgressDialog()
                    if (querySecurity.code == 200) {
                        if (querySecurity.data != null) {
                            if (TextUtils.isEmpty(querySecurity.data.secureMobile)) {
                                isSet = false
                                tv_phone.text = "未设置"
                            } else {
                                isSet = true
                                tv_phone.text = querySecurity.data.secureMobile
                            }
                            // Example: the switch is on and the server password is empty, so the
                            // new state is false. The states differ, so needClick becomes false.
                            // Setting the switch fires one change event, which only sets needClick
                            // back to true and opens no screen. If the states match, no event
                            // fires and the flag stays true.
                            needClick = sw_privacy.isChecked == !TextUtils.isEmpty(querySecurity.data.privacyPassword)
                            sw_privacy.isChecked = !TextUtils.isEmpty(querySecurity.data.privacyPassword)
                            privacyPassword = querySecurity.data.privacyPassword
                            // The password is copied to SharedPreferences under "pass" as well as
                            // to the field.
                            SharedPreUtils.getInstance().setParam("pass", privacyPassword)
                            phone = querySecurity.data.secureMobile
                        } else {
                            isSet = false
                            tv_phone.text = "未设置"
                        }


                    } else {
                        showToast(querySecurity.message)
                    }
                } catch (e: Exception) {
                    dismissProgressDialog()
                    showToast(e.toString())
                }
                //指纹同步
                needClickHand = sw_hand.isChecked == SharedPreUtils.getInstance().getParam("isHand", false) as Boolean
                sw_hand.isChecked = SharedPreUtils.getInstance().getParam("isHand", false) as Boolean
            }
        } else {
            showToast("网络连接失败")
            dismissProgressDialog()
        }

    }

    /**
     * Both filled by RefreshUser. phone fills in the phone dialogs.
     */
    var privacyPassword = ""
    var phone = ""

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FromLoginMsg) {
        if (event.tag == 1) {
            RefreshUser()
        } else if (event.tag == 2) {
            privacyPassword = ""
            needClick = true
            // If the switch is on, turning it off fires an event that this false value makes the
            // listener skip. If it is already off, no event fires and the flag stays true.
            needClickHand = !sw_hand.isChecked
            sw_hand.isChecked = false
            SharedPreUtils.getInstance().setParam("pass", privacyPassword)
            SharedPreUtils.getInstance().setParam("isHand", false)
        } else if (event.tag == 3) {
            needClickHand = sw_hand.isChecked == SharedPreUtils.getInstance().getParam("isHand", false) as Boolean
            sw_hand.isChecked = SharedPreUtils.getInstance().getParam("isHand", false) as Boolean
        }
    }

    override fun startObserve() {
        // Each emitted list is handed note by note to lockNote. This is the second step of the
        // unbind flow started by queryLockedNotes.
        mViewModel.lockedNotes.observe(this, Observer { lockedNotes ->
            lockedNotes.forEach {
                mViewModel.lockNote(it)
            }
        })
    }

    override fun initVM(): NoteViewModel = getViewModel()


}
