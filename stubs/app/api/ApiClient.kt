// Stand-in for the com.gzh SDK's activation server client (not served): that server can't be reached, so each call
// answers that the service is unavailable.
package app.api

class ApiClient(private val hostType: Int) {

    class Fingerprint(val fingerprint: String?)

    class Result<T>(val code: Int, val message: String, val data: T?)

    interface Service {
        suspend fun fetchFingerprint(map: Map<*, *>): Result<Fingerprint>

        suspend fun uploadOaid(map: Map<*, *>): Result<Any>?
    }

    fun createService(): Service = object : Service {
        override suspend fun fetchFingerprint(map: Map<*, *>) = Result<Fingerprint>(503, "unavailable", null)

        override suspend fun uploadOaid(map: Map<*, *>) = Result<Any>(503, "unavailable", null)
    }
}
