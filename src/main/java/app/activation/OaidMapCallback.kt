/*
 * Forwards the constructor's parameter map, together with the received OAID, to
 * reportWithParamsStatic.
 */
package app.activation

import device.identifier.oaid.listener.OaidListener

/** 拿到OAID后带参数表调用上报 */
class OaidMapCallback(
    private val map: Map<*, *>
) : OaidListener {
    override fun onOaid(oaid: String) {
        YOkManager.reportWithParamsStatic(YOkManager.instance, map, oaid)
    }
}
