/*
 * Reports the received OAID with the event value given at construction, rather than a fixed one.
 */
package app.activation

import device.identifier.oaid.listener.OaidListener

/** 以传入的事件值上报 */
class OaidValueCallback(
    private val value: String
) : OaidListener {
    override fun onOaid(oaid: String) {
        YOkManager.reportEventStatic(YOkManager.instance, value, oaid)
    }
}
