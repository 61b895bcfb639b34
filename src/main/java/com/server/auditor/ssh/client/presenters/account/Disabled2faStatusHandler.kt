/*
 * Shows the account screen's two-factor status as disabled when visible is true; otherwise it
 * hides that status and has the presenter's sync settings show their status text.
 */
package com.server.auditor.ssh.client.presenters.account

internal class Disabled2faStatusHandler(
    private val visible: Boolean,
    private val presenter: AccountStartScreenPresenter
) {
    fun handle() {
        if (visible) {
            presenter.viewState.showTwoFactorDisabled()
        } else {
            presenter.viewState.hideTwoFactorStatus()
            presenter.syncSettings.showTwoFactorStatusText()
        }
    }
}
