// Stand-in for the com.gzh SDK's OAID reader (not served): told the device's advertising id.
package device.identifier.oaid.listener

interface OaidListener {
    fun onOaid(oaid: String)
}
