/*
 * Declares every call the sign-up password presenter can make on its screen, and a view state that
 * stands between the two. The first group of methods is what the screen implements. The second
 * group gives the presenter its own names and forwards each one to a first-group call, sometimes
 * dropping an argument. The view state overrides only the first group, so a presenter call through
 * either name ends in one of those overrides and is recorded there. Each override records its
 * command either as state under a tag, so views that attach later can get it again, or as a
 * one-shot.
 */
package views

import app.onboarding.CommandViewState
import com.server.auditor.ssh.client.R
import moxy.MvpView

/**
 * The sign-up password screen. Its presenter speaks in the names of the second group, which hand each call on to
 * the screen's own methods.
 */
interface SetupPasswordToSignUpView : MvpView {
    fun initView()
    fun showKeyboard()
    fun clearPasswordInputField()
    fun showProgressDialog()
    fun hideProgressDialog()
    fun showReCaptcha()
    fun requestGooglePlayIntegrityToken(playIntegrityNonce: String)
    fun showReCaptchaError()
    fun updatePasswordFieldError(error: String?)
    fun showErrorSnackBar(errorMessage: String)
    fun updateContinueButtonEnableState(enable: Boolean)
    fun navigateToSignInChooserScreen(featureType: Int, needSyncKeysAndPasswords: Boolean)
    fun navigateToAboutEncryptionScreen()
    fun navigateBack()
    fun updatePasswordStrengthWarningVisibility(show: Boolean)
    fun updateCheckPasswordBreachButtonVisibility(visible: Boolean)
    fun updateCheckPasswordBreachProgressVisibility(show: Boolean)
    fun updatePasswordStrengthScore(score: Int)
    fun showPasswordNotBreachedMessage()
    fun showPasswordWasBreachedMessage()
    fun showUnableToCheckPasswordBreachMessage()
    fun setPasswordStrengthWarning(warning: String)
    fun setPasswordStrengthSuggestion(suggestion: String)
    fun updatePasswordStrengthSuggestionVisibility(show: Boolean)
    fun finishWithResult(result: Int)
    fun showUnexpectedError()
    fun showNetworkError()
    fun showExistingAccountDialog()
    /**
     * Nullable, but showAuthBlocked below always hands it a fixed string resource.
     */
    fun showAuthBlockedDialog(titleResource: Int?)

    // The presenter's names for the calls above.
    fun setupForm() = showKeyboard()
    fun initViews() = initView()
    fun showProgress() = showProgressDialog()
    fun hideProgress() = hideProgressDialog()
    /**
     * The token is not passed on, since showReCaptcha takes no argument.
     */
    fun openReCaptcha(token: String) = showReCaptcha()
    /**
     * This name and the next two all end in the one showReCaptchaError call, so the screen cannot
     * tell which of them the presenter used.
     */
    fun showIntegrityError() = showReCaptchaError()
    fun showReCaptchaFailure() = showReCaptchaError()
    /**
     * Kotlin picks this overload by its String argument, and the message itself is not passed on.
     */
    fun showReCaptchaError(message: String) = showReCaptchaError()
    fun showError(error: String?) = updatePasswordFieldError(error)
    /**
     * This name and setContinueEnabled drive the same button. In the view state both are recorded
     * under the tag continueEnabled, so whichever came last is the one kept.
     */
    fun setSignUpButtonEnabled(enabled: Boolean) = updateContinueButtonEnableState(enabled)
    fun setContinueEnabled(enabled: Boolean) = updateContinueButtonEnableState(enabled)
    fun showTermiusEncryptionInfo() = navigateToAboutEncryptionScreen()
    fun setPasswordErrorVisible(visible: Boolean) = updatePasswordStrengthWarningVisibility(visible)
    fun setBreachCheckButtonVisible(visible: Boolean) = updateCheckPasswordBreachButtonVisibility(visible)
    fun setBreachCheckLoading(loading: Boolean) = updateCheckPasswordBreachProgressVisibility(loading)
    /** A new measure: its score, and no advice until it gives its own. */
    fun showStrengthScore(score: Int) {
        // In the view state the score and the emptied suggestion are kept under separate tags,
        // strengthScore and suggestion. A view that attaches later therefore gets both, and the
        // empty suggestion replaces any older one.
        updatePasswordStrengthScore(score)
        setPasswordStrengthSuggestion("")
    }
    fun showNotBreached() = showPasswordNotBreachedMessage()
    fun showBreached() = showPasswordWasBreachedMessage()
    fun showBreachCheckFailed() = showUnableToCheckPasswordBreachMessage()
    /**
     * An error from the presenter lands in the strength warning, while showPasswordWarning below
     * lands in the suggestion; go by the call each one forwards to, not by its name.
     */
    fun showPasswordError(error: String) = setPasswordStrengthWarning(error)
    fun showPasswordWarning(warning: String) = setPasswordStrengthSuggestion(warning)
    fun showAccountAlreadyExists() = showExistingAccountDialog()
    /** The dialog takes a message resource, so the time left is not shown. */
    fun showAuthBlocked(timeLeft: Int?) = showAuthBlockedDialog(R.string.new_crypto_migration_security_token_throttled_later)
}

