/*
 * Shows a dialog that binds or unbinds a phone number using an SMS verification code. `initViews`
 * wires two buttons. The send button checks the number, requests an SMS through
 * `RemoteDataSource`, then starts a countdown. The countdown runs on a main-looper `Handler` that
 * reposts itself each second, keeping the send button disabled until it reaches zero. The confirm
 * button needs both fields filled and a network connection. It then calls `setPhone` when `type`
 * is "1" and `cancelSecureMobile` otherwise. On code 200 it dismisses and posts `FromLoginMsg(1)`
 * to `EventBus`; on any other code it toasts the server message.
 */
package app.dialog.confirm

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.feature.ui.page.util.isMobileNumber
import app.feature.ui.page.util.onSuspendClick
import app.feature.ui.page.util.showToast
import app.repository.remote.RemoteDataSource
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.api.NEW_URL
import com.cytaria.memo.concise.api.WyRetrofitClientJJ
import com.cytaria.memo.concise.bean.CancelSecureMobileBean
import com.cytaria.memo.concise.bean.FromLoginMsg
import com.cytaria.memo.concise.bean.SettingSecureBean
import com.cytaria.memo.concise.util.ToastUtils
import com.cytaria.memo.concise.util.isInternetAvailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * `text` becomes the message shown in `tv_msg`, and `phone` pre-fills the number field.
 */
class PhoneDialog(
    context: Activity,
    text: String,
    phone: String,
    type: String
) : BaseDialog(context) {

    /**
     * Assigned only through `setListener`, and called only after a successful unbind.
     */
    var onSureListener: OnSureListener? = null
        private set

    val activity: Activity

    private var message: String = ""

    private var phone: String = ""

    val type: String

    init {
        this.activity = context
        this.phone = phone
        this.type = type
        message = text
    }

    fun setListener(listener: OnSureListener) {
        onSureListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_phone
    }

    override fun getTitleView(): View? = null

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun getFooterView(): View? {
        return null
    }

    override fun initViews() {
        setCanceledOnTouchOutside(true)
        findViewById<EditText>(R.id.ed_phone).setText(phone)
        if (phone == "" || phone == "未设置") {
            phone = "请输入手机号"
        }

        val tvMsg = findViewById<TextView>(R.id.tv_msg)
        tvMsg.text = message

        // Both checks must pass: exactly 11 characters, and `isMobileNumber` accepting the text;
        // otherwise only a toast is shown.
        findViewById<TextView>(R.id.tv_send).onSuspendClick {
            if (findViewById<EditText>(R.id.ed_phone).text.toString()
                    .length != 11 || !isMobileNumber(findViewById<EditText>(R.id.ed_phone).text.toString())
            ) {
                showToast("请输入正确的手机号码")
                return@onSuspendClick
            }

            val map: MutableMap<String, Any> = HashMap()
            map["phoneNumber"] = findViewById<EditText>(R.id.ed_phone).text.toString()
            val remoteData = RemoteDataSource()
            remoteData.getSMS(map)
            // Resetting to 60 and sending an immediate message starts the countdown. The first
            // handled message shows "59S", and the button is re-enabled when the count hits 0,
            // about 59 seconds later.
            countdown = 60
            handler.sendEmptyMessage(countdownWhat)
        }


        findViewById<TextView>(R.id.btn_confirm).onSuspendClick {
            // If either field is empty, the click does nothing and shows no message.
            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.ed_phone).text) && !TextUtils.isEmpty(
                    findViewById<EditText>(R.id.ed_code).text
                )
            ) {
                if (isInternetAvailable()) {
                    // Only the exact string "1" binds; every other value of `type` takes the
                    // unbind path.
                    if (type == "1") {
                        //绑定手机号
                        CoroutineScope(Dispatchers.Main).launch {
                            // Any exception from building the request or the network call is
                            // caught and its `toString()` is shown as a toast.
                            try {
                                val setSecureBean = SettingSecureBean()
                                setSecureBean.mobile =
                                    findViewById<EditText>(R.id.ed_phone).text.toString()
                                setSecureBean.verifyCode =
                                    findViewById<EditText>(R.id.ed_code).text.toString()
                                val api = WyRetrofitClientJJ(NEW_URL).service
                                val baseResponse = api.setPhone(setSecureBean)
                                // Only code 200 counts as success; any other code shows the
                                // server's message and leaves the dialog open.
                                if (baseResponse.code == 200) {
                                    dismiss()
                                    // Posted after `dismiss`, so `EventBus` subscribers learn of
                                    // the change once the dialog is closed.
                                    EventBus.getDefault().post(FromLoginMsg(1))
                                } else {
                                    showToast(baseResponse.message)
                                }
                            } catch (ex: Exception) {
                                showToast(ex.toString())
                            }
                        }
                    } else {
                        //解绑手机号
                        CoroutineScope(Dispatchers.Main).launch {
                            try {
                                val mobile = findViewById<EditText>(R.id.ed_code).text.toString()
                                val setSecureBean = CancelSecureMobileBean(mobile)
                                val api = WyRetrofitClientJJ(NEW_URL).service
                                val baseResponse = api.cancelSecureMobile(setSecureBean)
                                if (baseResponse.code == 200) {
                                    ToastUtils.showLong("解绑成功")
                                    // The listener is notified before the dialog closes and before
                                    // the event is posted.
                                    onSureListener!!.onSure()
                                    dismiss()
                                    EventBus.getDefault().post(FromLoginMsg(1))
                                } else {
                                    showToast(baseResponse.message)
                                }
                            } catch (ex: Exception) {
                                showToast(ex.toString())
                            }
                        }
                    }
                } else {
                    showToast("网络连接失败")
                }

            }
        }
    }

    /**
     * The only message id the handler reacts to; other ids are ignored.
     */
    val countdownWhat = 0x00001

    /**
     * Seconds left before the send button is enabled again; each send click resets it to 60.
     */
    var countdown = 60

    /**
     * Bound to the main looper, so view updates in `handleMessage` run on the UI thread. Each tick
     * schedules the next one 1000 ms later.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == countdownWhat){
                countdown--
                if (countdown>0){

                    setSendEnabled(false)
                    // Scheduling the next tick here is what keeps the countdown running; without
                    // it, the count would stop after one step.
                    sendEmptyMessageDelayed(countdownWhat, 1000)
                    findViewById<TextView>(R.id.tv_send).text = "${countdown}S后重新发送"
                    findViewById<TextView>(R.id.tv_send).isEnabled = false
                }else{
                    setSendEnabled(true)
                    // Clears any pending messages, so the countdown loop ends until the next send
                    // click starts it again.
                    removeCallbacksAndMessages(null)
                    findViewById<TextView>(R.id.tv_send).text = "重新获取验证码"
                    findViewById<TextView>(R.id.tv_send).isEnabled = true
                }
            }
        }

    }
    fun setSendEnabled(enabled: Boolean) {

    }

    /**
     * Implemented by the caller to react when unbinding succeeds.
     */
    interface OnSureListener {
        fun onSure()
    }

}
