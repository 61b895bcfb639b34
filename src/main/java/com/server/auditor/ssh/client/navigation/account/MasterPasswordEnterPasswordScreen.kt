/*
 * Runs the screen where the user types a master password, as a passive view driven by a Moxy
 * presenter. Text changes, button taps and back presses go to
 * MasterPasswordEnterPasswordPresenter, which calls back the UnlockView methods; each of those
 * wraps its work in runOnUi. The lock image is placed at the top either at once or by a chained
 * animation: play, then shrink, then move, and the presenter is told when the move ends. The flow
 * ends by finishing the activity with a result code or by navigating to the two-factor or
 * unsynced-data screens. A two-factor result comes back through the back stack entry's saved
 * state.
 */
package com.server.auditor.ssh.client.navigation.account

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager
import validators.EmailValidator
import dialogs.ProgressDialogBuilder
import navargs.MasterPasswordEnterPasswordScreenArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppSettingsStorage
import databinding.FragmentUnlockBinding
import databinding.ResetPasswordDialogBinding
import app.hosts.view.UnlockView
import utils.KeyboardUtils
import utils.SnackbarHelper
import utils.TimeFormatter
import app.ui.util.getFloatRes
import uithread.runOnUi
import com.server.auditor.ssh.client.contracts.auth.Login2faAuthResponseModel
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.presenters.account.MasterPasswordEnterPasswordPresenter
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.server.auditor.ssh.client.fragments.loginregistration.UnsyncedPersonalDataScreen

class MasterPasswordEnterPasswordScreen : MvpAppCompatFragment(), UnlockView {
    /**
     * Holds the view binding only between onCreateView and onDestroyView; it is null at all other
     * times.
     */
    private var _binding: FragmentUnlockBinding? = null
    /**
     * Throws IllegalStateException when used outside that window, for example if a presenter
     * callback arrives after onDestroyView.
     */
    private val binding: FragmentUnlockBinding
        get() = _binding ?: throw IllegalStateException()

    private val navArgs by navArgs<MasterPasswordEnterPasswordScreenArgs>()

    /**
     * Built lazily on first access from navArgs.authenticationModel, so the fragment's navigation
     * arguments must be present by then; moxyPresenter keeps the presenter's lifetime tied to the
     * fragment's Moxy delegate.
     */
    private val presenter by moxyPresenter {
        MasterPasswordEnterPasswordPresenter(navArgs.authenticationModel)
    }

    /**
     * Created lazily with requireContext(), so the first access must happen while the fragment is
     * attached; afterwards the same dialog instance is reused.
     */
    private val progressDialog by lazy {
        ProgressDialogBuilder(requireContext())
            .setMessage(R.string.processing_continuation_title)
            .create()
    }

    /**
     * Assigned in onAttach and removed in onDetach; reading it before onAttach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * The same scale value is used by both the instant and the animated placement, so their end
     * states match.
     */
    private val lockImageMinScale by lazy {
        resources.getFloatRes(R.dimen.unlock_your_termius_animated_lock_image_min_scale)
    }

    /**
     * The action bar arrow goes to the same presenter method as the system back press, so the
     * presenter alone decides what back does.
     */
    private fun onBackButtonClick(view: View) {
        presenter.onBackPressed()
    }

