// Stand-in for the com.gzh ad SDK's ad loader (not served): no ad loads, so no ad view is added.
package com.gzh.luck.na_and_vi

import android.app.Activity
import android.view.ViewGroup
import com.gzh.base.mode.YBean
import com.gzh.luck.listener.YResultCallBack

class LuckSource private constructor() {

    fun load() {}

    class Builder(activity: Activity?, bean: YBean) {
        fun setViewGroup(viewGroup: ViewGroup) = this

        fun setPreload(preload: Boolean) = this

        fun setYResultCallBack(callBack: YResultCallBack) = this

        fun builder() = LuckSource()
    }
}
