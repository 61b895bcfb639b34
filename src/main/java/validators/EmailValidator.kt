/*
 * Sorts an address into empty, invalid or valid. Each error carries the string resource of its
 * message.
 */
package validators

import android.content.Context
import android.util.Patterns
import androidx.annotation.StringRes
import com.server.auditor.ssh.client.R

/** Checks an e-mail address typed into a sign-in, sign-up or password-reset form. */
class EmailValidator {

    enum class Error(@StringRes private val messageId: Int) {
        Empty(R.string.email_empty_error),
        Invalid(R.string.email_invalid_error);

        fun getMessage(context: Context): String = context.getString(messageId)
    }

    class Result(val error: Error?) {
        val isValid: Boolean
            get() = error == null
    }

    fun validate(email: String): Result = Result(
        when {
            // Blank input is checked first, so an address of only spaces is Empty, not Invalid.
            email.isBlank() -> Error.Empty
            !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches() -> Error.Invalid
            else -> null
        }
    )
}
