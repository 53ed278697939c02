/*
 * Builds the personal page: it fills the view from the stored day count, wires its rows to other
 * screens and can load a LuckSource view into fl_mine. A switch flips a night flag kept in SPUtils
 * and applies the matching skin. The privacy-box row is handled by YsxOnEvent, which stores its
 * coroutine Job in this activity's launch field. The "isNight" flag is read in three places: the
 * click toggle, onResume and the skin change. All three must agree on the default of false, which
 * means the day skin.
 */
package com.cytaria.memo.concise.ui.mine

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.gzh.base.YSky
import com.gzh.luck.na_and_vi.LuckSource
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.bean.WallMsg
import com.cytaria.memo.concise.ui.base.JJBaseActivity
import com.cytaria.memo.concise.ui.home.setting.SettingAllActivityJJ
import com.cytaria.memo.concise.util.RxUtils
import com.cytaria.memo.concise.util.SPUtils
import com.cytaria.memo.concise.view.skin.SkinManager
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus

class MineActivityJJ : JJBaseActivity() {


    /**
     * Holds the Job that YsxOnEvent assigns when it starts the privacy-box request; each new click
     * replaces it.
     */
    var launch: Job? = null

    /**
     * Layout resource handed to JJBaseActivity for this screen.
     */
    override fun setWyLayoutId(): Int {
        return R.layout.activity_mine_jj
    }

    override fun initWyData() {
        // The LuckSource view is built with preload on and loaded only when both YSky checks
        // return true; otherwise fl_mine is left as the layout defines it.
        if (YSky.getYIsShow()&&YSky.isYTagApp()){
            val fl_mine=findViewById<FrameLayout>(R.id.fl_mine)
            LuckSource.Builder(this, YSky.findXBeanByPositionId(
                YSky.decode(YSky.XT_NATIVE))).setViewGroup(fl_mine).setPreload(true).builder().load()
        }
           // Each click flips the stored flag and changes the icon, the stored value and the skin
           // to the same state. An unset flag counts as day, so the first click switches to night
           // and posts 124.
           val iv_schema = findViewById<ImageView>(R.id.iv_schema)
        iv_schema.setOnClickListener {
            if (SPUtils.getInstance().getBoolean("isNight", false)) {
                findViewById<ImageView>(R.id.iv_schema).setImageResource(R.mipmap.mian_switch)
                SPUtils.getInstance().put("isNight", false)
                SkinManager.getInstance().changeSkin("white")
                // Code 123 goes with the white skin and 124 with the black one, so receivers can
                // tell which way the switch went.
                EventBus.getDefault().post(WallMsg(123))
            } else {
                findViewById<ImageView>(R.id.iv_schema).setImageResource(R.mipmap.main_switch_on)
                SPUtils.getInstance().put("isNight", true)
                SkinManager.getInstance().changeSkin("black")
                EventBus.getDefault().post(WallMsg(124))
            }
        }

        // Each row below goes through RxUtils.doubleClick with an OnEvent whose onEventClick
        // starts one target activity.
        val rl_collect = findViewById<RelativeLayout>(R.id.rl_collect)
        RxUtils.doubleClick(rl_collect, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(
                    Intent(
                        this@MineActivityJJ,
                        CollectActivityJJ::class.java
                    )
                )

            }
        })
        val rl_recycle = findViewById<RelativeLayout>(R.id.rl_recycle)
        RxUtils.doubleClick(rl_recycle, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(
                    Intent(
                        this@MineActivityJJ,
                        NoteRecycleActivityJJ::class.java
                    )
                )

            }
        })
        val rl_remind = findViewById<RelativeLayout>(R.id.rl_remind)
        RxUtils.doubleClick(rl_remind, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(this@MineActivityJJ, ProtectActivityJJ::class.java))

            }
        })
        val rl_feedback = findViewById<RelativeLayout>(R.id.rl_feedback)
        RxUtils.doubleClick(rl_feedback, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(this@MineActivityJJ, FeedbackActivityJJ::class.java))

            }
        })
        val rl_setting = findViewById<RelativeLayout>(R.id.rl_setting)
        RxUtils.doubleClick(rl_setting, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(this@MineActivityJJ, SettingAllActivityJJ::class.java))
            }
        })
        // The privacy-box row needs a network request and dialogs, so its handler is the separate
        // YsxOnEvent class, which receives this activity.
        val rl_ysx = findViewById<RelativeLayout>(R.id.rl_ysx)
        RxUtils.doubleClick(rl_ysx, YsxOnEvent(this))

    }




    override fun initWyView(savedInstanceState: Bundle?) {
        // A missing "loginDay" defaults to 1, so a first run reads "已连续记录1天"; a stored 5 gives
        // "已连续记录5天".
        val day: Int = SPUtils.getInstance().getInt("loginDay", 1)
        val tv_login_time = findViewById<TextView>(R.id.tv_login_time)
        tv_login_time.text = "已连续记录" + day + "天"


    }


    /**
     * Re-reads the flag on every resume, so the switch icon matches the stored state even if it
     * changed while another screen was in front.
     */
    override fun onResume() {
        super.onResume()
        if (!SPUtils.getInstance().getBoolean("isNight", false)) {
            findViewById<ImageView>(R.id.iv_schema).setImageResource(R.mipmap.mian_switch)
        } else {
            findViewById<ImageView>(R.id.iv_schema).setImageResource(R.mipmap.main_switch_on)
        }
    }
}
