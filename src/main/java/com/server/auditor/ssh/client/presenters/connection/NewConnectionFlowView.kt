package com.server.auditor.ssh.client.presenters.connection

import android.os.Bundle
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.ConnectionStep
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/** The connection flow dialog: shows one step at a time and ends with the flow's result. */
interface NewConnectionFlowView : MvpView {
    fun showStep(step: ConnectionStep)

    fun finishFlow(result: Bundle)
}

/** Keeps the step on screen for a view that attaches later; the result is delivered once. */
class NewConnectionFlowViewState : MvpViewState<NewConnectionFlowView>(), NewConnectionFlowView {

    override fun showStep(step: ConnectionStep) = run(object : ViewCommand<NewConnectionFlowView>("showStep", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NewConnectionFlowView) = view.showStep(step)
    })

    override fun finishFlow(result: Bundle) = run(object : ViewCommand<NewConnectionFlowView>("finishFlow", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewConnectionFlowView) = view.finishFlow(result)
    })

    private fun run(command: ViewCommand<NewConnectionFlowView>) {
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }
}

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider".
class `NewConnectionFlowPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = NewConnectionFlowViewState()
}
