package com.cytaria.memo.concise.api

import okhttp3.Interceptor
import okhttp3.Response

/** Puts the common parameters on every request as headers. */
class HttpCommonInterceptorJJ(private val params: Map<String, Any>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        // header replaces any header of the same name, and each value is sent as its toString.
        params.forEach { (name, value) -> request.header(name, value.toString()) }
        return chain.proceed(request.build())
    }
}
