package com.cytaria.memo.concise.wyapp

import android.app.Application
import android.content.Context

class MyApplicationJJ : Application() {

    companion object {
        lateinit var CONTEXT: Context
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
    }
}
