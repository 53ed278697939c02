/*
 * Hands the received OAID to reportOaid on the shared YOkManager instance.
 */
package app.activation

import device.identifier.oaid.listener.OaidListener

/** 拿到OAID后交给YOkManager.reportOaid处理 */
class OaidStoreCallback : OaidListener {
    override fun onOaid(oaid: String) {
        YOkManager.instance.reportOaid(oaid)
    }
}
