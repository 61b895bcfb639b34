package com.server.auditor.ssh.client.presenters.premium.trial

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.hosts.view.ProTrialExtensionRejectedViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider".
class `ProTrialExtensionRejectedScreenPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Moxy records view commands in this state and replays them to newly attached views.
     */
    override fun getViewState(): MvpViewState<out MvpView> = ProTrialExtensionRejectedViewState()

}
