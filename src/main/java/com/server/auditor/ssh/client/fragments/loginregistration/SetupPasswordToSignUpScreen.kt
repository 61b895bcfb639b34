/*
 * Drives the password step of sign-up as the passive view of a Moxy presenter that is built from
 * four navigation arguments. User actions such as back, continue, typing, the terms checkbox and
 * the breach check are forwarded to the presenter. The presenter answers by calling the view
 * methods below, and each of them wraps its work in launchUI. Results from the Play Integrity and
 * SafetyNet reCAPTCHA tasks are fed back to the presenter through its success and failure
 * callbacks. The binding and the secure-window flag live only between onCreateView and
 * onDestroyView, and input listeners are attached only once the presenter calls initView.
 */
package com.server.auditor.ssh.client.fragments.loginregistration

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppStorage
import com.server.auditor.ssh.client.presenters.account.SetupPasswordToSignUpPresenter
import coroutines.launchUI
import databinding.SetupPasswordToSignUpBinding
import dialogs.DialogBuilder
import dialogs.ProgressDialogBuilder
import java.util.Locale
import app.logging.AppLogger
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import app.navigation.args.SetupPasswordToSignUpScreenArgs
import utils.SnackbarHelper
import utils.HighlightFormatter
import app.ui.util.getMaterialColor
import utils.KeyboardUtils
import views.SetupPasswordToSignUpView

class SetupPasswordToSignUpScreen : MvpAppCompatFragment(), SetupPasswordToSignUpView {

    /**
     * Navigation arguments for this screen; they are read only inside the presenter factory below.
     */
    private val args: SetupPasswordToSignUpScreenArgs by navArgs()

    /**
     * The factory hands the feature type, the authentication model and the two flags to the
     * presenter's constructor; the args are read when the delegate builds the presenter.
     */
    private val presenter by moxyPresenter {
        SetupPasswordToSignUpPresenter(
            args.featureType,
            args.authenticationModel,
            args.needCreateTrialAccount,
            args.needSyncKeysAndPasswords
        )
    }

    /**
     * Lazy, so the application context is looked up only when the first integrity token is
     * requested, by which time the fragment is attached.
     */
    private val integrityClient by lazy {
        IntegrityManagerFactory.create(requireActivity().applicationContext)
    }

    /**
     * One shared dialog instance; showProgressDialog and hideProgressDialog both check isShowing,
     * so repeated calls neither stack dialogs nor dismiss twice.
     */
    private val progressDialog by lazy {
        ProgressDialogBuilder(requireContext())
            .setMessage(R.string.processing_continuation_title)
            .create()
    }

    private lateinit var onBackPressedCallback: OnBackPressedCallback
    /**
     * Non-null only from onCreateView until onDestroyView; the binding getter throws
     * IllegalStateException outside that window, so any view method that touches binding then
     * fails.
     */
    private var bindingOrNull: SetupPasswordToSignUpBinding? = null

