/*
 * Sign-in choice screen: each button and the system back press call SignInChooserPresenter, and
 * the screen's state changes only through the view methods below. Google and Apple sign-in run
 * through SingleSignOnHelper, which passes its results back to the presenter, while e-mail,
 * enterprise, sign-up and the set-password step are reached by navigation actions. All messages
 * share one text view, and all progress states share one progress view.
 */
package com.server.auditor.ssh.client.fragments.loginregistration

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import app.onboarding.SignInChooserView
import auth.SingleSignOnHelper
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.fragments.loginregistration.WelcomeScreen.Companion.FEATURE_TYPE
import com.server.auditor.ssh.client.fragments.loginregistration.WelcomeScreen.Companion.NEED_SYNC
import com.server.auditor.ssh.client.fragments.loginregistration.WelcomeScreen.Companion.ONBOARDING_MODE
import com.server.auditor.ssh.client.models.account.FirebaseSingleSignOnAuthentication
import com.server.auditor.ssh.client.presenters.account.SignInChooserPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/** Sign in with Google, Apple, e-mail or enterprise sign-in, or go to sign-up. */
class SignInChooserScreen : MvpAppCompatFragment(R.layout.sign_in_chooser_screen), SignInChooserView {

    private val presenter by moxyPresenter {
        // Arguments may be missing; then the mode falls back to ONBOARDING_MODE and key sync to
        // true, the same as when the bundle lacks those keys.
        SignInChooserPresenter(arguments?.getInt(FEATURE_TYPE, ONBOARDING_MODE) ?: ONBOARDING_MODE, arguments?.getBoolean(NEED_SYNC, true) ?: true)
    }
    /**
     * Created on first use with the presenter; the same helper serves Google, Apple, result
     * handling and sign-out.
     */
    private val singleSignOn by lazy { SingleSignOnHelper(presenter) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Owned by the fragment, so the back press goes to the presenter for the fragment's whole
        // life.
        requireActivity().onBackPressedDispatcher.addCallback(this) { presenter.onBackButtonPressed() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.google_button)!!.setOnClickListener { presenter.onContinueWithGoogleButtonClicked() }
        view.findViewById<View>(R.id.apple_button)!!.setOnClickListener { presenter.onContinueWithAppleButtonClicked() }
        view.findViewById<View>(R.id.email_button)!!.setOnClickListener { presenter.onContinueWithEmailButtonClicked() }
        view.findViewById<View>(R.id.enterprise_button)!!.setOnClickListener { presenter.onContinueWithEnterpriseButtonClicked() }
        view.findViewById<View>(R.id.sign_up_button)!!.setOnClickListener { presenter.onSignUpButtonClicked() }
        view.findViewById<View>(R.id.back_button)!!.setOnClickListener { presenter.onBackButtonPressed() }
    }

    /**
     * Each message replaces the previous one in the same text view.
     */
    private fun showMessage(message: String) {
        requireView().findViewById<TextView>(R.id.message)!!.text = message
    }

    override fun showInitialState() = showMessage("")

    /**
     * The data from the Google flow goes to the presenter as received.
     */
    override fun startGoogleSignIn() = singleSignOn.startSignIn(SingleSignOnHelper.GOOGLE) { presenter.onSignOnWithGoogleDataReceived(it) }

    /**
     * The raw result goes to readSignIn, which reports to onAppleAuthSuccess or onAppleAuthFailed.
     */
    override fun startAppleSignIn() = singleSignOn.startSignIn(SingleSignOnHelper.APPLE) { result ->
        singleSignOn.readSignIn(result, onSignedIn = presenter::onAppleAuthSuccess, onFailed = presenter::onAppleAuthFailed)
    }

    /**
     * Hands an intent from the Google flow to the same helper.
     */
    override fun handleGoogleSignInResult(intent: Intent) = singleSignOn.handleGoogleSignInResult(intent)

    override fun clearGoogleSignIn() = singleSignOn.signOut()

    override fun navigateToEmailSignIn() = findNavController().navigate(SignInChooserScreenDirections.actionToSignInEnterEmailScreen())

    override fun navigateToEnterpriseSignIn() =
        findNavController().navigate(SignInChooserScreenDirections.actionToEnterpriseSingleSignOnEnterEmailScreen())

    override fun navigateToSignUp(mode: Int, needSyncKeysAndPasswords: Boolean) =
        findNavController().navigate(SignInChooserScreenDirections.actionToSignUpChooserScreen(mode, needSyncKeysAndPasswords))

    /**
     * Same set-password action as the e-mail sign-up screen, here with a single sign-on
     * authentication.
     */
    override fun navigateNext(mode: Int, authentication: FirebaseSingleSignOnAuthentication, needCreateTrialAccount: Boolean, needSyncKeysAndPasswords: Boolean) =
        findNavController().navigate(SignInChooserScreenDirections.actionToSetupPasswordToSignUpScreen(mode, authentication, needCreateTrialAccount, needSyncKeysAndPasswords))

    /** The address has an account with a password already: it is unlocked with that password. */
    override fun showConflict(authentication: FirebaseSingleSignOnAuthentication) =
        findNavController().navigate(SignInChooserScreenDirections.actionToUnlockYourTermiusVaultScreen(authentication))

    override fun navigateBack() {
        // Leaves the screen; with nothing left to pop, the activity is finished.
        if (!findNavController().popBackStack()) requireActivity().finish()
    }

    override fun showLoading() = showProgress(true)

    /**
     * Shows the same progress view as showLoading; hideLoading hides it for both.
     */
    override fun showAuthorizationProgress() = showProgress(true)

    override fun hideLoading() = showProgress(false)

    private fun showProgress(visible: Boolean) {
        requireView().findViewById<View>(R.id.progress)!!.isVisible = visible
    }

    /**
     * Errors, failures and warnings all show the same way, told apart only by their text.
     */
    override fun showError(message: String) = showMessage(message)

    override fun showFailure(message: String) = showMessage(message)

    override fun showWarning(message: String) = showMessage(message)

    override fun showCanceled() = showMessage(getString(R.string.sign_in_canceled))

    /**
     * Uses one fixed string resource for any network error.
     */
    override fun showNetworkError() = showMessage(getString(R.string.toast_internet_available))
}
