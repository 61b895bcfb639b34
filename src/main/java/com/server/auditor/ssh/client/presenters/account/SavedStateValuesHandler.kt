/*
 * Both flags are nullable and act only when true, so null and false skip their step alike. For
 * sync options, three info texts are first filled in sync settings, then the presenter shows sync
 * keys settings and the view shows the options.
 */
package com.server.auditor.ssh.client.presenters.account

// Applies the flags restored from the saved state to the sync settings and the view.
internal class SavedStateValuesHandler(
    private val withAlternateInfo: Boolean?,
    private val withSyncOptions: Boolean?,
    private val presenter: AccountStartScreenPresenter
) {
    operator fun invoke() {
        if (withAlternateInfo != null && withAlternateInfo) {
            presenter.syncSettings.showAlternateInfoMessage()
        }
        if (withSyncOptions != null && withSyncOptions) {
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
