/*
 * Passes the received OAID straight to fetchActivationInfoStatic with the caller's callback, with
 * no report or cache upload step afterwards.
 */
package app.activation

import com.gzh.base.yok.YOkCallBack

import device.identifier.oaid.listener.OaidListener

/** 直接转发到fetchActivationInfo（无缓存上传） */
class OaidForwardCallback(
    private val callback: YOkCallBack
) : OaidListener {
    override fun onOaid(oaid: String) {
        YOkManager.fetchActivationInfoStatic(YOkManager.instance, callback, oaid)
    }
}
