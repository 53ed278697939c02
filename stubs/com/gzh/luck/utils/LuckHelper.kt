// Stand-in for the com.gzh ad SDK (not served).
package com.gzh.luck.utils

import android.content.Context

object LuckHelper {
    fun init(context: Context, appId: String, appKey: String) {}
}
