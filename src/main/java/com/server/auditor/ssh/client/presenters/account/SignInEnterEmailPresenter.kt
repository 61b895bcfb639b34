/*
 * Handles the sign-in email step. The view sends each edit to the presenter, which stores the
 * trimmed address. Clicking continue validates that address and, only when it passes, shows
 * progress and opens the password screen with it.
 */
package com.server.auditor.ssh.client.presenters.account

import com.server.auditor.ssh.client.models.account.EmailAuthentication
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import validators.EmailValidator
import app.onboarding.SignInEnterEmailView

class SignInEnterEmailPresenter : MvpPresenter<SignInEnterEmailView>() {
    private val emailValidator = EmailValidator()
    /**
     * Holds the latest trimmed input; only onEmailChanged writes it, and onContinueButtonClicked
     * reads it.
     */
    private var email = ""

    /**
     * Runs on every attach, including after the view is recreated, so setupView is applied again
     * each time; showInitialState in onFirstViewAttach runs only once per presenter.
     */
    override fun attachView(view: SignInEnterEmailView) {
        super.attachView(view)
        viewState.setupView()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showInitialState()
    }

    fun onEmailChanged(rawEmail: String) {
        presenterScope.launch {
            email = rawEmail.trim()
            viewState.showEmailError(null)
        }
    }

    fun onBackButtonPressed() {
        presenterScope.launch {
            viewState.goBack()
        }
    }

    fun onContinueButtonClicked() {
        presenterScope.launch {
            val validationResult = emailValidator.validate(email)
            // This is called before the validity check, so a passing result also replaces an
            // earlier error.
            viewState.showEmailError(validationResult.error)
            if (validationResult.isValid) {
                viewState.showProgress()
                val emailAuthentication = EmailAuthentication(email)
                viewState.openPasswordScreen(emailAuthentication)
            }
        }
    }
}
