/*
 * Checks what a CommandViewState replays when a view attaches, using dynamic proxies that record
 * the names of the calls they receive.
 */
package app.onboarding

import app.hosts.view.HostMenuViewState
import app.hosts.view.HostMenuView
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

class CommandViewStateTest {

    @Test
    fun reattachReplaysTheLatestStateCommandOfEachTagAndAPendingOneShot() {
        val state = AccountStartScreenViewState()
        state.showTeamOwner("Ops")
        state.showTwoFactorEnabled()
        state.logOut()
        state.showFreeAccount()
        val calls = mutableListOf<String>()
        state.attachView(view<AccountStartScreenView>(calls))
        // showTeamOwner is not replayed because the later showTwoFactorEnabled took its place. The
        // one-shot logOut, which no view had received, is delivered.
        assertEquals(listOf("showTwoFactorEnabled", "logOut", "showFreeAccount"), calls)
    }

    @Test
    fun aHostMenuHiddenAfterItWasShownStaysHiddenForTheNextView() {
        val state = HostMenuViewState()
        val first = view<HostMenuView>(mutableListOf())
        state.attachView(first)
        state.showHostMenu()
        state.hideHostMenu()
        state.detachView(first)
        val calls = mutableListOf<String>()
        state.attachView(view<HostMenuView>(calls))
        // The first view already got both commands, yet the next view gets both again in order, so
        // it ends up hidden.
        assertEquals(listOf("showHostMenu", "hideHostMenu"), calls)
    }

    /**
     * hashCode and equals are answered by identity, so the state can compare views as it attaches
     * and detaches them. Any other method is recorded and returns null, which suffices for methods
     * that return Unit.
     */
    private inline fun <reified T> view(calls: MutableList<String>): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args[0]
                else -> null.also { calls += method.name }
            }
        } as T
}
