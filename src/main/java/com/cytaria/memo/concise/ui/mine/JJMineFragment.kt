/*
 * Drives the personal-center tab. It optionally loads a LuckSource view into fl_mine, wires a
 * day/night toggle and the row taps that open other screens, and shows the stored consecutive-day
 * count. The toggle and onResume both read the "isNight" flag from SPUtils, so the icon stays in
 * step with the stored mode after returning from other screens. The privacy-box row first fetches
 * the security record over the network. Depending on whether a password comes back, it opens the
 * number-password screen or asks the user to set one.
 */
package com.cytaria.memo.concise.ui.mine

import android.content.Intent
import android.text.TextUtils
import android.widget.TextView

import com.gzh.base.YSky
import com.gzh.luck.na_and_vi.LuckSource
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.api.ApiServiceJJ
import com.cytaria.memo.concise.api.NEW_URL
import com.cytaria.memo.concise.api.WyRetrofitClientJJ
import com.cytaria.memo.concise.bean.WallMsg
import com.cytaria.memo.concise.ui.base.JJBaseFragment
import com.cytaria.memo.concise.ui.home.setting.NumberPassActivityJJ
import com.cytaria.memo.concise.ui.home.setting.PasswordActivityJJ
import com.cytaria.memo.concise.ui.home.setting.SettingAllActivityJJ
import com.cytaria.memo.concise.util.RxUtils
import com.cytaria.memo.concise.util.SPUtils
import com.cytaria.memo.concise.util.SharedPreUtils
import com.cytaria.memo.concise.util.isInternetAvailable
import com.cytaria.memo.concise.view.skin.SkinManager

import kotlinx.android.synthetic.main.jj_fragment_mine.*

import org.greenrobot.eventbus.EventBus

import app.dialog.confirm.showAlertDialog
import app.feature.ui.page.util.showToast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

//个人中心
class JJMineFragment : JJBaseFragment() {

    /**
     * Holds the Job of the latest privacy-box request; each tap replaces it with a new one.
     */
    var launch: Job? = null

    override fun setWyLayoutResId(): Int {
        return R.layout.jj_fragment_mine
    }

