package auth

import android.content.Intent
import signin.SignInService

/**
 * Sign-in with a Google or Apple account through the sign-in service, whose result comes back as an Intent;
 * a Google result is read here and handed to [callback].
 */
class SingleSignOnHelper(private val callback: Callback) {

    interface Callback {
        fun onGoogleAuthSuccess(token: String, email: String)
        fun onGoogleAuthFailed(error: String)
        fun onFirebaseNetworkErrorOccurred()
        fun onFirebaseAuthCanceled()
        fun onFirebaseAuthWarning(message: String)
    }

    fun startSignIn(provider: String, onResult: (Intent) -> Unit) = SignInService.requestSignIn(provider, onResult)

    fun signOut() = SignInService.signOut()

    fun handleGoogleSignInResult(result: Intent) = readSignIn(result, callback::onGoogleAuthSuccess, callback::onGoogleAuthFailed)

    /** Hands a signed-in result to [onSignedIn] (token, e-mail) and a failed one to [onFailed]; a canceled one ends the sign-in. */
    fun readSignIn(result: Intent, onSignedIn: (String, String) -> Unit, onFailed: (String) -> Unit) {
        val token = result.getStringExtra(SignInService.EXTRA_TOKEN)
        val email = result.getStringExtra(SignInService.EXTRA_EMAIL)
        val error = result.getStringExtra(SignInService.EXTRA_ERROR)
        when {
            result.getBooleanExtra(SignInService.EXTRA_NETWORK_ERROR, false) -> callback.onFirebaseNetworkErrorOccurred()
            error != null -> onFailed(error)
            token != null && email != null -> onSignedIn(token, email)
            else -> callback.onFirebaseAuthCanceled()
        }
    }

    companion object {
        const val GOOGLE = "google"
        const val APPLE = "apple"
    }
}
