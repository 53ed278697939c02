// Stand-in for the chain of hidden names through which WyRetrofitClientJJ gets its cookie jar: it is the app's
// CookieJarHolder's.
package u9f98u9c45u7c72u7cf4u8c9cu9c45.u9dd9u8836u9f98u7c72u9f98u77e1u9f15u9f47.u8836u9c45u9f15.u8836u9c45u9f15.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98

import app.feature.ui.page.util.CookieJarHolder
import okhttp3.CookieJar

object u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e {
    object 糴蠶竈颱癵籲鼕癵簾 {
        fun 蠶鱅鼕(): CookieJar = CookieJarHolder.cookieJar
    }
}
