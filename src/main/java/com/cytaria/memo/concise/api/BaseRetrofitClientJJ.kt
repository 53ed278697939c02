/*
 * Builds Retrofit services on an OkHttp client that adds common request parameters, logs each call
 * and re-buffers response bodies. getService creates a new client on every call, so the common
 * parameters, including reqtime, are computed at that moment. Subclasses finish the builder in
 * handleBuilder before it is built.
 */
package com.cytaria.memo.concise.api

import com.cytaria.memo.concise.util.AppUtils
import com.cytaria.memo.concise.util.DeviceUtils
import com.cytaria.memo.concise.util.MmkvUtil
import com.cytaria.memo.concise.util.SPUtils

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.util.Locale
import java.util.concurrent.TimeUnit

abstract class BaseRetrofitClientJJ {

    /**
     * 日志拦截器
     */
    private val mLoggingInterceptor = object : Interceptor {
        // Reading the body with string() consumes it, so a new body is built from the same text
        // and content type before returning, and the whole body is held in memory.
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())
            val contentType = response.body?.contentType()
            val content = response.body?.string()
            return response.newBuilder()
                .body(content?.toResponseBody(contentType))
                .build()
        }
    }


    private fun getClient(): OkHttpClient {
        val okHttpClientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()

        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }
        // Interceptors run in the order added, so the common parameters are in place before
        // logging sees the request.
        okHttpClientBuilder
            .addInterceptor(HttpCommonInterceptorJJ(getCommonHeaParams()))
            .addInterceptor(logging)//添加日志拦截器
            .addInterceptor(mLoggingInterceptor)
            .connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)

        // Runs after the base settings, so a subclass can add to or override them.
        handleBuilder(okHttpClientBuilder)

        return okHttpClientBuilder.build()
    }

    open fun getCommonHeaParams(): Map<String, Any> {
        val commonParams: MutableMap<String, Any> = HashMap()
        commonParams["brand"] = DeviceUtils.getManufacturer().lowercase(Locale.getDefault())
        commonParams["reqtime"] = System.currentTimeMillis()
        commonParams["reqAppSource"] = "jjbwl"
        //设置版本号，取消"."
        commonParams["appver"] = AppUtils.getAppVersionName().replace(".", "").toInt()
        commonParams["reqimei"] = SPUtils.getInstance().getString("reqimei")
        commonParams["token"] = SPUtils.getInstance().getString("token")
        commonParams["channel"] = MmkvUtil.getString("channel") ?: ""

        return commonParams
    }



    fun <S> getService(serviceClass: Class<S>, hostType: Int): S {
        return Retrofit.Builder().apply {
            client(getClient())
            addConverterFactory(GsonConverterFactory.create())
            baseUrl(getHost(hostType))
        }.build().create(serviceClass)
    }

    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    companion object{
        const val TIME_OUT = 15
    }
}
