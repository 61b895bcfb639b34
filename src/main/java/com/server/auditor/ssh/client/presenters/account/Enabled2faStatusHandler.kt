/*
 * Mirrors a two-factor flag on the account screen: enabled shows the indicator, while disabled
 * hides it and has sync settings show the status text.
 */
package com.server.auditor.ssh.client.presenters.account

internal class Enabled2faStatusHandler(
    private val enabled: Boolean,
    private val presenter: AccountStartScreenPresenter
) {
    fun handle() {
        if (enabled) {
            presenter.viewState.showTwoFactorEnabled()
        } else {
            presenter.viewState.hideTwoFactorEnabled()
            presenter.syncSettings.showTwoFactorStatusText()
        }
    }
}
