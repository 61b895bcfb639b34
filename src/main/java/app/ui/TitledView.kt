package app.ui

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import views.CommandViewState

/** The team tab: who of the team is online, and the invitation link to copy. */
interface TitledView : MvpView {
    fun initView()
    fun copyInvitationLink(linkUrl: String)
    fun showNetworkError()
    fun showUnknownError()
    fun showThrottlingError(sinceLastInvocationSeconds: Int)
    fun updateInvitationLinkSectionVisibility(isVisible: Boolean)
    fun resetInvitationLinkButton()
    fun showErrorSnackBar(errorMessage: String)
}

class TitledViewState : CommandViewState<TitledView>(), TitledView {
    private val once = OneExecutionStateStrategy::class.java

    override fun initView() = command("initView", AddToEndSingleStrategy::class.java) { it.initView() }
    override fun copyInvitationLink(linkUrl: String) = command("copyInvitationLink", once) { it.copyInvitationLink(linkUrl) }
    override fun showNetworkError() = command("showNetworkError", once) { it.showNetworkError() }
    override fun showUnknownError() = command("showUnknownError", once) { it.showUnknownError() }
    override fun showThrottlingError(sinceLastInvocationSeconds: Int) =
        command("showThrottlingError", once) { it.showThrottlingError(sinceLastInvocationSeconds) }
    override fun updateInvitationLinkSectionVisibility(isVisible: Boolean) =
        command("updateInvitationLinkSectionVisibility", AddToEndSingleStrategy::class.java) { it.updateInvitationLinkSectionVisibility(isVisible) }
    override fun resetInvitationLinkButton() = command("resetInvitationLinkButton", once) { it.resetInvitationLinkButton() }
    override fun showErrorSnackBar(errorMessage: String) = command("showErrorSnackBar", once) { it.showErrorSnackBar(errorMessage) }
}
