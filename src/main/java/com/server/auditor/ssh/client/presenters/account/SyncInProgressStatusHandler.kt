/*
 * Reflects a sync-progress flag: true shows the progress view, and false hides progress through
 * the presenter and reloads the avatar.
 */
package com.server.auditor.ssh.client.presenters.account

internal class SyncInProgressStatusHandler(
    private val inProgress: Boolean,
    private val presenter: AccountStartScreenPresenter
) {
    fun handle() {
        if (inProgress) {
            presenter.viewState.showSyncInProgress()
        } else {
            presenter.hideSyncProgress()
            presenter.syncSettings.loadAvatar()
        }
    }
}
