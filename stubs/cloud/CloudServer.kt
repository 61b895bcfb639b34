// Stand-in for the account cloud (not the real service): a small HTTP server on this machine that keeps its
// data in memory and answers only the requests the app makes. Tests and the README's start command run it.
package cloud

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.security.MessageDigest
import java.net.InetAddress
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class CloudServer {

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val keys = ConcurrentHashMap<String, String>()

    private class Handler(val handle: (user: String?, body: JsonObject, below: String) -> Pair<Int, Any?>)

    /** The handlers of each path, by method. */
    private val handlers = ConcurrentHashMap<String, MutableMap<String, Handler>>()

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
        open("PUT", "settings/", signedIn { user, body, _ -> settings[user] = body; 204 to null })
        open("POST", "account/verify-email/", signedIn { user, _, _ -> verificationEmails += user; 204 to null })
        accountRoutes()
        open("POST", "account/trial/extension/", signedIn { user, _, _ ->
            val account = accounts[user.lowercase()]
            if (account == null || user !in trialExtensionsAllowed || trialExtensions.containsKey(user)) {
                403 to mapOf("detail" to "This trial cannot be extended")
            } else {
                // A trial again, for a week after its end, or after now when it has ended.
                200 to mapOf("valid_until" to trialExtensions.getOrPut(user) {
                    account.periodUntil = maxOf(account.periodUntil, System.currentTimeMillis()) + 7 * DAY
                    account.userType = "Trial"
                    date(account.periodUntil)
                })
            }
        })
    }

    // Accounts: sign-up, sign-in, sign-out, provider sign-in, password reset, the profile, the breached-password list.

    /** An account; its password is known here only as the key the app derives from it. */
    class Account(val email: String, val authKey: String?, val userId: Int) {
        var userType = "Free"
        /** The plan's period (milliseconds): from when the account was made, for two weeks. */
        var periodFrom = System.currentTimeMillis()
        var periodUntil = periodFrom + 14 * DAY
        var teamName = ""
        var teamOwner = ""
        var hasSso = false
        /** The one-time code a sign-in needs; null while two-factor sign-in is off. */
        var oneTimeCode: String? = null
    }

    val accounts = ConcurrentHashMap<String, Account>()
    private val userIds = AtomicInteger(100)

    /** SHA-1 hashes (hex) of the passwords known to be breached. */
    val breachedPasswords: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The addresses that asked for a password reset, in order. */
    val passwordResets = CopyOnWriteArrayList<String>()

    fun addUser(email: String, authKey: String?): Account =
        Account(email, authKey, userIds.incrementAndGet()).also { accounts[email.lowercase()] = it }

    fun addBreachedPassword(password: String) {
        breachedPasswords += MessageDigest.getInstance("SHA-1").digest(password.toByteArray()).joinToString("") { "%02X".format(it) }
    }

    private fun accountRoutes() {
        open("POST", "auth/challenge/") { _, _, _ -> 200 to mapOf("token" to UUID.randomUUID().toString()) }
        open("POST", "auth/signup/") { _, body, _ ->
            val email = body.text("email").lowercase()
            val ssoEmail = body.text("sso_token").takeIf { it.isNotEmpty() }?.let { signin.SignInService.verify(it) }
            when {
                accounts.containsKey(email) -> 409 to error("An account with this e-mail address exists already")
                ssoEmail == null && body.get("security_token")?.takeUnless { it.isJsonNull }?.asJsonObject?.get("value")?.asString.isNullOrBlank() ->
                    400 to error("The reCAPTCHA check was not passed", "recaptcha")
                ssoEmail != null && !ssoEmail.equals(email, ignoreCase = true) -> 400 to error("The sign-in does not match the e-mail address")
                else -> {
                    addUser(email, body.text("auth_key")).apply {
                        userType = if (body.get("create_trial")?.asBoolean == true) "Trial" else "Free"
                        hasSso = ssoEmail != null
                    }
                    201 to null
                }
            }
        }
        open("POST", "auth/login/") { _, body, _ ->
            val account = accounts[body.text("email").lowercase()]
            when {
                account == null || account.authKey != body.text("auth_key") -> 401 to error("Wrong e-mail address or password")
                account.oneTimeCode != null && account.oneTimeCode != body.text("otp_token") -> 403 to error("Enter the one-time code", "otp_required")
                else -> {
                    val key = UUID.randomUUID().toString().also { keys[account.email] = it }
                    200 to mapOf(
                        "api_key" to mapOf("username" to account.email, "key" to key),
                        "bulk_account" to mapOf("account" to mapOf("email" to account.email, "user_id" to account.userId,
                            "plan_type" to account.userType, "has_sso" to account.hasSso, "team_member" to account.teamName.isNotEmpty())),
                    )
                }
            }
        }
        open("POST", "auth/logout/") { user, _, _ -> if (user == null) 401 to null else { keys.remove(user); 204 to null } }
        open("POST", "auth/sso/") { _, body, _ ->
            val email = signin.SignInService.verify(body.text("firebase_token"))
            val account = email?.let { accounts[it.lowercase()] }
            when {
                email == null -> 401 to error("The sign-in could not be verified")
                account != null && !account.hasSso -> 409 to error("Sign in with the password of this account")
                else -> 200 to null
            }
        }
        open("POST", "auth/password-reset/") { _, body, _ -> passwordResets += body.text("email"); 204 to null }
        open("GET", "account/") { user, _, _ ->
            val account = user?.let { accounts[it.lowercase()] } ?: return@open 401 to null
            200 to mapOf("email" to account.email, "user_id" to account.userId, "user_type" to account.userType, "plan_type" to account.userType,
                "now" to date(System.currentTimeMillis()), "period_from" to date(account.periodFrom), "period_until" to date(account.periodUntil),
                "two_factor" to (account.oneTimeCode != null), "team_name" to account.teamName, "team_owner" to account.teamOwner)
        }
        open("GET", "breach/range/") { _, _, prefix -> 200 to breachRange(prefix) }
    }

    private fun JsonObject.text(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asString.orEmpty()

    private fun error(message: String, code: String? = null) = mapOf("message" to message, "code" to code)

    private fun date(millis: Long) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))

    /**
     * Answers [method] requests to [path] (and below it) with the status and JSON body that [handle] returns; the
     * signed-in user is null for a request that is not authorised; a text answer is sent as it is.
     */
    private fun open(method: String, path: String, handle: (user: String?, body: JsonObject, below: String) -> Pair<Int, Any?>) {
        handlers.getOrPut(path) {
            ConcurrentHashMap<String, Handler>().also { byMethod ->
                server.createContext("/api/v1/$path") { exchange ->
                    val text = exchange.requestBody.bufferedReader().readText()
                    val handler = byMethod[exchange.requestMethod]
                    val (status, answer) = handler?.handle?.invoke(authorisedUser(exchange), gson.fromJson(text.ifEmpty { "{}" }, JsonObject::class.java),
                        exchange.requestURI.path.removePrefix("/api/v1/$path")) ?: (405 to null)
                    val bytes = when (answer) { null -> null; is String -> answer.toByteArray(); else -> gson.toJson(answer).toByteArray() }
                    exchange.sendResponseHeaders(status, bytes?.size?.toLong() ?: -1)
                    bytes?.let { exchange.responseBody.use { out -> out.write(it) } }
                    exchange.close()
                }
            }
        }[method] = Handler(handle)
    }

    /** A handler for signed-in requests only; others get 401. */
    private fun signedIn(handle: (user: String, body: JsonObject, below: String) -> Pair<Int, Any?>) =
        { user: String?, body: JsonObject, below: String -> if (user == null) 401 to null else handle(user, body, below) }

    /** Each account's synced data: table name → cloud id → item (snippets, packages, hosts, groups, ...). */
    val data = ConcurrentHashMap<String, MutableMap<String, MutableMap<Long, JsonObject>>>()
    private var lastId = 0L

    /** Each account's team members: name, avatar_url (may be absent), id, is_online. */
    val teamMembers = ConcurrentHashMap<String, List<JsonObject>>()

    /** The invitation link of each account's team; none gives 404. */
    val invitationLinks = ConcurrentHashMap<String, String>()
    private val linkRequests = ConcurrentHashMap<String, Long>()

    init {
        open("GET", "sync/", signedIn { user, _, below ->
            if (below.trim('/') != "full") 404 to null
            else 200 to tables(user).mapValues { (_, items) -> items.map { (id, item) -> item.deepCopy().apply { addProperty("id", id) } } }
        })
        open("POST", "sync/", signedIn { user, body, below ->
            val id = synchronized(this) { ++lastId }
            table(user, below)[id] = body
            201 to mapOf("id" to id)
        })
        open("PUT", "sync/", signedIn { user, body, below ->
            val table = table(user, below)
            val id = below.trim('/').substringAfter('/').toLong()
            if (table.containsKey(id)) 200.also { table[id] = body } to "{}" else 404 to null
        })
        open("DELETE", "sync/", signedIn { user, _, below ->
            (if (table(user, below).remove(below.trim('/').substringAfter('/').toLong()) != null) 204 else 404) to null
        })
        open("GET", "team/members/", signedIn { user, _, _ -> 200 to teamMembers[user].orEmpty() })
        open("POST", "team/invitation-link/", signedIn { user, _, _ ->
            // One link a minute per account; a sooner request is told how many seconds to wait.
            val now = System.currentTimeMillis()
            val wait = linkRequests[user]?.let { 60 - (now - it) / 1000 } ?: 0
            val link = invitationLinks[user]
            when {
                link == null -> 404 to null
                wait > 0 -> 429 to mapOf("seconds" to wait)
                else -> 200.also { linkRequests[user] = now } to mapOf("link" to link)
            }
        })
    }

    private fun tables(user: String) = data.getOrPut(user) { ConcurrentHashMap() }

    /** The table that a `sync/<table>/...` path names. */
    private fun table(user: String, below: String) = tables(user).getOrPut(below.trim('/').substringBefore('/')) { ConcurrentHashMap() }

    private fun breachRange(prefix: String) = breachedPasswords.filter { it.startsWith(prefix.uppercase()) }
        .joinToString("\n") { it.drop(5) + ":1" }

    fun start(): CloudServer = apply { server.start() }

    fun stop() = server.stop(0)

    fun addAccount(username: String, key: String) {
        keys[username] = key
    }

    private companion object {
        const val DAY = 24 * 3600 * 1000L
    }

    private fun authorisedUser(exchange: HttpExchange): String? {
        val credentials = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("ApiKey ") ?: return null
        val user = credentials.substringBefore(':')
        return user.takeIf { keys[it] != null && keys[it] == credentials.substringAfter(':') }
    }
}
