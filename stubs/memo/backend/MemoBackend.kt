// Replacement for the app's own backend (not at hand): serves every endpoint of ApiServiceJJ on loopback as the
// client sends it, keeping its state in memory. Guests get a token; each user has a privacy password and a secure
// mobile; verification codes go by "SMS" (the server's log, and smsTo) and are checked; feedback is stored.
package memo.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

class MemoBackend(port: Int = 0) {

    private class User(val token: String) {
        var privacyPassword = ""
        var secureMobile = ""
    }

    private class Reply(val code: Int, val message: String, val data: Any? = null)

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val users = ConcurrentHashMap<String, User>()
    private val codes = ConcurrentHashMap<String, String>()
    private val messages = ConcurrentHashMap<String, MutableList<String>>()

    /** Each feedback as it came, one JSON object a line. */
    val feedback = CopyOnWriteArrayList<String>()

    val url: String get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            try {
                answer(exchange)
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): MemoBackend = apply { server.start() }

    fun stop() = server.stop(0)

    /** The text messages sent to [phone], oldest first. */
    fun smsTo(phone: String): List<String> = messages[phone].orEmpty()

    private fun sms(phone: String, text: String) {
        messages.getOrPut(phone) { CopyOnWriteArrayList() } += text
        println("MemoBackend: SMS to $phone: $text")
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (path.startsWith("/protocol/")) {
            val page = "<html><body><h1>${path.substringAfterLast('/').substringBefore('.')}</h1></body></html>".toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            exchange.sendResponseHeaders(200, page.size.toLong())
            exchange.responseBody.write(page)
            return
        }
        val fields = fields(exchange)
        val token = exchange.requestHeaders.getFirst("token").orEmpty()
        val reply = when (path.removePrefix("/ntyyap/agmbrv/")) {
            "user/touristsRegisterOrGetInfo.json" -> {
                val known = users[fields.str("token").ifEmpty { token }]
                val user = known ?: User(UUID.randomUUID().toString()).also { users[it.token] = it }
                Reply(200, "成功", mapOf("token" to user.token))
            }
            "user/sendAuthSms.json" -> {
                val phone = fields.str("phoneNumber")
                if (!phone.matches(Regex("^1[3-9]\\d{9}$"))) Reply(400, "手机号格式不正确")
                else {
                    val code = "%06d".format(Random.nextInt(1_000_000))
                    codes[phone] = code
                    sms(phone, "您的验证码是$code")
                    Reply(200, "发送成功")
                }
            }
            "protocol/config/getConfig.json" -> Reply(200, "成功", listOf(1 to "privacy", 2 to "user", 7 to "sdk_list", 8 to "detailed_list").map {
                mapOf("protocolType" to it.first, "appSource" to "jjbwl", "channel" to "", "protocolUrl" to "${url}protocol/${it.second}.html")
            })
            "configInfo/list.json" -> Reply(200, "已是最新版本")
            else -> users[token]?.let { signedIn(path.removePrefix("/ntyyap/agmbrv/"), it, fields) } ?: Reply(501, "请先登录")
        }
        val body = gson.toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun signedIn(endpoint: String, user: User, fields: JsonObject): Reply = when (endpoint) {
        "user/secureSetting/queryUserSecureSetting.json" ->
            if (user.privacyPassword.isEmpty() && user.secureMobile.isEmpty()) Reply(200, "成功")
            else Reply(200, "成功", mapOf("privacyPassword" to user.privacyPassword, "secureMobile" to user.secureMobile))
        "user/secureSetting/settingSecureMobile.json" -> {
            val mobile = fields.str("mobile")
            if (!checkCode(mobile, fields.str("verifyCode"))) Reply(400, "验证码错误")
            else Reply(200, "绑定成功").also { user.secureMobile = mobile }
        }
        "user/secureSetting/cancelSecureMobile.json" ->
            if (user.secureMobile.isEmpty()) Reply(400, "未绑定安全手机")
            else if (!checkCode(user.secureMobile, fields.str("verifyCode"))) Reply(400, "验证码错误")
            else Reply(200, "解绑成功").also { user.secureMobile = "" }
        "user/secureSetting/settingPrivacyPassword.json" -> {
            val password = fields.str("privacyPassword")
            if (!password.matches(Regex("\\d{4}"))) Reply(400, "请输入4位数字密码")
            else if (password != fields.str("confirmPrivacyPassword")) Reply(400, "两次输入的密码不一致")
            else Reply(200, "设置成功").also { user.privacyPassword = password }
        }
        "user/secureSetting/cancelPrivacyPassword.json" ->
            if (user.privacyPassword.isEmpty() || user.privacyPassword != fields.str("privacyPassword")) Reply(400, "密码错误")
            else Reply(200, "已取消").also { user.privacyPassword = "" }
        "user/secureSetting/resetPrivacyPassword.json" ->
            if (user.secureMobile.isEmpty()) Reply(400, "请先绑定安全手机")
            else Reply(200, "重置成功").also {
                user.privacyPassword = ""
                sms(user.secureMobile, "您的隐私密码已重置，请重新设置")
            }
        "feedback/add.json" ->
            if (fields.str("content").isEmpty()) Reply(400, "请输入反馈内容")
            else Reply(200, "提交成功", "感谢您的反馈").also { feedback += fields.toString() }
        else -> Reply(404, "没有这个接口")
    }

    /** A code is good once. */
    private fun checkCode(phone: String, code: String) = code.isNotEmpty() && codes.remove(phone, code)

    /** The request's JSON body or form fields. */
    private fun fields(exchange: HttpExchange): JsonObject {
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        if (exchange.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("application/json")) {
            return JsonParser.parseString(text).asJsonObject
        }
        return JsonObject().apply {
            (text.split('&') + exchange.requestURI.rawQuery.orEmpty().split('&')).filter { '=' in it }.forEach {
                val (name, value) = it.split('=', limit = 2)
                addProperty(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"))
            }
        }
    }

    private fun JsonObject.str(name: String): String = get(name)?.takeUnless { it.isJsonNull }?.asString.orEmpty()

    companion object {
        /** Runs the backend on loopback: `main [port]`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val backend = MemoBackend(args.firstOrNull()?.toInt() ?: 8080).start()
            println("MemoBackend: serving on ${backend.url}")
        }
    }
}
