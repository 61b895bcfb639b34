/*
 * Sign-in takes two calls on an IO coroutine scope. loginWithPassword turns the password into the
 * auth key and hands Credentials to onLegacyLoginRequired. login then sends those credentials with
 * the device description. After a successful reply, login clears the keys of any earlier account
 * and fetches the account with the new API key. It then saves local data, or skips the save and
 * calls onLoggedInToTeamWithPersonalData for a team member who has personal data on the device.
 * Each failing status maps to one Callback method.
 */
package interactors

import api.LoginApi
import com.server.auditor.ssh.client.app.AppServices
import com.server.auditor.ssh.client.models.account.AuthenticationModel
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.AuthyTokenErrorModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.MinimalVersionErrorModel
import devices.DeviceRegistrar
import helpers.DeviceInfoProvider
import helpers.ErrorReporter
import helpers.IntegrityChecker
import helpers.LocalKeyStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import localdata.LocalDataSaver
import remote.AccountApi
import java.io.IOException

/**
 * Signs an account in with its password: the cloud checks the key derived from it and answers with the API
 * key and the account, whose profile is then fetched and stored.
 */
class LoginInteractor(
    private val loginApi: LoginApi,
    private val accountApi: AccountApi,
    private val localDataSaver: LocalDataSaver,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val integrityChecker: IntegrityChecker,
    private val deviceRegistrar: DeviceRegistrar,
    private val localKeyStore: LocalKeyStore,
    private val errorReporter: ErrorReporter,
    private val callback: Callback,
) {
    /**
     * otpToken defaults to null; when set, it is sent as otp_token.
     */
    class Credentials(val authenticationModel: AuthenticationModel, val authKey: ByteArray, val otpToken: String? = null)

    interface Callback {
        fun onLegacyLoginRequired(credentials: Credentials)
        fun onLoggedIn(authResponseModel: AuthResponseModel)
        fun onLoggedInToTeamWithPersonalData(authResponseModel: AuthResponseModel)
        fun onCannotInitializeClientSession()
        fun onClientNotAgreeServerPublicData()
        fun onLoginNetworkError()
        fun appIsOutDated(message: String)
        fun onUserScheduledToDelete(message: String)
        fun onLoginMinimalVersionError(error: MinimalVersionErrorModel)
        fun onLoginFailed()
        fun onLoginError(details: String)
        fun onLoginOTPError(error: AuthyTokenErrorModel)
        fun onSignInUnexpectedError()
        fun onSignInInvalidCredentials(message: String)
        fun onAuthIsBlocked(timeLeft: Int?)
    }

    /**
     * SupervisorJob keeps one failed login coroutine from cancelling the scope for the next
     * attempt.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /** Prepares the credentials for [password] (the key derived at sign-up when there is one) and asks for the login. */
    fun loginWithPassword(model: AuthenticationModel, password: ByteArray) {
        scope.launch {
            // A key already kept in AppServices.clientKeys for this address, as sign-up leaves it,
            // is reused. Otherwise the key is derived with PBKDF2 over the lower-cased address, so
            // addresses that differ only in case give the same key.
            val authKey = AppServices.clientKeys[model.accountEmail] ?: deriveAuthKey(model.accountEmail, password)
            // Zeroed as soon as the key exists; this clears the caller's own array, since it is
            // the same array.
            password.fill(0)
            // Nothing is sent here; only login makes the request.
            callback.onLegacyLoginRequired(Credentials(model, authKey))
        }
    }

    fun login(credentials: Credentials) {
        scope.launch {
            // The 32-byte key goes out as 64 lowercase hex characters, and the device entry is the
            // registrar's description with a platform entry added.
            val request = mapOf(
                "email" to credentials.authenticationModel.accountEmail,
                "auth_key" to credentials.authKey.toHex(),
                "otp_token" to credentials.otpToken,
                "device" to deviceRegistrar.device() + ("platform" to deviceInfoProvider.platform),
            )
            try {
                val response = loginApi.login(request)
                if (response.isSuccessful) {
                    val model = AppServices.gson.fromJson(response.body, AuthResponseModel::class.java)
                    // A success without an API key is treated as a failed login, before any stored
                    // key is touched.
                    val apiKey = model.apiKey ?: return@launch callback.onLoginFailed()
                    // Cleared before the fetch, so the previous account's keys cannot mix with the
                    // new account's.
                    localKeyStore.clear()
                    accountApi.fetchAccount(apiKey)
                    // teamMember is read null-safely, so a reply without an account counts as not
                    // a team member.
                    if (model.bulkAccountResponse.account?.teamMember == true && localDataSaver.hasLocalData()) {
                        callback.onLoggedInToTeamWithPersonalData(model)
                    } else {
                        localDataSaver.save()
                        callback.onLoggedIn(model)
                    }
                    return@launch
                }
                // Every non-success status is reported to analytics before it is mapped.
                errorReporter.report("login ${response.code}")
                val message = response.errorMessage()
                // For example, 429 with {"time_left": 30} calls onAuthIsBlocked(30), and without
                // that field onAuthIsBlocked(null). 503 falls in 500..599. A status not listed,
                // such as 404, ends in onLoginFailed.
                when (response.code) {
                    400 -> callback.onLoginError(message)
                    401 -> callback.onSignInInvalidCredentials(message)
                    403 -> callback.onLoginOTPError(AuthyTokenErrorModel(message))
                    410 -> callback.onUserScheduledToDelete(message)
                    426 -> callback.onLoginMinimalVersionError(MinimalVersionErrorModel(response.json()?.get("min_version")?.asString.orEmpty()))
                    429 -> callback.onAuthIsBlocked(response.json()?.get("time_left")?.asInt)
                    in 500..599 -> callback.onSignInUnexpectedError()
                    else -> callback.onLoginFailed()
                }
            } catch (e: IOException) {
                // An IOException from any step in the try block ends here as a network error.
                callback.onLoginNetworkError()
            }
        }
    }
}
