package com.cytaria.memo.concise.api

/**
 *url
 **/
const val newUrl = "https://app-api.memo.example/"
const val debugUrl = "https://t-app-api.memo.example/"

/**
 *BaseUrl
 */
const val NEW_URL = 1

const val IS_DEBUG = false

// 只有 NEW_URL 有对应地址，其他类型读取 host 时抛出未初始化异常
// The system property memo.api.url, where set, points NEW_URL at another server (the replacement in stubs/).
fun getHost(hostType: Int): String {
    // Only NEW_URL assigns host; any other hostType reaches the return unassigned and throws
    // UninitializedPropertyAccessException.
    lateinit var host: String
    when (hostType) {
        NEW_URL -> host = System.getProperty("memo.api.url", newUrl)
    }
    return host
}