/**
 * Records each screen call before passing it on to the view. State commands are kept under their
 * tag, and the CommandViewState tests show the latest command of each tag being replayed to a view
 * that attaches later, while once commands reach a view a single time. Every state tag here is
 * distinct, so two different updates never replace each other; giving two methods the same tag
 * would let the later call drop the earlier one.
 */
class SetupPasswordToSignUpViewState : CommandViewState<SetupPasswordToSignUpView>(), SetupPasswordToSignUpView {
    /**
     * initView is kept as state, so a view that attaches later is set up again, while showKeyboard
     * below is a one-shot.
     */
    override fun initView() = state("initView") { it.initView() }
    override fun showKeyboard() = once("showKeyboard") { it.showKeyboard() }
    override fun clearPasswordInputField() = once("clearPasswordInputField") { it.clearPasswordInputField() }
    override fun showProgressDialog() = once("showProgressDialog") { it.showProgressDialog() }
    override fun hideProgressDialog() = once("hideProgressDialog") { it.hideProgressDialog() }
    override fun showReCaptcha() = once("showReCaptcha") { it.showReCaptcha() }
    override fun requestGooglePlayIntegrityToken(playIntegrityNonce: String) = once("requestIntegrityToken") { it.requestGooglePlayIntegrityToken(playIntegrityNonce) }
    override fun showReCaptchaError() = once("showReCaptchaError") { it.showReCaptchaError() }
    /**
     * The field error, the button enable state and the visibility switches below are all kept as
     * state, so they come back to a view that attaches later.
     */
    override fun updatePasswordFieldError(error: String?) = state("passwordFieldError") { it.updatePasswordFieldError(error) }
    override fun showErrorSnackBar(errorMessage: String) = once("showErrorSnackBar") { it.showErrorSnackBar(errorMessage) }
    override fun updateContinueButtonEnableState(enable: Boolean) = state("continueEnabled") { it.updateContinueButtonEnableState(enable) }
    override fun navigateToSignInChooserScreen(featureType: Int, needSyncKeysAndPasswords: Boolean) =
        once("navigateToSignInChooserScreen") { it.navigateToSignInChooserScreen(featureType, needSyncKeysAndPasswords) }
    override fun navigateToAboutEncryptionScreen() = once("navigateToAboutEncryptionScreen") { it.navigateToAboutEncryptionScreen() }
    override fun navigateBack() = once("navigateBack") { it.navigateBack() }
    override fun updatePasswordStrengthWarningVisibility(show: Boolean) = state("warningVisible") { it.updatePasswordStrengthWarningVisibility(show) }
    override fun updateCheckPasswordBreachButtonVisibility(visible: Boolean) = state("breachButtonVisible") { it.updateCheckPasswordBreachButtonVisibility(visible) }
    override fun updateCheckPasswordBreachProgressVisibility(show: Boolean) = state("breachProgressVisible") { it.updateCheckPasswordBreachProgressVisibility(show) }
    override fun updatePasswordStrengthScore(score: Int) = state("strengthScore") { it.updatePasswordStrengthScore(score) }
    override fun showPasswordNotBreachedMessage() = once("showPasswordNotBreachedMessage") { it.showPasswordNotBreachedMessage() }
    override fun showPasswordWasBreachedMessage() = once("showPasswordWasBreachedMessage") { it.showPasswordWasBreachedMessage() }
    override fun showUnableToCheckPasswordBreachMessage() = once("showUnableToCheckPasswordBreachMessage") { it.showUnableToCheckPasswordBreachMessage() }
    override fun setPasswordStrengthWarning(warning: String) = state("warning") { it.setPasswordStrengthWarning(warning) }
    override fun setPasswordStrengthSuggestion(suggestion: String) = state("suggestion") { it.setPasswordStrengthSuggestion(suggestion) }
    override fun updatePasswordStrengthSuggestionVisibility(show: Boolean) = state("suggestionVisible") { it.updatePasswordStrengthSuggestionVisibility(show) }
    override fun finishWithResult(result: Int) = once("finishWithResult") { it.finishWithResult(result) }
    override fun showUnexpectedError() = once("showUnexpectedError") { it.showUnexpectedError() }
    override fun showNetworkError() = once("showNetworkError") { it.showNetworkError() }
    override fun showExistingAccountDialog() = once("showExistingAccountDialog") { it.showExistingAccountDialog() }
    override fun showAuthBlockedDialog(titleResource: Int?) = once("showAuthBlockedDialog") { it.showAuthBlockedDialog(titleResource) }
}
