package com.cytaria.memo.concise.util

import com.tencent.mmkv.MMKV

/** Key-value settings in MMKV's default store. */
object MmkvUtil {

    fun set(key: String, value: Any?) {
        val mmkv = MMKV.defaultMMKV()
        when (value) {
            is String -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            else -> mmkv.encode(key, value?.toString())
        }
    }

    fun getString(key: String): String = MMKV.defaultMMKV().decodeString(key, "") ?: ""

    fun getBoolean(key: String): Boolean = MMKV.defaultMMKV().decodeBool(key, false)

    fun getLong(key: String): Long = MMKV.defaultMMKV().decodeLong(key, 0L)
}
