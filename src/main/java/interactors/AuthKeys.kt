package interactors

import com.server.auditor.ssh.client.models.account.AuthenticationModel
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.models.account.EnterpriseSingleSignOnAuthentication
import com.server.auditor.ssh.client.models.account.FirebaseSingleSignOnAuthentication
import encoding.Utf8Codec
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/** The e-mail address an account signs in with, whichever way it signs in. */
val AuthenticationModel.accountEmail: String
    get() = when (this) {
        is EmailAuthentication -> email
        is EnterpriseSingleSignOnAuthentication -> email
        is FirebaseSingleSignOnAuthentication -> email
    }

/**
 * The key that proves the password to the cloud: derived from the password and the e-mail address, so the
 * password itself never leaves the device.
 */
fun deriveAuthKey(email: String, password: ByteArray): ByteArray {
    val chars = Utf8Codec.decode(password)
    val spec = PBEKeySpec(chars, email.lowercase().toByteArray(), 10_000, 256)
    chars.fill('\u0000')
    return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded.also { spec.clearPassword() }
}

fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }
