package app.onboarding

import com.server.auditor.ssh.client.models.account.EmailAuthentication
import moxy.MvpView
import validators.EmailValidator

interface SignUpEnterEmailView : MvpView {
    fun setupView()
    fun showInitialState()
    fun showEmailError(error: EmailValidator.Error?)
    fun goBack()
    fun navigateToSignUp(requestType: Int, authentication: EmailAuthentication, showPassword: Boolean, rememberSession: Boolean)
}

class SignUpEnterEmailViewState : CommandViewState<SignUpEnterEmailView>(), SignUpEnterEmailView {
    override fun setupView() = state("setupView") { it.setupView() }
    override fun showInitialState() = state("showInitialState") { it.showInitialState() }
    override fun showEmailError(error: EmailValidator.Error?) = state("showEmailError") { it.showEmailError(error) }
    override fun goBack() = once("goBack") { it.goBack() }
    override fun navigateToSignUp(requestType: Int, authentication: EmailAuthentication, showPassword: Boolean, rememberSession: Boolean) =
        once("navigateToSignUp") { it.navigateToSignUp(requestType, authentication, showPassword, rememberSession) }
}
