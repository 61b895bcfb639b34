package remote

import api.ApiClient
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import java.io.IOException

/** The signed-in account's profile in the cloud, and the password reset. */
class AccountApi(private val network: ApiClient, private val storage: TermiusStorage, private val gson: Gson) {

    /** Fetches the account's profile and stores it where the account screens read it. */
    fun fetchAccount(apiKey: ApiKey) {
        val response = network.send("GET", "account/", apiKey = apiKey)
        if (!response.isSuccessful) throw IOException("account: ${response.code}")
        val profile = gson.fromJson(response.body, JsonObject::class.java)
        fun text(name: String) = profile.get(name)?.takeUnless { it.isJsonNull }?.asString.orEmpty()
        storage.insensitiveKeyValueRepository.edit()
            .putString("key_account_user_type", text("user_type"))
            .putString("key_account_now", text("now"))
            .putString("key_user_account_period_from", text("period_from"))
            .putString("key_user_account_period_until", text("period_until"))
            .putString("plan_type", text("plan_type"))
            .putInt("user_id", profile.get("user_id").asInt)
            .putBoolean("settingsTwoFactorEnabled", profile.get("two_factor")?.asBoolean == true)
            .apply()
        val team = text("team_name")
        if (team.isEmpty()) storage.keyValueStorage.remove("team_info") else storage.keyValueStorage.putBytes("team_info", team.toByteArray())
        storage.keyValueStorage.putBytes("team_owner", text("team_owner").toByteArray())
    }

    /** Asks the cloud to mail the account a link to set a new password. */
    fun resetPassword(email: String): Boolean = network.send("POST", "auth/password-reset/", mapOf("email" to email), apiKey = null).isSuccessful
}
