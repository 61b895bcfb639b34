package helpers

import analytics.Analytics
import android.os.Build
import com.server.auditor.ssh.client.app.TermiusStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import storage.KeyValueStorage

/** The platform that sign-up and sign-in requests name. */
class DeviceInfoProvider {
    val platform: String
        get() = "android ${Build.VERSION.RELEASE}"
}

/** The app's integrity verdict; no verdict is requested with a sign-in here. */
class IntegrityChecker

/** The keys this device keeps for the signed-in account. */
class LocalKeyStore(private val keyValueStorage: KeyValueStorage) {

    /** Forgets the keys of the account signed in before, so none of them outlives a change of account. */
    fun clear() {
        keyValueStorage.remove(TermiusStorage.API_USERNAME)
        keyValueStorage.remove(TermiusStorage.API_KEY)
        keyValueStorage.remove("local_key")
    }
}

/** Reports sign-in errors to analytics on [dispatcher]. */
class ErrorReporter(private val analytics: Analytics, dispatcher: CoroutineDispatcher) {
    private val scope = CoroutineScope(dispatcher)

    fun report(error: String) {
        scope.launch { analytics.reportAuthError(error) }
    }
}
