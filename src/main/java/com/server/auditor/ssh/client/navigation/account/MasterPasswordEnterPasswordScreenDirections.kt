/*
 * Builds the NavDirections that leave the unlock screen. Each one pairs a navigation action id
 * with a Bundle of named arguments that the destination reads back under the same key strings.
 */
package com.server.auditor.ssh.client.navigation.account

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel

/** Navigation out of the unlock screen. */
object MasterPasswordEnterPasswordScreenDirections {

    /**
     * Spreads the key-value pairs into a Bundle once, at construction. bundleOf throws
     * IllegalArgumentException for a value type that a Bundle cannot hold.
     */
    private class Action(override val actionId: Int, vararg arguments: Pair<String, Any?>) : NavDirections {
        override val arguments = bundleOf(*arguments)
    }

    /**
     * Renaming either key string breaks the hand-off to the destination's arguments.
     */
    fun actionMasterPasswordEnterPasswordScreenToTwoFactorVerificationScreen(authentication: EmailAuthentication, encodedPassword: String): NavDirections =
        Action(R.id.action_masterPasswordEnterPasswordScreen_to_twoFactorVerificationScreen,
            "authenticationModel" to authentication, "encodedPassword" to encodedPassword)

    fun actionMasterPasswordEnterPasswordScreenToUnsyncedPersonalDataScreen(authResponseModel: AuthResponseModel): NavDirections =
        Action(R.id.action_masterPasswordEnterPasswordScreen_to_unsyncedPersonalDataScreen, "authResponseModel" to authResponseModel)
}
