package sync

import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import com.server.auditor.ssh.client.synchronization.api.models.SASettings

/** Starts the account's syncing once its keys are saved. */
class SyncStateHelper(private val syncServiceHelper: SyncServiceHelper) {

    /** The app's settings go to the account; a new account is also sent its verification e-mail. */
    fun onKeysGenerated(signUpFlow: Boolean) {
        syncServiceHelper.putSettings(SASettings(TermiusStorage.getInstance().settings))
        if (signUpFlow) syncServiceHelper.requestVerifyEmail()
    }
}
