// Stand-in for the account cloud (not the real service): a small HTTP server on this machine that keeps its
// data in memory and answers only the requests the app makes. Tests and the README's start command run it.
package cloud

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class CloudServer {

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val keys = ConcurrentHashMap<String, String>()

    /** The settings each account sent last, by user name. */
    val settings = ConcurrentHashMap<String, JsonObject>()

    /** The user names that asked for a verification e-mail, in order. */
    val verificationEmails = CopyOnWriteArrayList<String>()

    /** The accounts whose trial may be extended (only a test's own call adds one), and the extensions given. */
    val trialExtensionsAllowed: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val trialExtensions = ConcurrentHashMap<String, String>()

    /** The base URL that the app's `api_base_url` setting takes. */
    val url: String
        get() = "http://127.0.0.1:${server.address.port}/api/v1/"

    init {
        route("PUT", "settings/") { user, body -> settings[user] = gson.fromJson(body, JsonObject::class.java); 204 }
        route("POST", "account/verify-email/") { user, _ -> verificationEmails += user; 204 }
        answer("POST", "account/trial/extension/") { user ->
            if (user !in trialExtensionsAllowed || trialExtensions.containsKey(user)) 403 to mapOf("detail" to "This trial cannot be extended")
            else 200 to mapOf("valid_until" to trialExtensions.getOrPut(user) { inAWeek() })
        }
    }

    /** Like [route], answering with the JSON of what [handle] returns beside the status. */
    private fun answer(method: String, path: String, handle: (user: String) -> Pair<Int, Any>) {
        server.createContext("/api/v1/$path") { exchange ->
            val user = authorisedUser(exchange)
            val (status, body) = if (exchange.requestMethod != method) 405 to "" else if (user == null) 401 to "" else handle(user)
            val bytes = gson.toJson(body).toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    private fun inAWeek() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7)))

    fun start(): CloudServer = apply { server.start() }

    fun stop() = server.stop(0)

    fun addAccount(username: String, key: String) {
        keys[username] = key
    }

    /** Runs [handle] for an authorised request and answers with the status it returns. */
    private fun route(method: String, path: String, handle: (user: String, body: String) -> Int) {
        server.createContext("/api/v1/$path") { exchange ->
            val user = authorisedUser(exchange)
            val status = when {
                exchange.requestMethod != method -> 405
                user == null -> 401
                else -> handle(user, exchange.requestBody.bufferedReader().readText())
            }
            exchange.sendResponseHeaders(status, -1)
            exchange.close()
        }
    }

    private fun authorisedUser(exchange: HttpExchange): String? {
        val credentials = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("ApiKey ") ?: return null
        val user = credentials.substringBefore(':')
        return user.takeIf { keys[it] != null && keys[it] == credentials.substringAfter(':') }
    }
}
