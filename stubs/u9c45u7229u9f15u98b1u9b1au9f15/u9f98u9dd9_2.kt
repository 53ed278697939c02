// Stand-in for the HTTP client that BaseRetrofitClientJJ builds under hidden names: its builder takes the OkHttp
// client, the converter factory and the base URL, and it makes an implementation of a service interface whose
// suspend methods each send one request with the served OkHttp and decode the reply with the converter.
package u9c45u7229u9f15u98b1u9b1au9f15

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import u9c45u7229u9f15u98b1u9b1au9f15.u7cf4u9f15u8c9cu77e1u7c3e.u8836u9c45u9f15.u8836u9c45u9f15
import u9c45u7229u9f15u98b1u9b1au9f15.u9b1au7ac8u9f47u7ac8u77e1u7cf4.u7ac8u7229_2
import u9c45u7229u9f15u98b1u9b1au9f15.u9b1au7ac8u9f47u7ac8u77e1u7cf4.u8c9cu9b1au9dd9_2
import u9c45u7229u9f15u98b1u9b1au9f15.u9b1au7ac8u9f47u7ac8u77e1u7cf4.u8836u9c45u9f15 as JsonBody
import u9c45u7229u9f15u98b1u9b1au9f15.u9b1au7ac8u9f47u7ac8u77e1u7cf4.u9dd9u8836u9f98u7c72u9f98u77e1u9f15u9f47_2
import java.io.IOException
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class u9f98u9dd9_2 private constructor(
    private val client: OkHttpClient,
    private val converter: u8836u9c45u9f15,
    private val baseUrl: String
) {

    @Suppress("UNCHECKED_CAST")
    fun <S> 鬚鬚鷙貜籲(service: Class<S>): S =
        Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { proxy, method, args ->
            if (method.declaringClass == Any::class.java) return@newProxyInstance method.invoke(this, *(args ?: emptyArray()))
            val continuation = args.last() as Continuation<Any?>
            val send: suspend () -> Any? = { withContext(Dispatchers.IO) { send(method, args.copyOfRange(0, args.size - 1)) } }
            send.startCoroutineUninterceptedOrReturn(continuation)
        } as S

    private fun send(method: Method, args: Array<Any?>): Any? {
        val path = method.getAnnotation(u8c9cu9b1au9dd9_2::class.java)?.value
            ?: method.getAnnotation(u7ac8u7229_2::class.java)?.value
            ?: method.getAnnotation(u9dd9u8836u9f98u7c72u9f98u77e1u9f15u9f47_2::class.java)?.value
            ?: throw IllegalArgumentException("${method.name} names no path")
        var body: RequestBody = FormBody.Builder().build()
        args.forEachIndexed { i, arg ->
            if (arg == null) return@forEachIndexed
            body = if (method.parameterAnnotations[i].any { it is JsonBody }) {
                converter.toBody(arg)
            } else {
                FormBody.Builder().apply { (arg as Map<*, *>).forEach { (k, v) -> add(k.toString(), v.toString()) } }.build()
            }
        }
        val request = Request.Builder().url(baseUrl + path).post(body).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} from $path")
            return converter.fromBody(response.body!!.string(), replyType(method))
        }
    }

    /** A suspend method's reply type is its continuation's type argument. */
    private fun replyType(method: Method): Type {
        val type = (method.genericParameterTypes.last() as ParameterizedType).actualTypeArguments[0]
        return if (type is WildcardType) type.lowerBounds[0] else type
    }

    class u9b1au9b1au9dd9u8c9cu7c72 {
        private var client = OkHttpClient()
        private var converter = u8836u9c45u9f15.竈爩()
        private var baseUrl = ""

        fun 竈爩(client: OkHttpClient) = apply { this.client = client }

        fun 蠶鱅鼕(converter: u8836u9c45u9f15) = apply { this.converter = converter }

        fun 鬚鬚鷙貜籲(baseUrl: String) = apply { this.baseUrl = baseUrl }

        fun 貜齇蠶癵鼕蠶籲龘() = u9f98u9dd9_2(client, converter, baseUrl)
    }
}
