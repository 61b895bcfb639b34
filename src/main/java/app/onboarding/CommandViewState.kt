package app.onboarding

import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * A view state that keeps each view call as a command named after its method: [state] calls stay and are
 * replayed to every view that attaches later (the latest one per name), [once] calls reach the views attached
 * now, or else the next one, once.
 */
abstract class CommandViewState<V : MvpView> : MvpViewState<V>() {

    protected fun state(tag: String, call: (V) -> Unit) = command(tag, AddToEndSingleTagStrategy::class.java, call)

    protected fun once(tag: String, call: (V) -> Unit) = command(tag, OneExecutionStateStrategy::class.java, call)

    private fun command(tag: String, strategy: Class<out StateStrategy>, call: (V) -> Unit) {
        val command = object : ViewCommand<V>(tag, strategy) {
            override fun apply(view: V) = call(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(call)
        viewCommands.afterApply(command)
    }
}
