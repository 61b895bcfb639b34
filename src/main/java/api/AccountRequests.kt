package api

import com.server.auditor.ssh.client.app.AppServices
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import storage.KeyValueStorage

/** Creates an account in the cloud. */
class SignUpApi {
    fun signUp(request: Map<String, Any?>): ApiClient.Response = AppServices.network.send("POST", "auth/signup/", request)
}

/** Signs an account in: the cloud answers with the account's API key and profile. */
class LoginApi {
    fun login(request: Map<String, Any?>): ApiClient.Response = AppServices.network.send("POST", "auth/login/", request, apiKey = null)
}

/** Signs the account out in the cloud and forgets its API key here. */
class LogoutApiRepository(private val apiClient: ApiClient, private val keyValueStorage: KeyValueStorage) {

    /** True when the cloud ended the session; the key is forgotten here either way. */
    fun logout(apiKey: ApiKey): Boolean = try {
        apiClient.send("POST", "auth/logout/", apiKey = apiKey).isSuccessful
    } finally {
        keyValueStorage.remove(TermiusStorage.API_USERNAME)
        keyValueStorage.remove(TermiusStorage.API_KEY)
    }
}
