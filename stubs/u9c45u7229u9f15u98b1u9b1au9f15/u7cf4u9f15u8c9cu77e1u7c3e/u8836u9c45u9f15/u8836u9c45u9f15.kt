// Stand-in for the HTTP client's converter factory that BaseRetrofitClientJJ names under a hidden name: JSON through
// the served Gson.
package u9c45u7229u9f15u98b1u9b1au9f15.u7cf4u9f15u8c9cu77e1u7c3e.u8836u9c45u9f15

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.lang.reflect.Type

class u8836u9c45u9f15 private constructor(private val gson: Gson) {

    fun toBody(value: Any): RequestBody = gson.toJson(value).toRequestBody("application/json; charset=utf-8".toMediaType())

    fun fromBody(json: String, type: Type): Any? = gson.fromJson(json, type)

    companion object {
        fun 竈爩(): u8836u9c45u9f15 = u8836u9c45u9f15(Gson())
    }
}
