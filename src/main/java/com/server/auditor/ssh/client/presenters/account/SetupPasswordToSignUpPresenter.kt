/*
 * Drives the password step of sign-up: it turns each password edit into UTF-8 bytes, measures
 * strength, optionally runs a breach check, and enables Continue only when the rules pass.
 * Continue sends the two single sign-on models straight to sign-up without a token, while any
 * other model first gets a reCAPTCHA token that the view reports back. After SignUpInteractor
 * reports success, a login runs with the same password through LoginInteractor, and
 * KeyGenerationHelper then saves the keys. The password bytes, strength score and terms flag are
 * shared by all these steps, and the password bytes are zeroed when the screen leaves or finishes.
 * Each view update is posted through presenterScope.
 */
package com.server.auditor.ssh.client.presenters.account

import android.text.Editable
import passwords.PasswordBreachChecker
import passwords.PasswordStrengthChecker
import views.SetupPasswordToSignUpView
import com.crystalnix.termius.libtermius.wrappers.SessionManager
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.AppServices
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.fragments.loginregistration.WelcomeScreen
import com.server.auditor.ssh.client.models.account.AuthenticationModel
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.models.account.EnterpriseSingleSignOnAuthentication
import com.server.auditor.ssh.client.models.account.FirebaseSingleSignOnAuthentication
import com.server.auditor.ssh.client.models.account.SecurityToken
import com.server.auditor.ssh.client.synchronization.api.models.MobileDeviceHelper
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.api.models.user.UserPlanModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.AuthyTokenErrorModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.MinimalVersionErrorModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import snippets.SignUpChallengeSource
import snippets.BreachedPasswordRangeSource
import moxy.MvpPresenter
import moxy.presenterScope
import encoding.Utf8Codec
import devices.DeviceRegistrar
import remote.AccountApi
import localdata.LocalDataSaver
import api.LoginApi
import api.SignUpApi
import signup.TermsAgreedRule
import signup.ReCaptchaHelper
import signup.PasswordGivenRule
import interactors.LoginInteractor
import interactors.SignUpInteractor
import helpers.DeviceInfoProvider
import helpers.ErrorReporter
import helpers.IntegrityChecker
import helpers.LocalKeyStore
import analytics.Analytics
import sessions.SessionManagerWrapper
import preferences.UserPreferencesStore
import sync.SyncStateHelper
import keygen.KeyGenerationHelper

/**
 * Presenter whose interactor and key-helper callbacks come back through the Callback interfaces it
 * implements, passing itself as the callback when each collaborator is built.
 */
