// Stand-in for the Google and Apple sign-in services and the Firebase authentication behind them (not rebuilt):
// it signs no one in by itself. The app asks it for a sign-in and gets its result as an Intent, as from a sign-in
// screen; a test's own call (complete, fail, cancel) gives that result. The tokens it issues can be verified by
// the cloud stand-in, as the real cloud verifies the real service's tokens.
package signin

import android.content.Intent
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object SignInService {
    const val EXTRA_EMAIL = "email"
    const val EXTRA_TOKEN = "token"
    const val EXTRA_ERROR = "error"
    const val EXTRA_NETWORK_ERROR = "network_error"

    private val tokens = ConcurrentHashMap<String, String>()
    private var pending: ((Intent) -> Unit)? = null

    /** The provider ("google" or "apple") whose sign-in the app is waiting for, if any. */
    var provider: String? = null
        private set

    fun requestSignIn(provider: String, onResult: (Intent) -> Unit) {
        this.provider = provider
        pending = onResult
    }

    fun signOut() {
        provider = null
        pending = null
    }

    /** The person signed in as [email]: a token is issued for it. */
    fun complete(email: String) = finish(Intent().putExtra(EXTRA_EMAIL, email).putExtra(EXTRA_TOKEN, UUID.randomUUID().toString().also { tokens[it] = email }))

    fun fail(message: String, network: Boolean = false) = finish(Intent().putExtra(EXTRA_ERROR, message).putExtra(EXTRA_NETWORK_ERROR, network))

    fun cancel() = finish(Intent())

    /** The e-mail address a token was issued for; null for a token this service never issued. */
    fun verify(token: String): String? = tokens[token]

    private fun finish(result: Intent) {
        val onResult = pending ?: return
        signOut()
        onResult(result)
    }
}
