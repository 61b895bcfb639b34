/*
 * Gives Moxy a new HostBucketSelectionViewState each time it asks for this presenter's view state.
 */
package com.server.auditor.ssh.client.presenters.sftp

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.hosts.view.HostBucketSelectionViewState

class `AwsBucketsListPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?>? {
        return HostBucketSelectionViewState()
    }
}
