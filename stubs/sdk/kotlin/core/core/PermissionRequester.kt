// Replacement for the permission helper SDK under sdk.kotlin (not served): asks Android, through the RxPermissions
// replacement, from the screen in front.
package sdk.kotlin.core.core

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import sdk.kotlin.core.core.bean.Permission
import sdk.kotlin.core.core.bean.Permissions
import sdk.kotlin.core.core.listener.OaidListener

class PermissionRequester private constructor() {

    fun request(permissions: Permissions, listener: OaidListener) {
        val activity = ActivityUtils.getTopActivity() as FragmentActivity
        RxPermissions(activity).requestEach(*permissions.names).toList().subscribe { answers ->
            val all = answers.map { Permission(it.name, it.granted) }
            if (all.all { it.granted }) listener.onAllPermissionOk(all.toTypedArray())
            else listener.onPermissionDenied(all.filter { !it.granted }.toTypedArray())
        }
    }

    companion object {
        private val instance = PermissionRequester()

        fun getInstance() = instance
    }
}
