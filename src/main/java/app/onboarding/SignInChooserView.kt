/*
 * Declares the sign-in chooser screen's calls and a view state built on CommandViewState. Only
 * showInitialState and the loading group are kept and replayed to a view that attaches later;
 * sign-in starts, navigation, results and every message go through once, reaching the views
 * attached now, or else the next one to attach, a single time.
 */
package app.onboarding

import android.content.Intent
import com.server.auditor.ssh.client.models.account.FirebaseSingleSignOnAuthentication
import moxy.MvpView

interface SignInChooserView : MvpView {
    fun showInitialState()
    fun startAppleSignIn()
    fun startGoogleSignIn()
    fun navigateToEmailSignIn()
    fun navigateToEnterpriseSignIn()
    fun navigateToSignUp(mode: Int, needSyncKeysAndPasswords: Boolean)
    fun navigateBack()
    fun showLoading()
    fun hideLoading()
    fun handleGoogleSignInResult(intent: Intent)
    fun navigateNext(mode: Int, authentication: FirebaseSingleSignOnAuthentication, needCreateTrialAccount: Boolean, needSyncKeysAndPasswords: Boolean)
    fun showConflict(authentication: FirebaseSingleSignOnAuthentication)
    fun showError(message: String)
    fun showFailure(message: String)
    fun showWarning(message: String)
    fun showCanceled()
    fun showAuthorizationProgress()
    fun clearGoogleSignIn()
    fun showNetworkError()
}

class SignInChooserViewState : CommandViewState<SignInChooserView>(), SignInChooserView {
    /**
     * Its own tag, so it is replayed together with the latest loading call rather than replaced by
     * it.
     */
    override fun showInitialState() = state("showInitialState") { it.showInitialState() }
    override fun startAppleSignIn() = once("startAppleSignIn") { it.startAppleSignIn() }
    override fun startGoogleSignIn() = once("startGoogleSignIn") { it.startGoogleSignIn() }
    override fun navigateToEmailSignIn() = once("navigateToEmailSignIn") { it.navigateToEmailSignIn() }
    override fun navigateToEnterpriseSignIn() = once("navigateToEnterpriseSignIn") { it.navigateToEnterpriseSignIn() }
    override fun navigateToSignUp(mode: Int, needSyncKeysAndPasswords: Boolean) = once("navigateToSignUp") { it.navigateToSignUp(mode, needSyncKeysAndPasswords) }
    override fun navigateBack() = once("navigateBack") { it.navigateBack() }
    /**
     * showLoading, hideLoading and showAuthorizationProgress share the loading tag: after
     * showLoading then hideLoading, a reattached view runs only hideLoading.
     */
    override fun showLoading() = state("loading") { it.showLoading() }
    override fun hideLoading() = state("loading") { it.hideLoading() }
    /**
     * The intent is captured by the lambda, so a view that attaches after the call still receives
     * the same result.
     */
    override fun handleGoogleSignInResult(intent: Intent) = once("handleGoogleSignInResult") { it.handleGoogleSignInResult(intent) }
    override fun navigateNext(mode: Int, authentication: FirebaseSingleSignOnAuthentication, needCreateTrialAccount: Boolean, needSyncKeysAndPasswords: Boolean) =
        once("navigateNext") { it.navigateNext(mode, authentication, needCreateTrialAccount, needSyncKeysAndPasswords) }
    override fun showConflict(authentication: FirebaseSingleSignOnAuthentication) = once("showConflict") { it.showConflict(authentication) }
    /**
     * Each message has its own tag, so an error and a warning queued while no view is attached are
     * both delivered later.
     */
    override fun showError(message: String) = once("showError") { it.showError(message) }
    override fun showFailure(message: String) = once("showFailure") { it.showFailure(message) }
    override fun showWarning(message: String) = once("showWarning") { it.showWarning(message) }
    override fun showCanceled() = once("showCanceled") { it.showCanceled() }
    override fun showAuthorizationProgress() = state("loading") { it.showAuthorizationProgress() }
    override fun clearGoogleSignIn() = once("clearGoogleSignIn") { it.clearGoogleSignIn() }
    override fun showNetworkError() = once("showNetworkError") { it.showNetworkError() }
}
