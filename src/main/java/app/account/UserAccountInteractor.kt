/*
 * Declares how callers refresh, observe and stop the current UserAccount, plus a trial-expiry
 * callback.
 */
package app.account

import androidx.lifecycle.LiveData
import com.server.auditor.ssh.client.models.UserAccount

interface UserAccountInteractor {
    interface UserAccountCallback {
        fun onTrialExpired()
    }

    fun stop()
    fun refreshUserAccount()
    fun getUserAccount(): LiveData<UserAccount>
}
