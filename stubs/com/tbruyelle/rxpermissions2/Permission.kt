// Replacement for RxPermissions 0.10 (not served), over the served RxJava 2: the result for one permission.
package com.tbruyelle.rxpermissions2

/**
 * Lacks the library's equals and hashCode, so instances compare by identity.
 */
class Permission(val name: String, val granted: Boolean, val shouldShowRequestPermissionRationale: Boolean = false)
