/*
 * Rebuilds the unlock screen's argument from a navigation Bundle, which must hold a serialized
 * AuthenticationModel under "authenticationModel".
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.server.auditor.ssh.client.models.account.AuthenticationModel

/** The unlock screen's argument: the account to unlock. */
class MasterPasswordEnterPasswordScreenArgs(val authenticationModel: AuthenticationModel) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MasterPasswordEnterPasswordScreenArgs {
            // The class loader is set first so the serialized model's class can be resolved while
            // the Bundle is read.
            bundle.classLoader = MasterPasswordEnterPasswordScreenArgs::class.java.classLoader
            // A missing key and a value of another type both end in IllegalArgumentException, so
            // the model is never null.
            @Suppress("DEPRECATION")
            val model = bundle.getSerializable("authenticationModel") as? AuthenticationModel
                ?: throw IllegalArgumentException("Required argument \"authenticationModel\" is missing")
            return MasterPasswordEnterPasswordScreenArgs(model)
        }
    }
}
