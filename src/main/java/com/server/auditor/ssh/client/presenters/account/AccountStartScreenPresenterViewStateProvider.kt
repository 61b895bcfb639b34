package com.server.auditor.ssh.client.presenters.account

import app.onboarding.AccountStartScreenViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name followed by "$$ViewStateProvider".
open class `AccountStartScreenPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Builds a new view state instance on each call; none is shared between presenters.
     */
    override fun getViewState(): MvpViewState<out MvpView> = AccountStartScreenViewState()

}
