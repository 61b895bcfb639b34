/*
 * Hands Moxy a new SetupPasswordToSignUpViewState; Moxy finds this provider through the class
 * name, so the name must stay as it is.
 */
package com.server.auditor.ssh.client.presenters.account

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import views.SetupPasswordToSignUpViewState

class `SetupPasswordToSignUpPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = SetupPasswordToSignUpViewState()
}
