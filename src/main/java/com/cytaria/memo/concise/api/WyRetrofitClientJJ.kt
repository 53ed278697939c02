/*
 * Retrofit client for ApiServiceJJ that creates the service lazily on first access and gives its
 * OkHttp client a cookie jar.
 */
package com.cytaria.memo.concise.api

import okhttp3.OkHttpClient

class WyRetrofitClientJJ(hostType: Int) : BaseRetrofitClientJJ() {
    val service by lazy { getService(ApiServiceJJ::class.java, hostType) }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(u9f98u9c45u7c72u7cf4u8c9cu9c45.u9dd9u8836u9f98u7c72u9f98u77e1u9f15u9f47.u8836u9c45u9f15.u8836u9c45u9f15.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.糴蠶竈颱癵籲鼕癵簾.蠶鱅鼕())

    }
}
