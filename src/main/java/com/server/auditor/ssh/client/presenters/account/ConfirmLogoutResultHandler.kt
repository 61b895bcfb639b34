/*
 * Logs the view out only when the logout confirmation is positive; a negative result does nothing.
 */
package com.server.auditor.ssh.client.presenters.account

internal class ConfirmLogoutResultHandler(
    private val confirmed: Boolean,
    private val presenter: AccountStartScreenPresenter
) {
    fun handle() {
        if (confirmed) {
            presenter.viewState.logOut()
        }
    }
}
