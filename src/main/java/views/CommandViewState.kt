package views

import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.StateStrategy

/**
 * Relays each view call through the command queue: record the command, apply it to every attached
 * view, then let the strategy decide whether it stays for replay.
 */
abstract class CommandViewState<V : MvpView> : MvpViewState<V>() {
    protected fun command(name: String, strategy: Class<out StateStrategy>, action: (V) -> Unit) {
        val command = object : ViewCommand<V>(name, strategy) {
            override fun apply(mvpView: V) = action(mvpView)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(action)
        viewCommands.afterApply(command)
    }
}
