/*
 * Declares the encryption info screen and its view state: showEncryptionInfo is kept and replayed
 * on each attach, while navigateBack reaches a view only once.
 */
package app.onboarding

import moxy.MvpView

interface AboutTermiusEncryptionView : MvpView {
    fun showEncryptionInfo()
    fun navigateBack()
}

class AboutTermiusEncryptionViewState : CommandViewState<AboutTermiusEncryptionView>(), AboutTermiusEncryptionView {
    override fun showEncryptionInfo() = state("showEncryptionInfo") { it.showEncryptionInfo() }
    override fun navigateBack() = once("navigateBack") { it.navigateBack() }
}
