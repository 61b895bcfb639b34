// Stand-in for the account cloud (not the real service): a small HTTP server on this machine that keeps its
// data in memory and answers only the requests the app makes. Tests and the README's start command run it.
package cloud

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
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

    /** The base URL that the app's `api_base_url` setting takes. */
    val url: String
        get() = "http://127.0.0.1:${server.address.port}/api/v1/"

    init {
        route("PUT", "settings/") { user, body -> settings[user] = gson.fromJson(body, JsonObject::class.java); 204 }
        route("POST", "account/verify-email/") { user, _ -> verificationEmails += user; 204 }
    }

    /** Each account's synced data: table name → cloud id → item (snippets, packages, hosts, groups, ...). */
    val data = ConcurrentHashMap<String, MutableMap<String, MutableMap<Long, JsonObject>>>()
    private var lastId = 0L

    /** Each account's profile, as `account/profile/` returns it. */
    val profiles = ConcurrentHashMap<String, JsonObject>()

    /** Each account's team members: name, avatar_url (may be absent), id, is_online. */
    val teamMembers = ConcurrentHashMap<String, List<JsonObject>>()

    /** The invitation link of each account's team; none gives 404. */
    val invitationLinks = ConcurrentHashMap<String, String>()
    private val linkRequests = ConcurrentHashMap<String, Long>()

    init {
        routeWithBody("sync/") { user, method, path, body ->
            val tables = data.getOrPut(user) { ConcurrentHashMap() }
            val parts = path.trim('/').split('/')
            val table = tables.getOrPut(parts[0]) { ConcurrentHashMap() }
            when {
                method == "GET" && parts == listOf("full") ->
                    200 to gson.toJson(tables.mapValues { (_, items) -> items.map { (id, item) -> item.deepCopy().apply { addProperty("id", id) } } })
                method == "POST" && parts.size == 1 -> synchronized(this) { ++lastId }.let { id ->
                    table[id] = gson.fromJson(body, JsonObject::class.java)
                    201 to """{"id":$id}"""
                }
                method == "PUT" && parts.size == 2 && table.containsKey(parts[1].toLong()) ->
                    200.also { table[parts[1].toLong()] = gson.fromJson(body, JsonObject::class.java) } to "{}"
                method == "DELETE" && parts.size == 2 -> (if (table.remove(parts[1].toLong()) != null) 204 else 404) to ""
                else -> 404 to ""
            }
        }
        routeWithBody("account/profile/") { user, _, _, _ -> 200 to gson.toJson(profiles[user] ?: JsonObject()) }
        routeWithBody("team/members/") { user, _, _, _ -> 200 to gson.toJson(teamMembers[user].orEmpty()) }
        routeWithBody("team/invitation-link/") { user, _, _, _ ->
            // One link a minute per account; a sooner request is told how many seconds to wait.
            val now = System.currentTimeMillis()
            val wait = linkRequests[user]?.let { 60 - (now - it) / 1000 } ?: 0
            val link = invitationLinks[user]
            when {
                link == null -> 404 to ""
                wait > 0 -> 429 to gson.toJson(mapOf("seconds" to wait))
                else -> 200.also { linkRequests[user] = now } to gson.toJson(mapOf("link" to link))
            }
        }
    }

    /** Runs [handle] for an authorised request under [prefix] and answers with the status and body it returns. */
    private fun routeWithBody(prefix: String, handle: (user: String, method: String, path: String, body: String) -> Pair<Int, String>) {
        server.createContext("/api/v1/$prefix") { exchange ->
            val user = authorisedUser(exchange)
            val (status, body) = if (user == null) 401 to "" else handle(
                user, exchange.requestMethod, exchange.requestURI.path.removePrefix("/api/v1/$prefix"),
                exchange.requestBody.bufferedReader().readText()
            )
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
            exchange.close()
        }
    }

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
