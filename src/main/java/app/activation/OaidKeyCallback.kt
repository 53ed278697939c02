/*
 * When the OAID arrives, reports activation through YOkManager using the fixed key given at
 * construction.
 */
package app.activation

import device.identifier.oaid.listener.OaidListener

/** 拿到OAID后调用带key参数的reportActivation */
class OaidKeyCallback(
    private val key: String
) : OaidListener {
    override fun onOaid(oaid: String) {
        YOkManager.reportActivationStatic(YOkManager.instance, key, oaid)
    }
}
