/*
 * Declares the sign-in email screen's calls; setup, the initial state and the email error are kept
 * and replayed on attach, while going back, progress and opening the password screen reach a view
 * once.
 */
package app.onboarding

import com.server.auditor.ssh.client.models.account.EmailAuthentication
import moxy.MvpView
import validators.EmailValidator

interface SignInEnterEmailView : MvpView {
    fun setupView()
    fun showInitialState()
    fun showEmailError(error: EmailValidator.Error?)
    fun goBack()
    fun showProgress()
    fun openPasswordScreen(authentication: EmailAuthentication)
}

class SignInEnterEmailViewState : CommandViewState<SignInEnterEmailView>(), SignInEnterEmailView {
    override fun setupView() = state("setupView") { it.setupView() }
    override fun showInitialState() = state("showInitialState") { it.showInitialState() }
    /**
     * A call with null is stored like any other, so a later showEmailError(null) replaces an
     * earlier error on replay.
     */
    override fun showEmailError(error: EmailValidator.Error?) = state("showEmailError") { it.showEmailError(error) }
    override fun goBack() = once("goBack") { it.goBack() }
    override fun showProgress() = once("showProgress") { it.showProgress() }
    override fun openPasswordScreen(authentication: EmailAuthentication) = once("openPasswordScreen") { it.openPasswordScreen(authentication) }
}
