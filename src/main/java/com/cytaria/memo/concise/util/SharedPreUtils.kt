package com.cytaria.memo.concise.util

import android.content.Context
import com.cytaria.memo.concise.bean.mGson
import com.cytaria.memo.concise.wyapp.MyApplicationJJ
import com.google.gson.reflect.TypeToken

/** Settings kept in the app's own SharedPreferences file; a value comes back in the type of its default. */
class SharedPreUtils private constructor() {

    private val prefs get() = MyApplicationJJ.CONTEXT.getSharedPreferences("share_data", Context.MODE_PRIVATE)

    fun setParam(key: String, value: Any) {
        prefs.edit().apply {
            when (value) {
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                is Long -> putLong(key, value)
                else -> putString(key, value.toString())
            }
        }.apply()
    }

    fun getParam(key: String, defaultValue: Any): Any = when (defaultValue) {
        is String -> prefs.getString(key, defaultValue)!!
        is Int -> prefs.getInt(key, defaultValue)
        is Boolean -> prefs.getBoolean(key, defaultValue)
        is Float -> prefs.getFloat(key, defaultValue)
        is Long -> prefs.getLong(key, defaultValue)
        else -> prefs.getString(key, defaultValue.toString())!!
    }

    /** A list is kept as JSON under its key. */
    fun setDataList(key: String, list: List<String>) {
        prefs.edit().putString(key, mGson.toJson(list)).apply()
    }

    fun getDataList(key: String): MutableList<String> {
        val json = prefs.getString(key, null) ?: return mutableListOf()
        return mGson.fromJson(json, object : TypeToken<MutableList<String>>() {}.type)
    }

    companion object {
        @Volatile
        private var instance: SharedPreUtils? = null

        fun getInstance(): SharedPreUtils = instance ?: synchronized(this) {
            instance ?: SharedPreUtils().also { instance = it }
        }
    }
}
