/*
 * Derives the auth key from the password and keeps it in AppServices.clientKeys for the login that
 * follows. It then posts the sign-up request with the token that fits the kind of authentication.
 * The reply's status, and for a 400 also its error code, picks one Callback method. The extension
 * functions at the end read a reply body as JSON, and the other interactors use them as well.
 */
package interactors

import analytics.Analytics
import api.ApiClient
import api.SignUpApi
import com.google.gson.JsonObject
import com.server.auditor.ssh.client.app.AppServices
import com.server.auditor.ssh.client.models.account.AuthenticationModel
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.models.account.FirebaseSingleSignOnAuthentication
import com.server.auditor.ssh.client.models.account.SecurityToken
import helpers.DeviceInfoProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.IOException

/** Creates an account in the cloud from the sign-up form. */
class SignUpInteractor(
    private val signUpApi: SignUpApi,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val analytics: Analytics,
    private val callback: Callback,
) {
    interface Callback {
        fun onSignUpCancelled()
        fun onSignUpIntegrityCheckFailed(message: String)
        fun onSignUpInvalidReCaptcha(message: String)
        fun onSignUpUserAlreadyExists(message: String)
        fun onSignUpError(message: String)
        fun onSignUpThrottlingError()
        fun onSignUpNetworkError()
        fun onSignUpUnexpectedError()
        fun onSignUpFailed()
        fun onSignUpSuccess()
    }

    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun signUp(model: AuthenticationModel, password: ByteArray, createTrial: Boolean) {
        scope.launch {
            val email = model.accountEmail
            // Kept under the address so that loginWithPassword reuses it instead of deriving it
            // again.
            val authKey = deriveAuthKey(email, password).also { AppServices.clientKeys[email] = it }
            password.fill(0)
            // Only e-mail sign-up carries a security token; other kinds send null for it.
            val token = (model as? EmailAuthentication)?.token
            val request = mapOf(
                "email" to email,
                "auth_key" to authKey.toHex(),
                "security_token" to token?.let { mapOf("type" to if (it is SecurityToken.ReCaptchaToken) "recaptcha" else "integrity", "value" to it.value) },
                "sso_token" to (model as? FirebaseSingleSignOnAuthentication)?.firebaseToken,
                "create_trial" to createTrial,
                "platform" to deviceInfoProvider.platform,
            )
            val response = try {
                signUpApi.signUp(request)
            } catch (e: IOException) {
                callback.onSignUpNetworkError()
                return@launch
            }
            // Read from the body before the status is checked; an unreadable body or a missing
            // message gives an empty string.
            val message = response.errorMessage()
            if (!response.isSuccessful) analytics.reportAuthError("sign_up ${response.code}")
            // Branches are tried in order: 409 and 429 first, then 400 split by its error code. So
            // a 400 with code recaptcha reaches onSignUpInvalidReCaptcha, and a 400 with any other
            // code reaches onSignUpError. A 401 or 403 ends in onSignUpFailed.
            when {
                response.isSuccessful -> callback.onSignUpSuccess()
                response.code == 409 -> callback.onSignUpUserAlreadyExists(message)
                response.code == 429 -> callback.onSignUpThrottlingError()
                response.code == 400 && response.errorCode() == "recaptcha" -> callback.onSignUpInvalidReCaptcha(message)
                response.code == 400 && response.errorCode() == "integrity" -> callback.onSignUpIntegrityCheckFailed(message)
                response.code == 400 -> callback.onSignUpError(message)
                response.code >= 500 -> callback.onSignUpUnexpectedError()
                else -> callback.onSignUpFailed()
            }
        }
    }
}

/**
 * Null when the body is not a JSON object or cannot be parsed.
 */
internal fun ApiClient.Response.json(): JsonObject? =
    runCatching { AppServices.gson.fromJson(body, JsonObject::class.java) }.getOrNull()

/**
 * Reads "message"; a missing field or an unreadable body gives an empty string.
 */
internal fun ApiClient.Response.errorMessage(): String = json()?.get("message")?.asString.orEmpty()

/**
 * Reads "code" in the same way, so sign-up can tell its kinds of 400 apart.
 */
internal fun ApiClient.Response.errorCode(): String = json()?.get("code")?.asString.orEmpty()
