/*
 * Passes the received OAID, with the caller's callback, to ensureDeviceIdStatic on the shared
 * YOkManager instance.
 */
package app.activation

import com.gzh.base.yok.YOkCallBack

import device.identifier.oaid.listener.OaidListener

/** 拿到OAID后带回调调用ensureDeviceId */
class OaidRetryCallback(
    private val callback: YOkCallBack
) : OaidListener {
    override fun onOaid(oaid: String) {
        YOkManager.ensureDeviceIdStatic(YOkManager.instance, callback, oaid)
    }
}
