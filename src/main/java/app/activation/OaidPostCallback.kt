/*
 * Reports event value "0" with the received OAID and takes no constructor arguments.
 */
package app.activation

import device.identifier.oaid.listener.OaidListener

/** 以事件值"0"上报 */
class OaidPostCallback : OaidListener {
    override fun onOaid(oaid: String) {
        YOkManager.reportEventStatic(YOkManager.instance, "0", oaid)
    }
}
