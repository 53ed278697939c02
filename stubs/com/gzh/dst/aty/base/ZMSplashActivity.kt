// Stand-in for the com.gzh SDK's splash screen base (not served): it calls its subclass's hooks in their order;
// its splash ad never shows.
package com.gzh.dst.aty.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class ZMSplashActivity : AppCompatActivity() {

    abstract fun setZMLayoutId(): Int

    abstract fun initZMData()

    abstract fun getZMAllConfig()

    abstract fun initZMView(p0: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setZMLayoutId())
        initZMData()
        getZMAllConfig()
        initZMView(savedInstanceState)
    }

    /** Would show the SDK's splash ad. */
    fun initZMSplsh() {}
}
