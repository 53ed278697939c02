// Replacement for the permission helper SDK under sdk.kotlin (not served): the answer to a request.
package sdk.kotlin.core.core.listener

import sdk.kotlin.core.core.bean.Permission

interface OaidListener {
    fun onAllPermissionOk(permissions: Array<Permission>)

    fun onPermissionDenied(permissions: Array<Permission>)
}
