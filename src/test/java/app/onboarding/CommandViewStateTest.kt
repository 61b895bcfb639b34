package app.onboarding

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
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountStartScreenView::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args[0]
                else -> null.also { calls += method.name }
            }
        } as AccountStartScreenView
        state.attachView(view)
        assertEquals(listOf("showTwoFactorEnabled", "logOut", "showFreeAccount"), calls)
    }
}
