/*
 * Drives the sign-in choice screen by turning button taps and sign-in callbacks into view
 * commands. Each handler runs its view calls in a coroutine on presenterScope. Apple and Google
 * sign-in successes wrap the token and email in an authentication object and pass it to one
 * private resolver. The resolver sends the Firebase token to the interactor and maps the result to
 * navigation, a conflict, a warning, a failure or a canceled state. Failure, network-error, cancel
 * and warning callbacks hide the loading state.
 */
package com.server.auditor.ssh.client.presenters.account

import analytics.Analytics
import android.content.Intent
import auth.SingleSignOnHelper
import com.server.auditor.ssh.client.app.AppServices
import com.server.auditor.ssh.client.models.account.AppleSingleSignOnAuthentication
import com.server.auditor.ssh.client.models.account.FirebaseSingleSignOnAuthentication
import com.server.auditor.ssh.client.models.account.GoogleSingleSignOnAuthentication
import datasource.SingleSignOnDataSource
import interactors.SingleSignOnInteractor
import interactors.SingleSignOnInteractor.SingleSignOnResult
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import app.onboarding.SignInChooserView

/**
 * Entry screen for Apple, Google, email and enterprise sign-in. mode and needSyncKeysAndPasswords are passed
 * unchanged to sign-up and to the next screen after a successful single sign-on.
 */
class SignInChooserPresenter(
    private var mode: Int,
    private val needSyncKeysAndPasswords: Boolean
) : MvpPresenter<SignInChooserView>(),
    SingleSignOnHelper.Callback {

    /**
     * Shared analytics instance, used here only for the screen-shown event and the enterprise
     * click.
     */
    private val analytics = Analytics.getInstance()

    /**
     * Builds the interactor once per presenter from the account repository, settings storage and
     * API client that AppServices provides.
     */
    private val singleSignOnInteractor = AppServices.let { appService ->
        SingleSignOnInteractor(
            SingleSignOnDataSource(
                appService.getAccountRepository(),
                appService.getSettingsStorage(),
                appService.getApiClient()
            )
        )
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Moxy calls this on the first view attach, so the initial state and the screen-shown
        // event are not repeated when a view re-attaches.
        viewState.showInitialState()
        analytics.trackSignInChooserScreenShown()
    }

    fun onContinueWithAppleButtonClicked() {
        presenterScope.launch {
            viewState.startAppleSignIn()
        }
    }

    fun onContinueWithGoogleButtonClicked() {
        presenterScope.launch {
            viewState.startGoogleSignIn()
        }
    }

    fun onContinueWithEmailButtonClicked() {
        presenterScope.launch {
            viewState.navigateToEmailSignIn()
        }
    }

    fun onContinueWithEnterpriseButtonClicked() {
        presenterScope.launch {
            analytics.trackContinueWithEnterpriseClicked()
            viewState.navigateToEnterpriseSignIn()
        }
    }

    fun onSignUpButtonClicked() {
        presenterScope.launch {
            viewState.navigateToSignUp(mode, needSyncKeysAndPasswords)
        }
    }

    fun onBackButtonPressed() {
        presenterScope.launch {
            viewState.navigateBack()
        }
    }

    fun onSignOnWithGoogleDataReceived(intent: Intent) {
        presenterScope.launch {
            // Loading is shown before the view handles the intent, and it stays up until a
            // failure, cancel or warning callback or the resolver hides it.
            viewState.showLoading()
            viewState.handleGoogleSignInResult(intent)
        }
    }

    // Resolves what the single sign-on token leads to and routes the view accordingly.
    private suspend fun requestFirebaseSingleSignOnDetectAction(
        authentication: FirebaseSingleSignOnAuthentication
    ) {
        viewState.showLoading()

        // The when covers all five result types. Success carries no data, so the next screen gets
        // the authentication object, with email and token, that was passed in here.
        when (val result = singleSignOnInteractor.requestSingleSignOn(authentication.firebaseToken)) {
            SingleSignOnResult.Success -> {
                // The literal true is passed after the authentication object, together with mode
                // and needSyncKeysAndPasswords exactly as the constructor received them.
                viewState.navigateNext(mode, authentication, true, needSyncKeysAndPasswords)
            }
            is SingleSignOnResult.Conflict -> {
                viewState.showConflict(authentication)
            }
            is SingleSignOnResult.Warning -> {
                viewState.showWarning(result.message)
            }
            is SingleSignOnResult.Failure -> {
                viewState.showFailure(result.message)
            }
            SingleSignOnResult.Canceled -> {
                viewState.showCanceled()
            }
        }

        // Runs after whichever branch matched, so loading is hidden for every result, including
        // navigation.
        viewState.hideLoading()
    }

    fun onAppleAuthFailed(error: String) {
        presenterScope.launch {
            viewState.showError(error)
        }
    }

    fun onAppleAuthSuccess(token: String, email: String) {
        presenterScope.launch {
            // Authorization progress is shown first; the resolver then also shows loading before
            // its network call.
            viewState.showAuthorizationProgress()
            requestFirebaseSingleSignOnDetectAction(
                AppleSingleSignOnAuthentication(email, token)
            )
        }
    }

    override fun onGoogleAuthSuccess(token: String, email: String) {
        presenterScope.launch {
            // The view's Google sign-in is cleared before the token is resolved.
            viewState.clearGoogleSignIn()
            viewState.showAuthorizationProgress()
            requestFirebaseSingleSignOnDetectAction(
                GoogleSingleSignOnAuthentication(email, token)
            )
        }
    }

    override fun onGoogleAuthFailed(error: String) {
        presenterScope.launch {
            viewState.hideLoading()
            viewState.showError(error)
        }
    }

    override fun onFirebaseNetworkErrorOccurred() {
        presenterScope.launch {
            viewState.hideLoading()
            viewState.showNetworkError()
        }
    }

    override fun onFirebaseAuthCanceled() {
        presenterScope.launch {
            // A cancel only hides loading and shows no message.
            viewState.hideLoading()
        }
    }

    override fun onFirebaseAuthWarning(message: String) {
        presenterScope.launch {
            viewState.hideLoading()
            viewState.showWarning(message)
        }
    }
}
