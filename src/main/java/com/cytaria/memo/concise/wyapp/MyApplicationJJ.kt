package com.cytaria.memo.concise.wyapp

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV

class MyApplicationJJ : Application() {

    companion object {
        lateinit var CONTEXT: Context
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        Utils.init(this)
        MMKV.initialize(this)
    }
}
