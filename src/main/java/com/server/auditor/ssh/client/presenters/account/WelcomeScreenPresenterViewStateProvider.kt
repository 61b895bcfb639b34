/*
 * Tells Moxy which view state to build, returning a new WelcomeViewState on every call.
 */
package com.server.auditor.ssh.client.presenters.account

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.onboarding.WelcomeViewState

class `WelcomeScreenPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return WelcomeViewState()
    }
}
