/*
 * Collects a feedback message and an 11-digit mobile number, validates both, and passes a
 * FeedbackBean to FeedbackViewModel for submission. The base activity drives setup through the
 * overridden hooks: setWyLayoutId supplies the layout, initVM gets the view model from Koin,
 * initWyView binds the listeners, and startObserve subscribes to feedbackResult. Choosing a radio
 * option sets feedbackType and recolors the four options, using the isNight preference to pick the
 * highlight color. When the view model posts a result, it is shown as a toast and the screen
 * closes. A bottom dialog lets the user copy a fixed contact string.
 */
package com.cytaria.memo.concise.ui.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.bean.FeedbackBean
import com.cytaria.memo.concise.ui.base.JJBaseVMActivity
import com.cytaria.memo.concise.util.AppUtils
import com.cytaria.memo.concise.util.DeviceUtils
import com.cytaria.memo.concise.util.SPUtils
import com.cytaria.memo.concise.util.StatusBarUtil
import com.cytaria.memo.concise.util.StringUtils
import com.cytaria.memo.concise.util.ToastUtils
import com.cytaria.memo.concise.vm.FeedbackViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel

import app.feature.ui.page.util.isMobileNumber

class FeedbackActivityJJ : JJBaseVMActivity<FeedbackViewModel>(){
    /**
     * Starts at 1, the same value the rb_jy branch sets, and rb_jy is the option colored as
     * selected in initWyView. If the user never changes the selection, 1 is what gets submitted.
     */
    var feedbackType = 1
    /**
     * Read once from SPUtils in initWyView, so the color choices use the preference as it was when
     * the screen opened.
     */
    var isNight = false
    /**
     * Created on the first showContact call and reused on later calls.
     */
    private var mDialog: Dialog? = null
    override fun startObserve() {
        // Every value posted to feedbackResult is shown as a toast and then closes the activity,
        // so the screen stays open until the view model responds.
        mViewModel.feedbackResult.observe(this, Observer {
            ToastUtils.showShort(it)
            finish()
        })
    }

    override fun initWyView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<ConstraintLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        // Must be read before any option is colored, because the rb_jy color below and every
        // branch of the checked-change listener depend on it.
        isNight = SPUtils.getInstance().getBoolean("isNight", false)
        if (isNight) {
            findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.white))
        } else {
            findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.black))
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Checks the field's whole text rather than the changed segment, so the toast
                // repeats on each edit while the length is 200 or more. Example: typing a 201st
                // character, or deleting from 205 down to 204, still shows it.
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) {
                    ToastUtils.showShort("已达到最大输入限制")
                }

            }

            override fun afterTextChanged(s: Editable) {
            }

        })
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
            // Maps rb_ts to 2, rb_jy to 1, rb_gz to 3 and rb_qt to 99. The chosen option turns
            // white at night and black otherwise, and the other three turn gray. Any other id
            // leaves feedbackType and the colors unchanged.
            override fun onCheckedChanged(group: RadioGroup?, checkId: Int) {
                when (checkId) {
                    R.id.rb_ts -> {
                        feedbackType = 2
                        if (isNight) {
                            findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.white))
                        } else {
                            findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.black))
                        }
                        findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.gray))
                        findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.gray))
                        findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.gray))


                    }
                    R.id.rb_jy -> {
                        feedbackType = 1
                        if (isNight) {
                            findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.white))
                        } else {
                            findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.black))
                        }
                        findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.gray))
                        findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.gray))
                        findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.gray))

                    }
                    R.id.rb_gz -> {
                        feedbackType = 3
                        if (isNight) {
                            findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.white))
                        } else {
                            findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.black))
                        }
                        findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.gray))
                        findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.gray))
                        findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.gray))

                    }
                    R.id.rb_qt -> {
                        feedbackType = 99
                        if (isNight) {
                            findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.white))
                        } else {
                            findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.black))
                        }
                        findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.gray))
                        findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.gray))
                        findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.gray))

                    }
                }
            }

        })
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            // The phone check runs first, on untrimmed text, and must pass both the exact length
            // of 11 and isMobileNumber. Example: eleven digits followed by a space have length 12
            // and get the phone-number toast even though trimming would have made them valid.
            if (findViewById<EditText>(R.id.et_phone).text.toString().length == 11 && isMobileNumber(findViewById<EditText>(R.id.et_phone).text.toString())) {
                // Trimming removes every character at or below a space, which covers spaces and
                // control characters. So content made only of blanks or newlines counts as empty,
                // and nothing is submitted.
                if (StringUtils.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }) || StringUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' })) {
                    ToastUtils.showShort("反馈内容或者联系人不能为空")
                } else {
                    if (findViewById<EditText>(R.id.et_phone).text.toString().length == 11) {
                        val feedbackBean =
                            FeedbackBean()
                        // appSource is a fixed literal. Version and device id come from the
                        // utility classes, so only content, contact and type depend on user input.
                        feedbackBean.appSource = "jjbwl"
                        feedbackBean.appVersion = AppUtils.getAppVersionName()
                        feedbackBean.deviceId = DeviceUtils.getUniqueDeviceId()
                        feedbackBean.content =
                            findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
                        feedbackBean.contactInformation =
                            findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
                        feedbackBean.feedbackType = feedbackType
                        // The outcome does not come back here. It arrives through feedbackResult,
                        // which startObserve turns into a toast followed by finish().
                        mViewModel.submitFeedback(feedbackBean)
                    }
                }
            } else {
                ToastUtils.showShort("请输入正确的手机号码")
            }

        }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showContact()
        }

    }

    override fun initVM(): FeedbackViewModel {
        return getViewModel<FeedbackViewModel>()
    }

    /**
     * The dialog object is reused, but setContentView runs on every call. This replaces the
     * content views and binds the close and copy listeners again each time the dialog opens.
     */
    private fun showContact() {
        if (mDialog == null) {
            mDialog = Dialog(this, R.style.BottomDialog)
        }
        mDialog!!.setContentView(R.layout.wx_contact)
        mDialog!!.findViewById<View>(R.id.iv_close).setOnClickListener {
            mDialog!!.dismiss()
        }
        mDialog!!.findViewById<View>(R.id.tv_copywx).setOnClickListener {
            // Looked up on each tap rather than stored, so no clipboard reference outlives the
            // click.
            val clipboard: ClipboardManager =
                getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the fixed literal under the label "Label". The toast uses the application
            // context rather than the activity.
            val clip: ClipData = ClipData.newPlainText("Label", "1234567890")
            clipboard.setPrimaryClip(clip)
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }
        // A tap outside the dialog dismisses it, in addition to the close button.
        mDialog!!.setCanceledOnTouchOutside(true)
        mDialog!!.show()
    }

    /**
     * Left empty: no data is loaded at startup, and all setup happens in initWyView.
     */
    override fun initWyData() {

    }

    /**
     * The base activity inflates this layout, and every findViewById call in this class depends on
     * the ids it defines.
     */
    override fun setWyLayoutId(): Int {
        return R.layout.activity_feedback
    }


}
