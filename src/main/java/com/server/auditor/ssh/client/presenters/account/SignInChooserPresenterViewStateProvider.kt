/*
 * Supplies Moxy with a new SignInChooserViewState on each call, which holds the view commands that
 * SignInChooserPresenter issues.
 */
package com.server.auditor.ssh.client.presenters.account

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.onboarding.SignInChooserViewState

class `SignInChooserPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return SignInChooserViewState()
    }
}
