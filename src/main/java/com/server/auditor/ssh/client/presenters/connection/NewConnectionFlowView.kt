package com.server.auditor.ssh.client.presenters.connection

import android.os.Bundle
import app.onboarding.CommandViewState
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.ConnectionStep
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/** The connection flow dialog: shows one step at a time and ends with the flow's result. */
interface NewConnectionFlowView : MvpView {
    fun showStep(step: ConnectionStep)

    fun finishFlow(result: Bundle)
}

/** Keeps the step on screen for a view that attaches later; the result is delivered once. */
class NewConnectionFlowViewState : CommandViewState<NewConnectionFlowView>(), NewConnectionFlowView {

    override fun showStep(step: ConnectionStep) = state("showStep") { it.showStep(step) }

    override fun finishFlow(result: Bundle) = once("finishFlow") { it.finishFlow(result) }
}

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider".
class `NewConnectionFlowPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = NewConnectionFlowViewState()
}
