/*
 * Tells Moxy which view state to build for this presenter, returning a new TeamSetupViewState on
 * every call.
 */
package com.server.auditor.ssh.client.presenters.auth

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.onboarding.TeamSetupViewState

class `UnsyncedPersonalDataPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return TeamSetupViewState()
    }
}
