/*
 * Two e-mail entry screens built on one base fragment: the base wires the address field, Continue,
 * the back button and the system back press to three abstract hooks and offers the progress, error
 * and back-navigation display methods, while each subclass forwards the hooks to its own presenter
 * and opens its next screen through SignInChooserScreenDirections.
 */
package com.server.auditor.ssh.client.fragments.loginregistration

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.findNavController
import app.onboarding.SignInEnterEmailView
import app.onboarding.SignUpEnterEmailView
import com.google.android.material.textfield.TextInputLayout
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.fragments.loginregistration.WelcomeScreen.Companion.FEATURE_TYPE
import com.server.auditor.ssh.client.fragments.loginregistration.WelcomeScreen.Companion.NEED_SYNC
import com.server.auditor.ssh.client.fragments.loginregistration.WelcomeScreen.Companion.NEED_TRIAL
import com.server.auditor.ssh.client.fragments.loginregistration.WelcomeScreen.Companion.ONBOARDING_MODE
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.presenters.account.SignInEnterEmailPresenter
import com.server.auditor.ssh.client.presenters.account.SignUpEnterEmailPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import validators.EmailValidator

/** An e-mail form: the address, Continue and back. */
abstract class EnterEmailScreen(layout: Int) : MvpAppCompatFragment(layout) {

    /**
     * Called after every change of the field's text, with the whole current text.
     */
    abstract fun onEmailChanged(email: String)
    abstract fun onContinue()
    abstract fun onBack()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment as owner, so the callback lasts until the fragment is
        // destroyed, not just its view.
        requireActivity().onBackPressedDispatcher.addCallback(this) { onBack() }
    }

    /**
     * Needs the view to exist, since requireView throws otherwise; each call adds another text
     * watcher to the field.
     */
    fun setupView() {
        val view = requireView()
        view.findViewById<TextInputLayout>(R.id.email_input_layout)!!.editText!!.doAfterTextChanged { onEmailChanged(it.toString()) }
        view.findViewById<View>(R.id.continue_button)!!.setOnClickListener { onContinue() }
        view.findViewById<View>(R.id.back_button)!!.setOnClickListener { onBack() }
    }

    fun showInitialState() {
        // Hides the same progress view that showProgress turns on.
        requireView().findViewById<View>(R.id.progress)!!.isVisible = false
    }

    fun showEmailError(error: EmailValidator.Error?) {
        // A null error clears the field's message; otherwise the error supplies its own text for
        // this context.
        requireView().findViewById<TextInputLayout>(R.id.email_input_layout)!!.error = error?.getMessage(requireContext())
    }

    fun showProgress() {
        requireView().findViewById<View>(R.id.progress)!!.isVisible = true
    }

    fun goBack() {
        // When the back stack has nothing to pop, the activity is finished instead.
        if (!findNavController().popBackStack()) requireActivity().finish()
    }
}

class SignInEnterEmailScreen : EnterEmailScreen(R.layout.sign_in_enter_email_screen), SignInEnterEmailView {
    private val presenter by moxyPresenter { SignInEnterEmailPresenter() }

    override fun onEmailChanged(email: String) = presenter.onEmailChanged(email)
    override fun onContinue() = presenter.onContinueButtonClicked()
    override fun onBack() = presenter.onBackButtonPressed()

    /**
     * Sends the e-mail authentication on to the vault-unlock screen.
     */
    override fun openPasswordScreen(authentication: EmailAuthentication) =
        findNavController().navigate(SignInChooserScreenDirections.actionToUnlockYourTermiusVaultScreen(authentication))
}

/** E-mail sign-up: the screen's arguments are those of the sign-up step (mode, create a trial, sync keys). */
class SignUpEnterEmailScreen : EnterEmailScreen(R.layout.sign_up_enter_email_screen), SignUpEnterEmailView {
    private val presenter by moxyPresenter {
        // Missing arguments become an empty bundle, so the defaults apply: ONBOARDING_MODE, with
        // trial creation and syncing both on.
        val arguments = arguments ?: Bundle()
        SignUpEnterEmailPresenter(arguments.getInt(FEATURE_TYPE, ONBOARDING_MODE), arguments.getBoolean(NEED_TRIAL, true), arguments.getBoolean(NEED_SYNC, true))
    }

    override fun onEmailChanged(email: String) = presenter.onEmailChanged(email)
    override fun onContinue() = presenter.onContinueButtonClicked()
    override fun onBack() = presenter.onBackButtonPressed()

    /**
     * Passes all four values unchanged to the set-password sign-up screen.
     */
    override fun navigateToSignUp(featureType: Int, authentication: EmailAuthentication, needCreateTrialAccount: Boolean, needSyncKeysAndPasswords: Boolean) =
        findNavController().navigate(SignInChooserScreenDirections.actionToSetupPasswordToSignUpScreen(featureType, authentication, needCreateTrialAccount, needSyncKeysAndPasswords))
}
