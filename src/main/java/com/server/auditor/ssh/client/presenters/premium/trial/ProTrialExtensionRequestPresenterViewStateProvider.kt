package com.server.auditor.ssh.client.presenters.premium.trial

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.hosts.view.ProTrialExtensionRequestViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider".
class `ProTrialExtensionRequestPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Moxy records commands in this state for views that attach later.
     */
    override fun getViewState(): MvpViewState<out MvpView> = ProTrialExtensionRequestViewState()

}
