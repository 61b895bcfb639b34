/*
 * Declares the team tab's view calls and a view state that stands in for the view. Each override
 * hands its call to the inherited state(...) or once(...) helper under a tag equal to the method's
 * name, with a lambda that repeats the call on a view. initView and
 * updateInvitationLinkSectionVisibility go through state; every other call goes through once.
 */
package app.ui

import moxy.MvpView
import app.onboarding.CommandViewState

/** The team tab: who of the team is online, and the invitation link to copy. */
interface WhoIsInTermiusView : MvpView {
    fun initView()
    fun copyInvitationLink(linkUrl: String)
    fun showNetworkError()
    fun showUnknownError()
    fun showThrottlingError(sinceLastInvocationSeconds: Int)
    fun updateInvitationLinkSectionVisibility(isVisible: Boolean)
    fun resetInvitationLinkButton()
    fun showErrorSnackBar(errorMessage: String)
}

/**
 * Implements the interface, so each method added to WhoIsInTermiusView needs an override here
 * before this compiles.
 */
class WhoIsInTermiusViewState : CommandViewState<WhoIsInTermiusView>(), WhoIsInTermiusView {
    override fun initView() = state("initView") { it.initView() }
    override fun copyInvitationLink(linkUrl: String) = once("copyInvitationLink") { it.copyInvitationLink(linkUrl) }
    override fun showNetworkError() = once("showNetworkError") { it.showNetworkError() }
    override fun showUnknownError() = once("showUnknownError") { it.showUnknownError() }
    override fun showThrottlingError(sinceLastInvocationSeconds: Int) =
        once("showThrottlingError") { it.showThrottlingError(sinceLastInvocationSeconds) }
    override fun updateInvitationLinkSectionVisibility(isVisible: Boolean) =
        state("updateInvitationLinkSectionVisibility") { it.updateInvitationLinkSectionVisibility(isVisible) }
    override fun resetInvitationLinkButton() = once("resetInvitationLinkButton") { it.resetInvitationLinkButton() }
    override fun showErrorSnackBar(errorMessage: String) = once("showErrorSnackBar") { it.showErrorSnackBar(errorMessage) }
}
