// Stand-in for the UMeng analytics SDK (not served): it records nothing.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    enum class PageMode { AUTO, MANUAL }

    fun setPageCollectionMode(mode: PageMode) {}

    fun onEvent(context: Context, eventId: String) {}
}