    override fun initWyData() {
        // Both YSky checks must pass, otherwise fl_mine is left untouched.
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            val findXBeanByPositionId =
                YSky.findXBeanByPositionId(YSky.decode(YSky.XT_NATIVE))
            LuckSource.Builder(activity, findXBeanByPositionId)
                .setViewGroup(fl_mine).setPreload(true).builder().load()
        }
        // Flips the "isNight" flag. The icon, stored flag, skin name and posted WallMsg code all
        // change together: 123 when switching to white and 124 when switching to black.
        iv_schema.setOnClickListener {
            if ((SPUtils.getInstance().getBoolean("isNight", false))) {
                iv_schema.setImageResource(R.mipmap.jj_wall_more)
                SPUtils.getInstance().put("isNight", false)
                SkinManager.getInstance().changeSkin("white")
                EventBus.getDefault().post(WallMsg(123))
            } else {
                iv_schema.setImageResource(R.mipmap.jj_sj)
                SPUtils.getInstance().put("isNight", true)
                SkinManager.getInstance().changeSkin("black")
                EventBus.getDefault().post(WallMsg(124))
            }
        }
        //收藏
        RxUtils.doubleClick(rl_collect, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(activity!!, CollectActivityJJ::class.java))
            }
        })
        //回收
        RxUtils.doubleClick(rl_recycle, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(activity!!, NoteRecycleActivityJJ::class.java))
            }
        })
        //保护
        RxUtils.doubleClick(rl_remind, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(activity!!, ProtectActivityJJ::class.java))
            }
        })
        //意见反馈
        RxUtils.doubleClick(rl_feedback, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(activity!!, FeedbackActivityJJ::class.java))
            }
        })
        //设置
        RxUtils.doubleClick(rl_setting, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(activity!!, SettingAllActivityJJ::class.java))
            }
        })
        //隐私箱
        RxUtils.doubleClick(rl_ysx, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Without a connection only a toast is shown and no request is made.
                if (isInternetAvailable()) {
                    // Runs on the main dispatcher, so the suspend call's result, the dialogs and
                    // the activity starts below all run on the UI thread.
                    launch = CoroutineScope(Dispatchers.Main).launch {
                        try {
                            val b1: ApiServiceJJ = WyRetrofitClientJJ(NEW_URL).service
                            val mResult = b1.getQuerySecurity()
                            if (mResult.code == 200) {
                                if (mResult.data != null) {
                                    val bean = mResult.data
                                    // The server's privacyPassword overwrites the local "pass"
                                    // value before it is checked, so the remote record decides
                                    // which branch is taken.
                                    SharedPreUtils.getInstance()
                                        .setParam("pass", bean.privacyPassword)
                                    // Reads the value back as a string. For example, an empty
                                    // privacyPassword gives "" and leads to the set-password
                                    // dialog instead of the number-pad screen.
                                    if(!TextUtils.isEmpty(SharedPreUtils.getInstance().getParam("pass", "").toString())){
                                        val intent2 = Intent(
                                            activity!!,
                                            NumberPassActivityJJ::class.java
                                        )
                                        // isCode is always true, isHand comes from the locally
                                        // stored flag (false if never set), and formMain is 1.
                                        intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                        intent2.putExtra("isCode", true)
                                        intent2.putExtra(
                                            "isHand",
                                            SharedPreUtils.getInstance().getParam("isHand", false) as Boolean
                                        )
                                        intent2.putExtra(
                                            "formMain",
                                            1
                                        )
                                        startActivity(intent2)
                                    }else{
                                        activity!!.showAlertDialog {
                                            content = "请先设置您的隐私箱密码，设置成功后浏览上锁备忘需密码访问"
                                            confirm = "前往设置"
                                            cancel = "确认退出"
                                            confirmListener = {
                                                startActivity(
                                                    Intent(
                                                        activity!!,
                                                        PasswordActivityJJ::class.java
                                                    )
                                                )
                                            }
                                        }
                                    }
                                } else {
                                    // When a 200 response carries no data, the user is sent to set
                                    // a password. The local "pass" and "isHand" values are also
                                    // reset, so later checks see no password.
                                    activity!!.showAlertDialog {
                                        content = "请先设置您的隐私箱密码，设置成功后浏览上锁备忘需密码访问"
                                        confirm = "前往设置"
                                        cancel = "确认退出"
                                        confirmListener = {
                                            startActivity(
                                                Intent(
                                                    activity!!,
                                                    PasswordActivityJJ::class.java
                                                )
                                            )
                                        }
                                    }
                                    SharedPreUtils.getInstance().setParam("pass","")
                                    SharedPreUtils.getInstance().setParam("isHand",false)
                                }
                            } else {
                                // Any non-200 code shows the server's message and changes no
                                // stored value.
                                showToast(mResult.message)
                            }
                        } catch (e: Exception) {
                            // Any exception thrown inside the request block is shown as a toast of
                            // its text.
                            showToast(e.toString())
                        }
                    }

                } else {
                    showToast("网络连接失败")
                }
            }
        })
    }

    override fun initWyView() {
        // Defaults to 1 when nothing is stored, so a fresh install shows 已连续记录1天.
        val despatcherDay: Int = SPUtils.getInstance().getInt("loginDay", 1)
        val tvLoginTime= requireView().findViewById<TextView>(R.id.tv_login_time)
        tvLoginTime.text="已连续记录${despatcherDay}天"
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the icon from the stored flag each time the fragment resumes, so changes to
        // the flag made while it was not in the foreground are reflected here.
        if(!(SPUtils.getInstance().getBoolean("isNight", false))){
            iv_schema.setImageResource(R.mipmap.jj_wall_more)
        }else{
            iv_schema.setImageResource(R.mipmap.jj_sj)
        }
    }
}
