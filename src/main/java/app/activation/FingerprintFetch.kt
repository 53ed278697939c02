/*
 * Requests a fingerprint through the API client built with 6, stores a non-empty one under
 * "fingerprint", and reports success or error before finish.
 */
package app.activation

import app.api.ApiClient
import com.gzh.base.yok.YOkCallBack
import com.gzh.base.yuts.YMmkvUtils

/**
 * 指纹获取协程实现
 */
suspend fun fingerprintFetch(map: Map<*, *>, callback: YOkCallBack) {
    try {
        val apiService = ApiClient(6).createService()
        val result = apiService.fetchFingerprint(map)
        // An empty fingerprint still counts as success but is not stored.
        if (result.code == 200 && result.data != null) {
            if(!result.data.fingerprint.isNullOrEmpty()){
                YMmkvUtils.set("fingerprint", result.data.fingerprint)
            }
            callback.success()
        } else {
            callback.error()
        }
    } catch (e: Exception) {
        callback.error()
    }
    // Runs after either branch or a caught exception, so finish comes last.
    callback.finish()
}
