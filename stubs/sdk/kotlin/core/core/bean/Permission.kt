// Replacement for the permission helper SDK under sdk.kotlin (not served): one permission and whether it is granted.
package sdk.kotlin.core.core.bean

class Permission(val name: String, val granted: Boolean)
