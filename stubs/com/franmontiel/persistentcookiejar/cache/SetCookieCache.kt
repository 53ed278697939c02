// Replacement for PersistentCookieJar's cache (not served): one cookie per name, domain and path, the newest kept.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache : Iterable<Cookie> {
    private val cookies = LinkedHashMap<String, Cookie>()

    fun addAll(newCookies: Collection<Cookie>) {
        newCookies.forEach { cookies[key(it)] = it }
    }

    /** Removes and returns the cookies that [predicate] picks. */
    fun removeIf(predicate: (Cookie) -> Boolean): List<Cookie> {
        val removed = cookies.values.filter(predicate)
        removed.forEach { cookies.remove(key(it)) }
        return removed
    }

    override fun iterator(): Iterator<Cookie> = cookies.values.toList().iterator()

    /**
     * The library also tells cookies apart by their secure and host-only flags; this key does not.
     */
    private fun key(cookie: Cookie) = "${cookie.name}|${cookie.domain}|${cookie.path}"
}
