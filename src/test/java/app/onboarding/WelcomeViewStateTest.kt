/*
 * Checks how WelcomeViewState delivers and replays commands, using a view that records each call
 * as a short string.
 */
package app.onboarding

import org.junit.Assert.assertEquals
import org.junit.Test

class WelcomeViewStateTest {

    /**
     * Each call becomes a compact entry, such as slide2 or signUp109, so whole sequences can be
     * compared as lists.
     */
    private class RecordingView : WelcomeView {
        val calls = mutableListOf<String>()
        override fun navigateToSignInChooserScreen(featureType: Int, needSyncKeysAndPasswords: Boolean) { calls += "signIn" }
        override fun slideToPage(pageNumber: Int, isScrolledByButton: Boolean) { calls += "slide$pageNumber" }
        override fun initView() { calls += "initView" }
        override fun finishNotInitiated() { calls += "finish" }
        override fun updateProceedButtonLabel(needSkipLabel: Boolean) { calls += "label" }
        override fun initWelcomeSlider(buttonLabels: List<Int>) { calls += "slider$buttonLabels" }
        override fun navigateToSignUpChooserScreen(featureType: Int, needSyncKeysAndPasswords: Boolean) {
            calls += "signUp$featureType"
        }
    }

    @Test
    fun commandsReachAttachedViewsAndReplayAsTheirStrategySays() {
        val state = WelcomeViewState()
        val first = RecordingView()
        state.attachView(first)
        state.navigateToSignUpChooserScreen(109, true)
        // An attached view receives a command at once.
        assertEquals(listOf("signUp109"), first.calls)
        state.detachView(first)

        // While no view is attached: AddToEndSingle twice (only the latest stays), OneExecution once.
        state.initWelcomeSlider(listOf(0))
        state.initWelcomeSlider(listOf(0, 1))
        state.slideToPage(2, false)
        val second = RecordingView()
        state.attachView(second)
        // Only the later slider list and the pending slide reach the second view.
        assertEquals(listOf("slider[0, 1]", "slide2"), second.calls)

        state.detachView(second)
        state.attachView(second)
        val third = RecordingView()
        state.attachView(third)
        // Reattaching the second view replays nothing new to it. A view that never saw the slider
        // gets only that, because slide2 was already executed once and is not repeated.
        assertEquals(listOf("slider[0, 1]", "slide2"), second.calls)
        assertEquals(listOf("slider[0, 1]"), third.calls)
    }
}
