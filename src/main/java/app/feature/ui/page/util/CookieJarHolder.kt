/*
 * Holds one app-wide cookie jar that caches cookies in memory and persists them to shared
 * preferences, so they outlast the process.
 */
package app.feature.ui.page.util

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.cytaria.memo.concise.wyapp.MyApplicationJJ

object CookieJarHolder {
    private val persistor = SharedPrefsCookiePersistor(MyApplicationJJ.CONTEXT)

    val cookieJar = PersistentCookieJar(SetCookieCache(), persistor)
}
