/*
 * Function object that passes each user account it receives to the bound screen's presenter.
 */
package com.server.auditor.ssh.client.navigation.account

import com.server.auditor.ssh.client.models.UserAccount

internal class UserAccountHandler(
    private val screen: AccountStartScreen
) : (UserAccount) -> Unit {

    /**
     * `with(screen)` makes `presenter` refer to the screen's presenter.
     */
    override fun invoke(userAccount: UserAccount) = with(screen) {
        presenter.onUserAccount(userAccount)
    }
}
