// Replacement for PersistentCookieJar's persistor (not served): cookies kept in a SharedPreferences file.
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl

class SharedPrefsCookiePersistor(context: Context) {
    private val prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    fun loadAll(): List<Cookie> = prefs.all.values.mapNotNull { stored ->
        val (domain, setCookie) = (stored as String).split('|', limit = 2)
        Cookie.parse("http://$domain/".toHttpUrl(), setCookie)
    }

    fun saveAll(cookies: Collection<Cookie>) {
        // Stored as the domain, "|" and the cookie's text, not the library's serialized form.
        prefs.edit().apply { cookies.forEach { putString(key(it), "${it.domain}|$it") } }.apply()
    }

    fun removeAll(cookies: Collection<Cookie>) {
        prefs.edit().apply { cookies.forEach { remove(key(it)) } }.apply()
    }

    private fun key(cookie: Cookie) = "${if (cookie.secure) "https" else "http"}://${cookie.domain}${cookie.path}|${cookie.name}"
}
