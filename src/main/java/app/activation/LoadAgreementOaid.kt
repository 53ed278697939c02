package app.activation

import android.util.Log

import app.api.ApiClient

/**
 * 协议加载上报OAID协程实现
 */
suspend fun loadAgreementOaid(map: Map<*, *>) {
    try {
        val apiService = ApiClient(5).createService()
        val result = apiService.uploadOaid(map)
        // A result is checked only for code 200 and nothing is done with it.
        if (result?.code == 200) {
        }
    } catch (e:Exception) {
        // Failures are only logged, so callers never learn that the upload failed.
        Log.e("error",e.toString())
    }

}
