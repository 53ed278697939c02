/*
 * Sets up the about screen. It pads the top bar below the status bar and turns on the status bar's
 * dark mode. It then fills in the title and the app version and makes the back icon close the
 * activity. The views come from activity_about_us, the layout returned by setWyLayoutId.
 */
package com.cytaria.memo.concise.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.ui.base.JJBaseActivity
import com.cytaria.memo.concise.util.AppUtils
import com.cytaria.memo.concise.util.StatusBarUtil

class AboutUsActivityJJ : JJBaseActivity() {
    override fun initWyData() {
        val rl_top = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this);
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "关于我们"
        val tv_version = findViewById<TextView>(R.id.tv_version)
        // A version name of 1.2 is shown as V1.2.
        tv_version.text = "V"+AppUtils.getAppVersionName()
    }

    override fun initWyView(savedInstanceState: Bundle?) {
        var iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener(View.OnClickListener {
            finish()
        })
    }

    override fun setWyLayoutId(): Int {
        return R.layout.activity_about_us
    }
}