class SetupPasswordToSignUpPresenter(
    private val mode: Int,
    private val authenticationModel: AuthenticationModel,
    private val signUpFlow: Boolean,
    private val syncKeysAndPasswords: Boolean,
) : MvpPresenter<SetupPasswordToSignUpView>(),
    SignUpInteractor.Callback, LoginInteractor.Callback, KeyGenerationHelper.Callback {

    /**
     * Current password as UTF-8 bytes, replaced on every edit. Interactors only ever get a copyOf,
     * so zeroing this array later leaves the key they hold intact.
     */
    private var passwordBytes: ByteArray = ByteArray(0)
    /**
     * Set from the latest strength measure.
     */
    private var strengthScore = 0

    private val analytics: Analytics = Analytics.getInstance()
    private val passwordRule = PasswordGivenRule()
    private val termsRule = TermsAgreedRule()

    private val strengthChecker = PasswordStrengthChecker()
    /**
     * The breach checker reads ranges from local storage, and the reCAPTCHA helper gets its
     * challenge over the network.
     */
    private val breachChecker = PasswordBreachChecker(BreachedPasswordRangeSource(AppServices.storage), analytics)
    private val reCaptchaHelper = ReCaptchaHelper(SignUpChallengeSource(AppServices.network))
    private val signUpInteractor = SignUpInteractor(SignUpApi(), DeviceInfoProvider(), analytics, this)
    private val localDataSaver = LocalDataSaver(Dispatchers.IO,
        groupDBAdapter = AppHolder.getInstance().groupDBAdapter,
        hostDBAdapter = AppHolder.getInstance().hostDBAdapter,
        knownHostsDBAdapter = AppHolder.getInstance().knownHostsDBAdapter,
        pfRulesDBAdapter = AppHolder.getInstance().pfRulesDBAdapter,
        sshConfigDBAdapter = AppHolder.getInstance().sshConfigDBAdapter,
        identityDBAdapter = AppHolder.getInstance().identityDBAdapter,
        sshKeyDBAdapter = AppHolder.getInstance().sshKeyDBAdapter,
        tagDBAdapter = AppHolder.getInstance().tagDBAdapter,
        tagHostDBAdapter = AppHolder.getInstance().tagHostDBAdapter,
        telnetConfigDBAdapter = AppHolder.getInstance().telnetConfigDBAdapter,
        lastConnectionDBAdapter = AppHolder.getInstance().lastConnectionDBAdapter)
    /**
     * The login interactor saves server data locally through localDataSaver and registers the
     * device in the key-value storage.
     */
    private val loginInteractor = LoginInteractor(LoginApi(), AccountApi(AppServices.network,
        AppServices.storage,
        AppServices.gson), localDataSaver, DeviceInfoProvider(), IntegrityChecker(),
        DeviceRegistrar(MobileDeviceHelper(), TermiusStorage.getInstance().keyValueStorage),
        LocalKeyStore(TermiusStorage.getInstance().keyValueStorage),
        ErrorReporter(analytics, Dispatchers.Main), this)
    /**
     * Reports back through onKeysGenerated or onKeyGenerationFail.
     */
    private val keyGenerationHelper = KeyGenerationHelper(TermiusStorage.getInstance().keyValueStorage, this)
    private val syncHelper = SyncStateHelper(AppHolder.getInstance().syncServiceHelper)
    private val sessionManagerWrapper = SessionManagerWrapper(SessionManager.getInstance())
    private val userPreferences = UserPreferencesStore(TermiusStorage.getInstance().insensitiveKeyValueRepository)
    private val clientKeys = AppServices.clientKeys

    /**
     * Starts false, so Continue stays off until the terms box is checked.
     */
    private var termsAgreed: Boolean = false

    /**
     * Only one breach check and one strength measure run at a time: each new request cancels the
     * running job before launching.
     */
    private var breachJob: Job? = null
    private var strengthJob: Job? = null

    /**
     * Runs on every attach, unlike onFirstViewAttach, so the form is set up again whenever a view
     * is reattached.
     */
    override fun attachView(view: SetupPasswordToSignUpView?) {
        super.attachView(view)
        viewState.setupForm()
    }

    /**
     * Runs once per presenter, so the auth-started event is reported once even if the view is
     * recreated.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.initViews()

        analytics.reportAuthStarted(analytics.getAuthType(authenticationModel))
    }

    /**
     * Zeroes the password both in the input field and in the held bytes when the presenter is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        viewState.clearPasswordInputField()
        clearPasswordBytes()
    }

    /**
     * Sets the onboarding-flow flag in the insensitive key-value repository.
     */
    private fun markWelcomeShown() {
        TermiusStorage.getInstance()
            .insensitiveKeyValueRepository
            .edit()
            .putBoolean(WelcomeScreenPresenter.onboardingFlow, true)
            .apply()
    }

    /**
     * Rechecks the rules on click rather than trusting the button state. If the reCAPTCHA helper
     * returns anything other than Success, progress is hidden and an integrity error is shown.
     */
    fun onContinueButtonClicked() {
        presenterScope.launch {
            if (!isPasswordRuleSatisfied()) return@launch

            when (authenticationModel) {
                is FirebaseSingleSignOnAuthentication, is EnterpriseSingleSignOnAuthentication -> signUpWithSecurityToken(null)

                else -> {
                    viewState.showProgress()

                    when (val result = reCaptchaHelper.requestToken()) {
                        is ReCaptchaHelper.Result.Success -> {
                            // Progress stays shown here; it ends in onReCaptchaSuccess through
                            // sign-up, or in onReCaptchaFailure.
                            viewState.openReCaptcha(result.token)
                        }

                        else -> {
                            viewState.hideProgress()
                            viewState.showIntegrityError()
                        }
                    }
                }
            }
        }
    }

    /**
     * Launches the check, which itself cancels any earlier breach job.
     */
    fun onCheckPasswordBreachButtonClicked() {
        presenterScope.launch {
            requestPasswordBreachCheck()
        }
    }

    /**
     * Navigates back first, then clears the field and zeroes the bytes.
     */
    fun onBackButtonPressed() {
        presenterScope.launch {
            viewState.navigateBack()
            viewState.clearPasswordInputField()

            clearPasswordBytes()
        }
    }

    private fun loginWithPassword() {
        viewState.showProgress()
        // Copy of the password for the interactor, so later zeroing of passwordBytes does not
        // touch it.
        val key = passwordBytes.copyOf()
        loginInteractor.loginWithPassword(authenticationModel, key)
    }

    private fun signUpWithSecurityToken(securityToken: SecurityToken?) {
        viewState.showProgress()
        val key = passwordBytes.copyOf()
        // Only EmailAuthentication carries the security token; single sign-on models are sent
        // unchanged, which fits the null token they get from Continue.
        val model = when (val auth = authenticationModel) {
            is EmailAuthentication -> auth.copy(token = securityToken)
            else -> authenticationModel
        }
        signUpInteractor.signUp(model, key, signUpFlow)
    }

    /**
     * Called after login succeeds. It checks the server response and, if complete, hands the API
     * key, email, user id and password copy to key generation, whose result arrives in
     * onKeysGenerated.
     */
    private suspend fun handleLoggedIn(authResponseModel: AuthResponseModel) {
        val apiKey = authResponseModel.apiKey
        val key = passwordBytes.copyOf()
        val account = authResponseModel.bulkAccountResponse.account
        // The account email wins; otherwise the email comes from the auth model. This when has no
        // else branch, so the three cases cover every AuthenticationModel.
        val email = account?.email ?: when (val auth = authenticationModel) {
            is EmailAuthentication -> auth.email
            is EnterpriseSingleSignOnAuthentication -> auth.email
            is FirebaseSingleSignOnAuthentication -> auth.email
        }
        val userId = account?.userId

        // Required data is missing
        if (apiKey == null || key.isEmpty() || email.isBlank() || account == null || userId == null) {
            // For example, a response with no account gets an email from the model but still ends
            // here, because account and userId are null.
            onLoginFailed()
            return
        }

        val plan = UserPlanModel(account.planType, userId)
        analytics.setUserPlan(email, plan, analytics.getAuthType(authenticationModel))

        // Sync is turned off and the SSO flag stored before keys are saved.
        TermiusApplication.setSyncEnabled(false)
        TermiusStorage.getInstance().saveHasSso(account.hasSSO)
        keyGenerationHelper.saveKeys(apiKey, email, userId, key)
    }

    /**
     * Clears any shown error, re-encodes the password, then starts a new strength measure, which
     * also cancels a pending breach check for the old password.
     */
    fun onPasswordChanged(editable: Editable?) {
        presenterScope.launch {
            viewState.showError(null)

            passwordBytes = convertPasswordToBytes(editable)

            requestPasswordStrengthMeasure()
        }
    }

    fun onTermsAgreementChecked(agreed: Boolean) {
        presenterScope.launch {
            termsAgreed = agreed

            // Reevaluates the rules against the latest strength score, which may still come from
            // the previous password until the running measure ends.
            viewState.setSignUpButtonEnabled(isPasswordRuleSatisfied())
        }
    }

    /**
     * Play Integrity path: the token becomes the security token for sign-up.
     */
    fun onRequestGooglePlayIntegrityTokenReceived(integrityToken: String) {
        presenterScope.launch {
            signUpWithSecurityToken(SecurityToken.PlayIntegrityToken(integrityToken))
        }
    }

    /**
     * Same handling as a failed reCAPTCHA token request in onContinueButtonClicked.
     */
    fun onRequestGooglePlayIntegrityTokenFailed() {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showIntegrityError()
        }
    }

    /**
     * The view returns the solved reCAPTCHA token here, and sign-up continues with it.
     */
    fun onReCaptchaSuccess(responseToken: String) {
        presenterScope.launch {
            signUpWithSecurityToken(SecurityToken.ReCaptchaToken(responseToken))
        }
    }

    fun onReCaptchaFailure() {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showReCaptchaFailure()
        }
    }

    /**
     * Opens the existing-account screen with the same mode and key-sync choice, then zeroes
     * the password.
     */
    fun onAcceptExistingAccountDialog() {
        presenterScope.launch {
            viewState.navigateToSignInChooserScreen(mode, syncKeysAndPasswords)
            viewState.clearPasswordInputField()

            clearPasswordBytes()
        }
    }

    fun onAboutTermiusEncryptionButtonClicked() {
        presenterScope.launch {
            viewState.showTermiusEncryptionInfo()

            analytics.reportAboutEncryption()
        }
    }

    /**
     * Returns an empty array for null, empty or whitespace-only input. Otherwise it copies the
     * characters out of the Editable, encodes them, decodes those bytes and encodes again, filling
     * each intermediate char or byte array with zeros once the next step has it.
     */
    private fun convertPasswordToBytes(editable: Editable?): ByteArray {
        if (editable.isNullOrBlank()) return ByteArray(0)

        val chars = CharArray(editable.length)
        editable.getChars(0, editable.length, chars, 0)

        val keyBytes = Utf8Codec.encode(chars)
        chars.fill('\u0000')

        val decodedChars = Utf8Codec.decode(keyBytes)
        keyBytes.fill(0)

        val result = Utf8Codec.encode(decodedChars)
        decodedChars.fill('\u0000')

        return result
    }

    /**
     * Fills the current array with zeros; its length is unchanged, so a zeroed key is not empty.
     */
    private fun clearPasswordBytes() {
        passwordBytes.fill(0)
    }

    /**
     * Cancellation needs no UI change here.
     */
    override fun onSignUpCancelled() = Unit

    /**
     * Uses the last strengthScore and termsAgreed, so it is only as current as the last strength
     * measure and checkbox event.
     */
    private fun isPasswordRuleSatisfied(): Boolean {
        val passwordRuleResult = passwordRule.validate(passwordBytes)
        val termsRuleResult = termsRule.validate(termsAgreed)

        val resultList = listOf(passwordRuleResult, termsRuleResult)
        // Both rules must be valid and the strength score must be at least 3. For example, a score of 3
        // passes and a score of 2 does not.
        return resultList.all { it.isValid() } && isStrongEnough()
    }

    private fun isStrongEnough(): Boolean = strengthScore >= 3

    /**
     * While the check runs, the password error and breach button are hidden, Continue is off and
     * loading is shown.
     */
    private fun requestPasswordBreachCheck() {
        breachJob?.cancel()
        breachJob = presenterScope.launch {
            viewState.setPasswordErrorVisible(false)
            viewState.setBreachCheckButtonVisible(false)
            viewState.setContinueEnabled(false)
            viewState.setBreachCheckLoading(true)

            // Checks the current bytes at the time the job runs, not a copy.
            val result = breachChecker.check(passwordBytes)
            when (result) {
                is PasswordBreachChecker.Result.Clean -> {
                    viewState.showStrengthScore(strengthScore)
                    // A clean result shows the stored strength score again along with the
                    // not-breached state.
                    viewState.showNotBreached()
                }

                PasswordBreachChecker.Result.Breached -> {
                    viewState.showBreached()
                }

                // A cancelled check shows no result; the lines after the when still run.
                PasswordBreachChecker.Result.Cancelled -> Unit

                PasswordBreachChecker.Result.Failed -> {
                    viewState.showBreachCheckFailed()
                }
            }
            // These run after every result branch. The loading indicator always ends, and Continue
            // follows the password and terms rules only after a clean check.
            viewState.setContinueEnabled(result is PasswordBreachChecker.Result.Clean && isPasswordRuleSatisfied())
            viewState.setBreachCheckLoading(false)
        }
    }

    /**
     * Cancels a running breach check as well as the older strength job, so results for a previous
     * password cannot update the view afterwards.
     */
    private fun requestPasswordStrengthMeasure() {
        breachJob?.cancel()
        strengthJob?.cancel()

        strengthJob = presenterScope.launch {
            // Ends any breach loading indicator left by the cancelled check.
            viewState.setBreachCheckLoading(false)

            val email = when (val auth = authenticationModel) {
                is EmailAuthentication -> auth.email
                is EnterpriseSingleSignOnAuthentication -> auth.email
                is FirebaseSingleSignOnAuthentication -> auth.email
            }

            // The email is passed as an extra input to the strength check; a blank email gives an
            // empty list.
            val result = strengthChecker.measureStrength(passwordBytes, listOf(email).filter(String::isNotBlank))
            strengthScore = result.score

            viewState.showStrengthScore(strengthScore)
            viewState.setSignUpButtonEnabled(isPasswordRuleSatisfied())

            // Only the first error and first warning are shown.
            val error = result.errors.firstOrNull()
            val warning = result.warnings.firstOrNull()

            if (error != null) viewState.showPasswordError(error)
            if (warning != null) viewState.showPasswordWarning(warning)

            val hasError = !error.isNullOrBlank()
            val hasWarning = !warning.isNullOrBlank()

            // The breach check is offered only when there is a warning and no error. Continue
            // needs neither, plus the password and terms rules and a strength score of at least 3.
            viewState.setBreachCheckButtonVisible(!hasError && hasWarning)
            // For example, with a warning and no error, the breach button is shown and Continue
            // stays off until a clean breach check enables it.
            viewState.setContinueEnabled(!hasError && !hasWarning && isPasswordRuleSatisfied())
            viewState.setPasswordErrorVisible(hasError)
        }
    }

    /**
     * Reports sign-up completion only in the sign-up flow, with the email taken from whichever
     * auth model is in use.
     */
    private fun reportSignUpCompleted() {
        if (!signUpFlow) return

        val email = when (val auth = authenticationModel) {
            is EmailAuthentication -> auth.email
            is EnterpriseSingleSignOnAuthentication -> auth.email
            is FirebaseSingleSignOnAuthentication -> auth.email
        }
        analytics.reportSignUpCompleted(email, analytics.getScreenType(mode), analytics.getAuthType(authenticationModel))
    }

    /**
     * Final success step: it updates sync state, resets sessions and clears client keys, then
     * hides progress, clears the password and finishes the screen.
     */
    override fun onKeysGenerated() {
        presenterScope.launch {
            syncHelper.onKeysGenerated(signUpFlow = signUpFlow)

            sessionManagerWrapper.reset()
            clientKeys.clear()

            // The onboarding mode also records the onboarding flag.
            if (mode == WelcomeScreen.ONBOARDING_MODE) {
                markWelcomeShown()
            }

            viewState.hideProgress()
            viewState.clearPasswordInputField()

            clearPasswordBytes()

            // The flow's result depends on whether this was the sign-up flow.
            if (signUpFlow) {
                viewState.finishWithResult(2)
            } else {
                viewState.finishWithResult(1)
            }
        }
    }

    /**
     * Key generation failure shows its message and leaves the password in place, so the user can
     * retry.
     */
    override fun onKeyGenerationFail(message: String) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showError(message)
        }
    }

    /**
     * The interactor asks for a second login with the credentials it provides; its result returns
     * through these same callbacks.
     */
    override fun onLegacyLoginRequired(credentials: LoginInteractor.Credentials) {
        presenterScope.launch {
            loginInteractor.login(credentials)
        }
    }

    /**
     * Both login paths meet here, as does the login that follows a successful sign-up.
     */
    override fun onLoggedIn(authResponseModel: AuthResponseModel) {
        presenterScope.launch {
            handleLoggedIn(authResponseModel)
        }
    }

    /**
     * This login case only hides progress; no keys are saved and the screen is not finished here.
     */
    override fun onLoggedInToTeamWithPersonalData(authResponseModel: AuthResponseModel) {
        presenterScope.launch {
            viewState.hideProgress()
        }
    }

    /**
     * Client-session setup failure and server public data disagreement both show the generic
     * unexpected error.
     */
    override fun onCannotInitializeClientSession() {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showUnexpectedError()
        }
    }

    override fun onClientNotAgreeServerPublicData() {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showUnexpectedError()
        }
    }

    override fun onLoginNetworkError() {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showNetworkError()
        }
    }

    override fun appIsOutDated(message: String) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showError(message)
        }
    }

    override fun onUserScheduledToDelete(message: String) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showError(message)
        }
    }

    /**
     * The minimal-version error is shown through its toString text.
     */
    override fun onLoginMinimalVersionError(error: MinimalVersionErrorModel) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showError(error.toString())
        }
    }

    override fun onLoginFailed() {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showUnexpectedError()
        }
    }

    override fun onLoginError(details: String) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showError(details)
        }
    }

    /**
     * OTP errors are not shown in detail; the generic error is used.
     */
    override fun onLoginOTPError(error: AuthyTokenErrorModel) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showUnexpectedError()
        }
    }

    override fun onSignInUnexpectedError() {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showUnexpectedError()
        }
    }

    override fun onSignInInvalidCredentials(message: String) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showError(message)
        }
    }

    /**
     * The interactor's message is not shown; the integrity error view is used instead.
     */
    override fun onSignUpIntegrityCheckFailed(message: String) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showIntegrityError()
        }
    }

    override fun onSignUpInvalidReCaptcha(message: String) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showReCaptchaError(message)
        }
    }

    /**
     * The view shows an existing-account state; accepting it leads to
     * onAcceptExistingAccountDialog.
     */
    override fun onSignUpUserAlreadyExists(message: String) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showAccountAlreadyExists()
        }
    }

    override fun onSignUpError(message: String) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showError(message)
        }
    }

    /**
     * Throttling reuses the blocked state with no time left, while onAuthIsBlocked passes the
     * server's remaining time.
     */
    override fun onSignUpThrottlingError() {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showAuthBlocked(null)
        }
    }

    override fun onSignUpNetworkError() {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showNetworkError()
        }
    }

    override fun onAuthIsBlocked(timeLeft: Int?) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showAuthBlocked(timeLeft)
        }
    }

    override fun onSignUpUnexpectedError() {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showUnexpectedError()
        }
    }

    /**
     * Handled the same way as an unexpected sign-up error.
     */
    override fun onSignUpFailed() {
        presenterScope.launch {
            onSignUpUnexpectedError()
        }
    }

    /**
     * A successful sign-up is followed by a login with the same password key. loginWithPassword shows
     * progress again for that step.
     */
    override fun onSignUpSuccess() {
        presenterScope.launch {
            reportSignUpCompleted()
            // The key-sync choice is saved before login, so it is stored before key generation
            // starts.
            userPreferences.saveSyncKeysAndPasswords(syncKeysAndPasswords)

            loginWithPassword()
        }
    }
}