    private fun initListeners() {
        // Only afterTextChanged forwards anything; the other two overrides exist because
        // TextWatcher requires them.
        binding.passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Forwards the Editable as given, which may be null, on every edit, including the
                // programmatic clear in clearPasswordInputField.
                presenter.onPasswordTextChanged(s)
            }
        })

        binding.unlockButton.setOnClickListener(this::onContinueButtonClick)
        binding.forgotPasswordButton.setOnClickListener(this::onForgotPasswordClick)
    }

    private fun onContinueButtonClick(view: View) {
        presenter.onUnlockButtonClicked()
    }

    private fun onForgotPasswordClick(view: View) {
        presenter.onForgotPasswordClicked()
    }

    /**
     * Plays the lock animation toward whichever end it is not at, then calls onAnimationEnd;
     * animateLockImageMovementToTop uses it as the first step of its chain.
     */
    private fun playLockImageAnimation(onAnimationEnd: () -> Unit) {
        val isAnimatedForward = binding.lockImage.speed >= 0f
        // Reverse the direction when it does not fit the current progress position
        if (isAnimatedForward != (binding.lockImage.progress == 0f)) {
            // For example, speed 1 with progress 1 gives true versus false, so the speed is
            // flipped and the animation plays backward; speed 1 with progress 0 matches and plays
            // forward unchanged.
            binding.lockImage.reverseAnimationSpeed()
        }
        // Clearing earlier listeners ensures that only this call's callback fires; otherwise a
        // repeated call would also run the previous continuation.
        binding.lockImage.removeAllAnimatorListeners()
        binding.lockImage.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Only a normal end continues the chain; a cancelled animation never reaches the scale
            // step.
            override fun onAnimationEnd(animation: Animator) = onAnimationEnd()
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        binding.lockImage.playAnimation()
    }

    /**
     * Cloning the layout's current constraints keeps every other connection, so the only change is
     * the vertical pinning of animated_image. The set is returned unapplied so the caller can
     * apply it instantly or inside a transition.
     */
    private fun createLockImageConstraints(layout: ConstraintLayout): ConstraintSet {
        val constraints = ConstraintSet()
        constraints.clone(layout)
        // Pinning the top and bottom sides to the ghost view with zero margin aligns the image
        // with it vertically.
        constraints.connect(
            R.id.animated_image, ConstraintSet.TOP,
            R.id.animated_image_ghost, ConstraintSet.TOP, 0
        )
        constraints.connect(
            R.id.animated_image, ConstraintSet.BOTTOM,
            R.id.animated_image_ghost, ConstraintSet.BOTTOM, 0
        )
        return constraints
    }

    /**
     * OvershootInterpolator lets the scale pass the target briefly before settling. withEndAction
     * runs the callback only when the animation ends normally.
     */
    private fun animateLockImageScale(scale: Float, onAnimationEnd: () -> Unit) {
        binding.lockImage
            .animate()
            .setInterpolator(OvershootInterpolator())
            .scaleX(scale)
            .scaleY(scale)
            .withEndAction(onAnimationEnd)
            .start()
    }

    /**
     * FLAG_SECURE is set only when the app setting forbids showing private content; it blocks
     * screenshots and blanks the window in the recent-apps view.
     */
    private fun applyScreenSecurity() {
        if (AppSettingsStorage.getInstance().isPrivateContentShowForbidden) {
            requireActivity().window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    /**
     * Called from onDestroyView whether or not the flag was set, so leaving this screen always
     * removes it.
     */
    private fun clearScreenSecurity() {
        requireActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * Pads the root by the status bar height at the top and the navigation bar height at the
     * bottom. It returns the insets unconsumed, so child views still receive them.
     */
    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val topSystemPadding = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        val bottomSystemPadding = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        view.updatePadding(top = topSystemPadding, bottom = bottomSystemPadding)
        return insets
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, this::applyWindowInsets)
    }

    private fun setupBackButton() {
        binding.actionBar.backButton.setOnClickListener(this::onBackButtonClick)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // UnlockView
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    override fun initView() {
        // Listeners are attached only when the presenter calls initView, so taps and typing reach
        // the presenter only after it has started.
        runOnUi {
            setupBackButton()
            initListeners()
        }
    }

    override fun setDescriptionVisible(visible: Boolean) {
        runOnUi {
            // The delayed transition must start before the visibility change so that the change
            // inside contentContainer is animated.
            TransitionManager.beginDelayedTransition(binding.contentContainer)
            binding.description.isVisible = visible
        }
    }

    override fun setTitleVisible(visible: Boolean) {
        runOnUi {
            TransitionManager.beginDelayedTransition(binding.contentContainer)
            binding.title.isVisible = visible
        }
    }

    override fun setUnlockButtonEnabled(enabled: Boolean) {
        runOnUi {
            // Enabling or disabling the button changes no layout, so no transition is started
            // here.
            binding.unlockButton.isEnabled = enabled
        }
    }

    override fun setUnlockButtonVisible(visible: Boolean) {
        runOnUi {
            TransitionManager.beginDelayedTransition(binding.contentContainer)
            binding.unlockButton.isVisible = visible
        }
    }

    override fun setActionBarVisible(visible: Boolean) {
        runOnUi {
            TransitionManager.beginDelayedTransition(binding.contentContainer)
            binding.actionBar.root.isVisible = visible
        }
    }

    override fun setForgotPasswordButtonVisible(visible: Boolean) {
        runOnUi {
            TransitionManager.beginDelayedTransition(binding.contentContainer)
            binding.forgotPasswordButton.isVisible = visible
        }
    }

    override fun setPasswordInputLayoutVisible(visible: Boolean) {
        runOnUi {
            TransitionManager.beginDelayedTransition(binding.contentContainer)
            binding.passwordInputLayout.isVisible = visible
        }
    }

    /**
     * Reaches the same end state as animateLockImageMovementToTop, but without animation: minimum
     * scale, animation progress at its end (1), and constraints pinned to the ghost view. The
     * presenter is not notified here.
     */
    override fun applyLockImageToTop() {
        runOnUi {
            binding.lockImage.scaleX = lockImageMinScale
            binding.lockImage.scaleY = lockImageMinScale
            binding.lockImage.progress = 1f
            val layout = binding.contentContainer
            createLockImageConstraints(layout).applyTo(layout)
        }
    }

    override fun animateLockImageMovementToTop() {
        runOnUi {
            // Three steps run in strict order, each started from the previous one's end callback:
            // play the lock animation, shrink to lockImageMinScale, then move to the ghost
            // position.
            playLockImageAnimation {
                animateLockImageScale(lockImageMinScale) {
                    val layout = binding.contentContainer
                    val constraints = createLockImageConstraints(layout)
                    val transition = ChangeBounds().apply {
                        setDuration(300L)
                        setInterpolator(AccelerateDecelerateInterpolator())
                        addListener(object : Transition.TransitionListener {
                            override fun onTransitionStart(transition: Transition) {}
                            override fun onTransitionCancel(transition: Transition) {}
                            override fun onTransitionPause(transition: Transition) {}
                            override fun onTransitionResume(transition: Transition) {}
                            override fun onTransitionEnd(transition: Transition) {
                                // Fires only after the 300 ms bounds change finishes, so the
                                // presenter acts only once the image has reached its final place.
                                presenter.onLockImageMovedToTop()
                            }
                        })
                    }

                    // The transition has to begin before the constraints are applied, so
                    // ChangeBounds records the start bounds and animates to the new ones.
                    TransitionManager.beginDelayedTransition(layout, transition)
                    constraints.applyTo(layout)
                }
            }
        }
    }

    override fun setPasswordFieldError(error: String?) {
        runOnUi {
            // A null error clears any message currently shown under the field.
            binding.passwordInputLayout.error = error
        }
    }

    override fun navigateBack() {
        runOnUi {
            findNavController().popBackStack()
        }
    }

    /**
     * Sets a result on the host activity and finishes it, so the whole activity closes rather than
     * only this fragment; finishWithSuccess does the same with RESULT_SIGNED_IN.
     */
    override fun finishFlowWithLogout() {
        runOnUi {
            requireActivity().apply {
                setResult(UnsyncedPersonalDataScreen.RESULT_LOGGED_OUT)
                finish()
            }
        }
    }

    override fun finishWithSuccess() {
        runOnUi {
            requireActivity().apply {
                setResult(UnsyncedPersonalDataScreen.RESULT_SIGNED_IN)
                finish()
            }
        }
    }

    override fun showProgressDialog() {
        runOnUi {
            // The isShowing check makes repeated calls harmless, so at most one dialog is on
            // screen.
            if (!progressDialog.isShowing) {
                progressDialog.show()
            }
        }
    }

    override fun hideProgressDialog() {
        runOnUi {
            // Also called from onDestroyView; because the dialog is lazy, a call made before any
            // show first creates it and then finds nothing to dismiss.
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }

    /**
     * Unlike the other show methods, this one is not declared by UnlockView; the reset-link
     * success callback uses it.
     */
    fun showInfoSnackBar(infoMessage: String) {
        runOnUi {
            // If the fragment has no view at this point, the snackbar is skipped.
            view?.let { view ->
                SnackbarHelper
                    .showInfo(requireContext(), view, infoMessage, Snackbar.LENGTH_LONG)
                    .show()
            }
        }
    }

    override fun showErrorSnackBar(message: String) {
        runOnUi {
            view?.let { view ->
                SnackbarHelper
                    .showError(requireContext(), view, message, Snackbar.LENGTH_LONG)
                    .show()
            }
        }
    }

    override fun showNetworkError() {
        runOnUi {
            // showErrorSnackBar does its own runOnUi wrapping, so this call nests one runOnUi
            // inside another.
            showErrorSnackBar(getString(R.string.toast_internet_available))
        }
    }

    override fun showUnexpectedError() {
        runOnUi {
            showErrorSnackBar(getString(R.string.login_registration_unexpected_error))
        }
    }

    /**
     * Passes the email authentication and the encoded password to the two-factor screen. That
     * screen's result comes back under the key observed in onViewCreated.
     */
    override fun navigateToTwoFactorVerificationScreen(
        emailAuthentication: EmailAuthentication,
        encodedPassword: String
    ) {
        runOnUi {
            findNavController()
                .navigate(
                    MasterPasswordEnterPasswordScreenDirections
                        .actionMasterPasswordEnterPasswordScreenToTwoFactorVerificationScreen(
                            emailAuthentication,
                            encodedPassword,
                        )
                )
        }
    }

    override fun showUserScheduledToDeleteDialog(message: String) {
        runOnUi {
            // Because the dialog is not cancelable, only the OK button closes it.
            MaterialAlertDialogBuilder(requireActivity())
                .setMessage(message)
                .setPositiveButton(R.string.ok) { di, _ -> di.dismiss() }
                .setCancelable(false)
                .show()
        }
    }

    override fun showResetPasswordDialog(email: String) {
        runOnUi {
            val emailValidator = EmailValidator()
            val dialogBuilder = MaterialAlertDialogBuilder(requireContext())
            var viewBinding: ResetPasswordDialogBinding? =
                ResetPasswordDialogBinding.inflate(LayoutInflater.from(requireContext()))
            viewBinding?.let { dialogBinding ->
                dialogBinding.emailEditText.setText(email)
                dialogBinding.emailInputLayout.setHint(R.string.email_hint)

                // The positive button is given a null listener here and a real one after show(). A
                // listener set through the builder would dismiss the dialog on every tap, even
                // when the email is invalid.
                val dialog = dialogBuilder
                    .setTitle(R.string.reset_password_dialog_title)
                    .setMessage(R.string.reset_password_dialog_message)
                    .setView(dialogBinding.root)
                    .setPositiveButton(R.string.send, null)
                    .setNegativeButton(R.string.cancel, null)
                    .setOnDismissListener { viewBinding = null }
                    .show()

                // getButton returns the button only after show() has run, so this step must come
                // after the dialog is built and shown.
                dialog
                    .getButton(AlertDialog.BUTTON_POSITIVE)
                    .setOnClickListener { view ->
                        val emailText = dialogBinding.emailEditText.text.toString()
                        val emailValidationResult = emailValidator.validate(emailText)
                        // Shows the validator's message for the entered text; a null message
                        // clears an earlier error.
                        dialogBinding.emailInputLayout.error =
                            emailValidationResult.error?.getMessage(requireContext())

                        // Only a valid email reaches the presenter and closes the dialog; an
                        // invalid one leaves it open with the error shown.
                        if (emailValidationResult.isValid) {
                            presenter.onResetPasswordEmailEntered(emailText)
                            dialog.dismiss()
                        }
                    }
            }
        }
    }

    override fun showResetPasswordLinkSuccessfullySent() {
        runOnUi {
            showInfoSnackBar(getString(R.string.toast_password_reset_instructions))
        }
    }

    override fun showKeyboard() {
        runOnUi {
            // Focuses the password field and raises the keyboard for it.
            KeyboardUtils.showKeyboard(binding.passwordEditText)
        }
    }

    override fun clearPasswordInputField() {
        runOnUi {
            binding.passwordEditText.setText("")
        }
    }

    override fun navigateToUnsyncedPersonalDataScreen(authResponseModel: AuthResponseModel) {
        runOnUi {
            findNavController().navigate(
                MasterPasswordEnterPasswordScreenDirections.actionMasterPasswordEnterPasswordScreenToUnsyncedPersonalDataScreen(authResponseModel)
            )
        }
    }

    /**
     * When seconds is null, a generic try-later message is shown; otherwise the seconds are
     * formatted by TimeFormatter.formatMmSs into the throttled message. Either text appears as the
     * password field error, not as a snackbar.
     */
    override fun showLoginIsBlocked(seconds: Int?) {
        runOnUi {
            val errorMsg = if (seconds != null) {
                getString(
                    R.string.new_crypto_migration_security_token_throttled_mm_ss,
                    TimeFormatter.formatMmSs(seconds)
                )
            } else {
                getString(R.string.new_crypto_migration_security_token_throttled_later)
            }
            setPasswordFieldError(errorMsg)
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Fragment overrides
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // addCallback(this) ties the callback to the fragment's lifecycle, so it is active only
        // while the fragment is started. While it is enabled, the system back press goes to the
        // presenter instead of popping the back stack.
        onBackPressedCallback =
            requireActivity().onBackPressedDispatcher.addCallback(this) {
                presenter.onBackPressed()
            }.apply {
                isEnabled = true
            }
    }

    override fun onDetach() {
        // The callback is removed before the fragment detaches, so a later back press cannot reach
        // a detached fragment.
        onBackPressedCallback.remove()
        super.onDetach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Uses attachToParent false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentUnlockBinding.inflate(inflater, container, false)
        // Insets and the secure flag are set up before the root is returned, so the first layout
        // pass already uses them.
        setupWindowInsets()
        applyScreenSecurity()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the view is created this entry belongs to this screen, and the two-factor screen
        // writes its result into it under the key below.
        val backStackEntry = findNavController().currentBackStackEntry
        if (backStackEntry != null) {
            val authModel = backStackEntry
                .savedStateHandle
                .getLiveData<Login2faAuthResponseModel>(
                    "loginRequireTwoFactorCodeResultKey"
                )

            // Observing with viewLifecycleOwner stops delivery when the view is destroyed.
            // Removing the key after handling means a recreated view does not receive the same
            // result again.
            authModel.observe(viewLifecycleOwner) { resultModel ->
                presenter.onTwoFactorAuthResultReceived(resultModel)
                backStackEntry.savedStateHandle
                    .remove<Login2faAuthResponseModel>(
                        "loginRequireTwoFactorCodeResultKey"
                    )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped after the super call. The two cleanup calls that follow do not
        // touch the binding, so they still work once it is gone.
        _binding = null
        hideProgressDialog()
        clearScreenSecurity()
    }
}
