/*
 * Derives a 32-byte local key with PBKDF2-HMAC-SHA256, then writes it, the API key and the API
 * username to key-value storage. These are the same three entries that LocalKeyStore.clear
 * removes. All the work runs in a new Default-dispatcher coroutine, and the callback reports the
 * outcome from there.
 */
package keygen

import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import encoding.Utf8Codec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import storage.KeyValueStorage
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/**
 * Saves a signed-in account's keys: its API key, and the key that encrypts its data on this device, derived
 * from the password.
 */
class KeyGenerationHelper(private val keyValueStorage: KeyValueStorage, private val callback: Callback) {

    interface Callback {
        fun onKeysGenerated()
        fun onKeyGenerationFail(message: String)
    }

    fun saveKeys(apiKey: ApiKey, email: String, userId: Int, password: ByteArray) {
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val chars = Utf8Codec.decode(password)
                // For user 42 the salt is "42:" followed by the address, taken as given and not
                // lower-cased as in deriveAuthKey. So the same password yields a key different
                // from the auth key.
                val spec = PBEKeySpec(chars, "$userId:$email".toByteArray(), 10_000, 256)
                chars.fill('\u0000')
                val localKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
                spec.clearPassword()
                keyValueStorage.putBytes("local_key", localKey)
                keyValueStorage.putBytes(TermiusStorage.API_KEY, apiKey.key.toByteArray())
                keyValueStorage.putBytes(TermiusStorage.API_USERNAME, apiKey.username.toByteArray())
                callback.onKeysGenerated()
            } catch (e: Exception) {
                callback.onKeyGenerationFail(e.message ?: e.toString())
            } finally {
                // The caller's password array is zeroed whether the keys were saved or not.
                password.fill(0)
            }
        }
    }
}
