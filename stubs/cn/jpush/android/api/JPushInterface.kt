// Stand-in for the JPush push SDK (not served): no pushes arrive.
package cn.jpush.android.api

import android.content.Context

object JPushInterface {
    fun init(context: Context) {}
}
