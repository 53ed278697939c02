package com.cytaria.memo.concise.util

import android.content.Context
import android.net.ConnectivityManager
import com.cytaria.memo.concise.wyapp.MyApplicationJJ

fun isInternetAvailable(): Boolean {
    val manager = MyApplicationJJ.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}
