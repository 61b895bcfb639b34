package datasource

import api.ApiClient
import com.server.auditor.ssh.client.app.AppSettingsStorage
import com.server.auditor.ssh.client.app.UserAccountRepository

/** Asks the cloud what a provider sign-in leads to: a new account, or one that exists already. */
class SingleSignOnDataSource(
    private val accountRepository: UserAccountRepository,
    private val settingsStorage: AppSettingsStorage,
    private val apiClient: ApiClient,
) {
    fun resolve(firebaseToken: String): ApiClient.Response =
        apiClient.send("POST", "auth/sso/", mapOf("firebase_token" to firebaseToken), apiKey = null)
}