    private val binding: SetupPasswordToSignUpBinding
        get() = bindingOrNull ?: throw IllegalStateException()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so back presses go to the presenter
        // instead of the default pop, and the presenter decides where to navigate.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.onBackButtonPressed()
        }
        onBackPressedCallback.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        bindingOrNull = SetupPasswordToSignUpBinding.inflate(inflater, container, false)

        // Both are set up again on every view creation; the secure flag is paired with
        // clearSecureWindowFlag in onDestroyView.
        setupWindowInsets()
        applySecureWindowFlag()

        return binding.root
    }

    override fun onDestroyView() {
        // Any visible progress dialog is asked to close before the view is torn down, so it does
        // not stay on screen after this screen's view is gone.
        hideProgressDialog()
        super.onDestroyView()
        // Releases the view hierarchy; from here on binding throws until the next onCreateView.
        bindingOrNull = null
        // Cleared unconditionally; if the flag was never set because secure mode is off, clearing
        // it changes nothing.
        clearSecureWindowFlag()
    }

    override fun onDetach() {
        // Pairs with the addCallback in onAttach, so a detached fragment no longer receives back
        // presses.
        onBackPressedCallback.remove()
        super.onDetach()
    }

    /**
     * Sets up the lose-password/lose-data agreement text with a highlighted link to the encryption info.
     */
    private fun initLoseDataAgreement() {
        val colorPrimary = requireContext().getMaterialColor(R.attr.colorPrimary)
        val infoLinkClickableSpan: ClickableSpan = object : ClickableSpan() {
            // The link sits inside the checkbox text; cancelling the view's pending input events
            // keeps the tap on the link from also toggling the checkbox.
            override fun onClick(textView: View) {
                textView.cancelPendingInputEvents()
                presenter.onAboutTermiusEncryptionButtonClicked()
            }
        }
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        binding.termsCheckBox.movementMethod = LinkMovementMethod.getInstance()

        val textData = SpannableStringBuilder(getString(R.string.lose_password_lose_data_agreement))

        // The agreement text, the highlight helper string and four spans (underline, bold, primary
        // color and the clickable link) go to HighlightFormatter, and the result becomes the
        // checkbox label.
        binding.termsCheckBox.text = HighlightFormatter.format(
            source = textData,
            highlightedHint = getString(R.string.lose_password_lose_data_agreement_highlight_helper),
            UnderlineSpan(),
            StyleSpan(Typeface.BOLD),
            ForegroundColorSpan(colorPrimary),
            infoLinkClickableSpan
        )
    }

    /**
     * Prevents screen capture if the secure mode is enabled.
     */
    private fun applySecureWindowFlag() {
        // The setting is read only when the view is created, so a change takes effect the next
        // time this screen's view is built.
        if (AppStorage.getInstance().isSecureWindowEnabled) {
            requireActivity().window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    /**
     * Pads the provided view by the top and bottom window insets and passes the insets on unchanged.
     */
    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Top padding comes from the status bar and bottom padding from the navigation bar. Left and right
        // padding are kept, and the insets are returned unchanged so child views still receive
        // them.
        val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        view.setPadding(view.paddingLeft, top, view.paddingRight, bottom)
        return insets
    }

    /**
     * Sets up Listeners for the actions in this UI.
     */
    private fun setupListeners() {
        binding.apply {
            toolbar.backButton.setOnClickListener {
                presenter.onBackButtonPressed()
            }

            continueButton.setOnClickListener {
                // Masks the password again before the presenter proceeds; this also runs when the
                // keyboard action triggers performClick.
                passwordEditText.transformationMethod = PasswordTransformationMethod()
                presenter.onContinueButtonClicked()
            }

            termsCheckBox.setOnCheckedChangeListener { _, isChecked ->
                presenter.onTermsAgreementChecked(isChecked)
            }

            // Every edit is reported, including the empty text written by clearPasswordInputField.
            passwordEditText.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        presenter.onPasswordChanged(s)
                    }
                }
            )

            // The method reference matches the OnEditorActionListener signature.
            passwordEditText.setOnEditorActionListener(this@SetupPasswordToSignUpScreen::onEditorAction)

            passwordStrengthSection.checkPasswordBreach.setOnClickListener {
                presenter.onCheckPasswordBreachButtonClicked()
            }
        }
    }

    /**
     * Handles the keyboard action of the password field by pressing the enabled continue button.
     */
    private fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // A hardware Enter key sends DOWN and then UP; only DOWN proceeds, so one key press clicks
        // continue once, not twice.
        if (keyEvent != null && keyEvent.action != KeyEvent.ACTION_DOWN) {
            return false
        }

        // DONE counts, and IME_NULL covers a hardware Enter key; other actions keep their default.
        return if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) && binding.continueButton.isEnabled) {
            // performClick runs the continue listener, so masking and the presenter call happen
            // exactly as on a tap.
            binding.continueButton.performClick()
            true
        } else {
            false
        }
    }

    /**
     * Sets up window insets for the root view.
     */
    private fun setupWindowInsets() {
        // The listener runs on every insets dispatch, so the padding follows bar changes such as
        // rotation.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            applyWindowInsets(view, insets)
        }
    }

    /**
     * Allows screen capture (removes secure flag).
     */
    private fun clearSecureWindowFlag() {
        requireActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * Hides progress dialog
     */
    override fun hideProgressDialog() {
        launchUI {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }

    override fun setPasswordStrengthWarning(warning: String) {
        launchUI {
            binding.passwordStrengthSection.warning.text = warning
        }
    }

    /**
     * The nonce comes from the presenter; the outcome goes back through exactly one presenter
     * callback, with cancellation reported the same way as failure.
     */
    override fun requestGooglePlayIntegrityToken(playIntegrityNonce: String) {
        launchUI {
            val integrityTokenRequest = IntegrityTokenRequest
                .builder()
                .setNonce(playIntegrityNonce)
                .build()

            integrityClient
                .requestIntegrityToken(integrityTokenRequest)
                .addOnCanceledListener { presenter.onRequestGooglePlayIntegrityTokenFailed() }
                .addOnFailureListener { presenter.onRequestGooglePlayIntegrityTokenFailed() }
                .addOnSuccessListener { response ->
                    presenter.onRequestGooglePlayIntegrityTokenReceived(response.token())
                }
        }
    }

    override fun setPasswordStrengthSuggestion(suggestion: String) {
        launchUI {
            binding.passwordStrengthSection.suggestion.text = suggestion
        }
    }

    override fun updateCheckPasswordBreachButtonVisibility(visible: Boolean) {
        launchUI {
            binding.passwordStrengthSection.checkPasswordBreach.isVisible = visible
        }
    }

    override fun updatePasswordStrengthWarningVisibility(show: Boolean) {
        launchUI {
            binding.passwordStrengthSection.warning.isVisible = show
        }
    }

    override fun showErrorSnackBar(errorMessage: String) {
        launchUI {
            // If the view is already destroyed, view is null and no snackbar is shown.
            view?.let {
                SnackbarHelper
                    .showError(it.context, it, errorMessage, Snackbar.LENGTH_LONG)
                    .show()
            }
        }
    }

    override fun showUnableToCheckPasswordBreachMessage() {
        launchUI {
            // Composes two other view methods, so visibility and text are each updated in their
            // own launchUI call.
            updatePasswordStrengthWarningVisibility(true)
            setPasswordStrengthWarning(getString(R.string.hibp_checking_something_went_wrong))
        }
    }

    override fun updateCheckPasswordBreachProgressVisibility(show: Boolean) {
        launchUI {
            binding.passwordStrengthSection.checkPasswordBreachProgressLayout.isVisible = show
        }
    }

    override fun showPasswordNotBreachedMessage() {
        launchUI {
            // Same composition as the warning case, but applied to the suggestion line.
            updatePasswordStrengthSuggestionVisibility(true)
            setPasswordStrengthSuggestion(getString(R.string.password_is_not_pwned_message))
        }
    }

    override fun updatePasswordStrengthScore(score: Int) {
        launchUI {
            binding.passwordStrengthSection.strengthIndicator.setStrength(score)
        }
    }

    override fun showPasswordWasBreachedMessage() {
        launchUI {
            updatePasswordStrengthWarningVisibility(true)
            setPasswordStrengthWarning(getString(R.string.password_was_breached_message))
        }
    }

    override fun updateContinueButtonEnableState(enable: Boolean) {
        launchUI {
            binding.continueButton.isEnabled = enable
        }
    }

    override fun clearPasswordInputField() {
        launchUI {
            // Setting empty text fires the text watcher, so the presenter also receives the empty
            // password.
            binding.passwordEditText.setText("")
        }
    }

    override fun updatePasswordFieldError(error: String?) {
        launchUI {
            // Passing null removes the error from the input layout.
            binding.passwordInputLayout.error = error
        }
    }

    override fun showProgressDialog() {
        launchUI {
            if (!progressDialog.isShowing) {
                progressDialog.show()
            }
        }
    }

    override fun showReCaptcha() {
        launchUI {
            // The reCAPTCHA site key is read from resources; the token or the failure is passed on
            // to the presenter.
            val recaptchaClient = SafetyNet.getClient(requireActivity())
            val siteKey = getString(R.string.recaptcha_key)
            recaptchaClient.verifyWithRecaptcha(siteKey)
                .addOnSuccessListener { response ->
                    val token = response.tokenResult
                    // A null or blank token counts as failure: it is logged and reported through
                    // onReCaptchaFailure.
                    if (token?.isNotBlank() == true) {
                        presenter.onReCaptchaSuccess(token)
                    } else {
                        AppLogger.log(getString(R.string.recaptcha_empty_token_error))
                        presenter.onReCaptchaFailure()
                    }
                }
                .addOnFailureListener { exception ->
                    val body = exception.message ?: getString(R.string.recaptcha_error)
                    AppLogger.log(body)
                    presenter.onReCaptchaFailure()
                }
        }
    }

    override fun navigateToSignInChooserScreen(featureType: Int, needSyncKeysAndPasswords: Boolean) {
        launchUI {
            // Forwards the feature type and the sync flag to the sign-in chooser screen.
            findNavController().navigate(
                SetupPasswordToSignUpScreenDirections.actionToSignInChooserScreen(
                    featureType,
                    needSyncKeysAndPasswords
                )
            )
        }
    }

    override fun showAuthBlockedDialog(titleResource: Int?) {
        launchUI {
            // The nullable resource id is passed straight through as the dialog message.
            DialogBuilder(MaterialAlertDialogBuilder(requireContext()))
                .setMessage(titleResource)
                .setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int ->
                    dialog.cancel()
                    dialog.dismiss()
                }
                .show()
        }
    }

    override fun navigateBack() {
        launchUI {
            // navigateUp follows the back stack instead of a fixed destination.
            findNavController().navigateUp()
        }
    }

    override fun navigateToAboutEncryptionScreen() {
        launchUI {
            findNavController().navigate(
                SetupPasswordToSignUpScreenDirections.actionToAboutTermiusEncryptionScreen()
            )
        }
    }

    override fun updatePasswordStrengthSuggestionVisibility(show: Boolean) {
        launchUI {
            binding.passwordStrengthSection.suggestion.isVisible = show
        }
    }

    override fun showNetworkError() {
        launchUI {
            showErrorSnackBar(getString(R.string.toast_internet_available))
        }
    }

    override fun finishWithResult(result: Int) {
        launchUI {
            // Sets the result on the host activity and finishes it, which ends the whole flow, not
            // just this fragment.
            requireActivity().apply {
                setResult(result)
                finish()
            }
        }
    }

    override fun showUnexpectedError() {
        launchUI {
            showErrorSnackBar(getString(R.string.login_registration_unexpected_error))
        }
    }

    override fun initView() {
        launchUI {
            // Listeners are attached only here, so until the presenter calls initView no input or
            // click reaches it.
            initLoseDataAgreement()
            setupListeners()
        }
    }

    override fun showKeyboard() {
        launchUI {
            KeyboardUtils.showKeyboard(binding.passwordEditText)
        }
    }

    override fun showReCaptchaError() {
        launchUI {
            // Uses the same message as showUnexpectedError.
            showErrorSnackBar(getString(R.string.login_registration_unexpected_error))
        }
    }

    override fun showExistingAccountDialog() {
        launchUI {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.existing_account)
                .setMessage(R.string.existing_account_dialog_text)
                .setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int ->
                    presenter.onAcceptExistingAccountDialog()
                    dialog.dismiss()
                }
                .setNegativeButton(getString(R.string.cancel).uppercase(Locale.ENGLISH)) { dialog: DialogInterface, _: Int ->
                    dialog.cancel()
                }.show()
        }
    }
}
