package com.server.auditor.ssh.client.presenters.account

// Applies the flags restored from the saved state to the sync settings and the view.
internal class SavedStateValuesHandler(
    private val firstFlag: Boolean?,
    private val secondFlag: Boolean?,
    private val presenter: AccountStartScreenPresenter
) {
    operator fun invoke() {
        // A null flag counts as false, so a value missing from saved state changes nothing.
        if (firstFlag != null && firstFlag) {
            presenter.syncSettings.showAlternateInfoMessage()
        }
        // Both flags may be true; the alternate message is then shown before the default one.
        if (secondFlag != null && secondFlag) {
            presenter.syncSettings.run {
                showDefaultInfoMessage()
                showApiKeyInfo()
                showTwoFactorStatusText()
            }
            presenter.showSyncKeysSettings()
            presenter.viewState.showSyncOptions()
        }
    }
}
