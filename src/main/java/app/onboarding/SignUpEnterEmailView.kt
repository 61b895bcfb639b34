/*
 * Declares the sign-up email screen's calls; setup, the initial state and the latest email error
 * are replayed to a view that attaches later, while goBack and navigateToSignUp reach a view once.
 */
package app.onboarding

import com.server.auditor.ssh.client.models.account.EmailAuthentication
import moxy.MvpView
import validators.EmailValidator

interface SignUpEnterEmailView : MvpView {
    fun setupView()
    fun showInitialState()
    fun showEmailError(error: EmailValidator.Error?)
    fun goBack()
    fun navigateToSignUp(featureType: Int, authentication: EmailAuthentication, needCreateTrialAccount: Boolean, needSyncKeysAndPasswords: Boolean)
}

class SignUpEnterEmailViewState : CommandViewState<SignUpEnterEmailView>(), SignUpEnterEmailView {
    override fun setupView() = state("setupView") { it.setupView() }
    override fun showInitialState() = state("showInitialState") { it.showInitialState() }
    override fun showEmailError(error: EmailValidator.Error?) = state("showEmailError") { it.showEmailError(error) }
    override fun goBack() = once("goBack") { it.goBack() }
    /**
     * The feature type, authentication and both flags are held by the lambda, so a view attaching
     * after the call navigates with the same values, and only once.
     */
    override fun navigateToSignUp(featureType: Int, authentication: EmailAuthentication, needCreateTrialAccount: Boolean, needSyncKeysAndPasswords: Boolean) =
        once("navigateToSignUp") { it.navigateToSignUp(featureType, authentication, needCreateTrialAccount, needSyncKeysAndPasswords) }
}
