// Stand-in for the com.gzh SDK (not served): its key-value store, kept in MMKV.
package com.gzh.base.yuts

import com.tencent.mmkv.MMKV

object YMmkvUtils {
    fun set(key: String, value: String) {
        MMKV.defaultMMKV().encode(key, value)
    }

    fun getBoolean(key: String): Boolean = MMKV.defaultMMKV().decodeBool(key, false)

    fun getLong(key: String, defaultValue: Long): Long = MMKV.defaultMMKV().decodeLong(key, defaultValue)
}
