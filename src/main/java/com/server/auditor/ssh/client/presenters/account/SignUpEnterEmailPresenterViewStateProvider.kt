package com.server.auditor.ssh.client.presenters.account

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.onboarding.SignUpEnterEmailViewState

// Moxy resolves this provider by the presenter's class name, so the name must stay as is.
class `SignUpEnterEmailPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call builds a new view state, which replays recorded commands to reattached views.
     */
    override fun getViewState(): MvpViewState<out MvpView> = SignUpEnterEmailViewState()
}
