// Stand-in for the com.gzh ad, widget and device-activation SDK (not served): its ads never show, its flags answer
// "off", and its configuration request finishes at once.
package com.gzh.base

import android.app.Activity
import com.gzh.base.mode.YBean
import com.gzh.base.yok.YOkCallBack

object YSky {
    const val XT_NATIVE = "native"
    const val XT_FULLVIDEO = "fullvideo"

    fun decode(positionKey: String): String = positionKey

    fun findXBeanByPositionId(positionId: String): YBean = YBean(positionId)

    fun getYIsShow(): Boolean = false

    fun isYTagApp(): Boolean = false

    fun isYTagDeviceMag(): Boolean = false

    fun isYTagWallpaper(): Boolean = false

    fun isYMarker(): Boolean = false

    fun isYBjFileExistx(): Boolean = false

    /** Intervals in seconds between the SDK's own screens. */
    fun getYDMInterTime(): Long = 0L

    fun getYDTInterTime(): Long = 0L

    fun getYFWInterTime(): Long = 0L

    fun wgtimeYKey(): String = "wgtime"

    fun wgtimeYValue(): Long = 0L

    fun showDeveMag(activity: Activity) {}

    fun createYWpWidget(activity: Activity) {}

    fun showYWallWgX1(activity: Activity, show: Boolean = true): Boolean = false

    fun writeYBjFilex(activity: Activity) {}

    fun reqYFirstSerConfig(callBack: YOkCallBack, newApi: Boolean) {
        callBack.finish()
    }

    fun reportAgreementClick() {}

    fun deviceYActive() {}
}
