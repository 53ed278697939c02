package app.activation

import android.util.Log

import app.api.ApiClient

/**
 * 协议加载上报OAID协程实现
 */
suspend fun loadAgreementOaid(map: Map<*, *>) {
    // Catching here keeps a failed upload from reaching the calling coroutine.
    try {
        val apiService = ApiClient(5).createService()
        // Nothing is done with the result.
        apiService.uploadOaid(map)
    } catch (e:Exception) {
        // Failures are only logged, so callers never learn that the upload failed.
        Log.e("error",e.toString())
    }

}
