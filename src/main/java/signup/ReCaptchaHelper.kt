/*
 * Asks for a sign-up challenge token on the IO dispatcher and wraps either the token or the reason
 * there is none in a Result.
 */
package signup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import snippets.SignUpChallengeSource
import java.io.IOException

/** Gets the cloud's go-ahead for a sign-up that a reCAPTCHA check then completes. */
class ReCaptchaHelper(private val source: SignUpChallengeSource) {

    sealed class Result {
        class Success(val token: String) : Result()
        class Failure(val message: String) : Result()
    }

    suspend fun requestToken(): Result = withContext(Dispatchers.IO) {
        try {
            // A null from the source becomes a Failure with the message "no challenge".
            source.requestChallenge()?.let { Result.Success(it) } ?: Result.Failure("no challenge")
        } catch (e: IOException) {
            // An IOException with no message falls back to its toString, so Failure always carries
            // text.
            Result.Failure(e.message ?: e.toString())
        }
    }
}
