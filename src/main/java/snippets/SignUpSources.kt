package snippets

import api.ApiClient
import com.google.gson.JsonObject
import com.server.auditor.ssh.client.app.TermiusStorage

/** The reCAPTCHA source: asks the cloud for a one-time sign-up challenge. */
class SignUpChallengeSource(private val network: ApiClient) {

    fun requestChallenge(): String? {
        val response = network.send("POST", "auth/challenge/", apiKey = null)
        if (!response.isSuccessful) return null
        return com.google.gson.Gson().fromJson(response.body, JsonObject::class.java)?.get("token")?.asString
    }
}

/**
 * The breach-check source: the cloud's list of breached password hashes that start with a five-character prefix
 * (one "SUFFIX:COUNT" line each), so the password's hash itself never leaves the device.
 */
class BreachedPasswordRangeSource(private val storage: TermiusStorage) {

    fun range(prefix: String): List<String> {
        val response = ApiClient(storage).send("GET", "breach/range/$prefix", apiKey = null)
        if (!response.isSuccessful) throw java.io.IOException("breach range: ${response.code}")
        return response.body.lines().filter { it.isNotBlank() }
    }
}
