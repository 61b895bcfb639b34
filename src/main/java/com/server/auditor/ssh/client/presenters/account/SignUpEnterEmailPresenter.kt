/*
 * Handles the sign-up email step. Edits are trimmed and stored, and continue validates the stored
 * address. If it is valid, the view navigates to sign-up with the email and the three constructor
 * flags, passed on unchanged.
 */
package com.server.auditor.ssh.client.presenters.account

import com.server.auditor.ssh.client.models.account.EmailAuthentication
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import validators.EmailValidator
import app.onboarding.SignUpEnterEmailView

/**
 * All three constructor values are fixed at construction, and navigateToSignUp is the only place
 * that reads them.
 */
class SignUpEnterEmailPresenter(
    private val featureType: Int,
    private val needCreateTrialAccount: Boolean,
    private val needSyncKeysAndPasswords: Boolean
) : MvpPresenter<SignUpEnterEmailView>() {
    private var email = ""
    private val emailValidator = EmailValidator()

    /**
     * Applied again on every attach, while showInitialState runs only on the first attach.
     */
    override fun attachView(view: SignUpEnterEmailView) {
        super.attachView(view)
        viewState.setupView()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showInitialState()
    }

    fun onEmailChanged(rawEmail: String) {
        presenterScope.launch {
            // Each edit replaces the stored value and clears the error; validation runs again only
            // on continue.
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
            // This runs whether or not the result is valid, so a valid address clears an earlier
            // error; no progress is shown before navigating.
            viewState.showEmailError(validationResult.error)
            if (validationResult.isValid) {
                val emailAuthentication = EmailAuthentication(email)
                viewState.navigateToSignUp(
                    featureType,
                    emailAuthentication,
                    needCreateTrialAccount,
                    needSyncKeysAndPasswords
                )
            }
        }
    }
}
