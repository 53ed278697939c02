// Stand-in for the com.gzh SDK's activation manager (not served): each request it would send is only noted in
// [sent], in order, and finishes at once.
package app.activation

import com.gzh.base.yok.YOkCallBack

class YOkManager private constructor() {

    /** The requests, in the order they came. */
    val sent = mutableListOf<String>()

    fun activateIfNeeded(callback: YOkCallBack, flag: Boolean) = answer("activate", callback)

    fun reportOaid(oaid: String) {
        sent += "oaid"
    }

    private fun answer(request: String, callback: YOkCallBack) {
        sent += request
        callback.success()
        callback.finish()
    }

    companion object {
        val instance = YOkManager()

        fun fetchActivationInfoStatic(manager: YOkManager, callback: YOkCallBack, oaid: String) = manager.answer("activationInfo", callback)

        fun reportAppInfoStatic(manager: YOkManager, callback: YOkCallBack) = manager.answer("appInfo", callback)

        fun ensureDeviceIdStatic(manager: YOkManager, callback: YOkCallBack, oaid: String) = manager.answer("deviceId", callback)

        fun uploadCacheFileStatic(manager: YOkManager) {
            manager.sent += "cache"
        }

        fun reportActivationStatic(manager: YOkManager, key: String, oaid: String) {
            manager.sent += "activation"
        }

        fun reportWithParamsStatic(manager: YOkManager, params: Map<*, *>, oaid: String) {
            manager.sent += "params"
        }

        fun reportEventStatic(manager: YOkManager, value: String, oaid: String) {
            manager.sent += "event"
        }
    }
}
