/*
 * Runs password sign-in for the unlock screen as a chain of callbacks. The typed password is kept
 * as UTF-8 bytes, LoginInteractor signs in with a copy of it, and the result comes back through
 * LoginInteractor.Callback. A success is handed to KeyGenerationHelper, whose callback ends the
 * flow. signedIn and toPersonalDataChoice carry the sign-in from saveKeys to onKeysGenerated,
 * which picks the destination. Each failure goes through fail, which hides the progress dialog
 * before showing its message. The password bytes are zeroed on each edit, after the keys are
 * saved, and on destroy.
 */
package com.server.auditor.ssh.client.presenters.account

import analytics.Analytics
import android.text.Editable
import api.LoginApi
import app.hosts.view.UnlockView
import app.hosts.view.UnlockViewState
import com.crystalnix.termius.libtermius.wrappers.SessionManager
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.AppServices
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.auth.Login2faAuthResponseModel
import com.server.auditor.ssh.client.models.account.AuthenticationModel
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.synchronization.api.models.MobileDeviceHelper
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.AuthyTokenErrorModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.MinimalVersionErrorModel
import devices.DeviceRegistrar
import encoding.Utf8Codec
import helpers.DeviceInfoProvider
import helpers.ErrorReporter
import helpers.IntegrityChecker
import helpers.LocalKeyStore
import interactors.LoginInteractor
import interactors.accountEmail
import interactors.toHex
import keygen.KeyGenerationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import localdata.LocalDataSaver
import moxy.MvpPresenter
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.presenterScope
import moxy.viewstate.MvpViewState
import remote.AccountApi
import sessions.SessionManagerWrapper
import sync.SyncStateHelper
import java.io.IOException

/**
 * The unlock screen: signs an existing account in with its password, saves its keys, and offers the password
 * reset. A team account on a device with personal data goes on to the choice of what becomes of that data.
 */
class MasterPasswordEnterPasswordPresenter(
    private val authenticationModel: AuthenticationModel,
) : MvpPresenter<UnlockView>(), LoginInteractor.Callback, KeyGenerationHelper.Callback {

    private val storage = TermiusStorage.getInstance()
    private val analytics = Analytics.getInstance()
    /**
     * The same instance serves the password reset and is handed to LoginInteractor.
     */
    private val accountApi = AccountApi(AppServices.network, AppServices.storage, AppServices.gson)
    /**
     * Every dependency is created eagerly with the presenter. This presenter is passed last as the
     * callback for login results.
     */
    private val loginInteractor = LoginInteractor(LoginApi(), accountApi,
        AppHolder.getInstance().run {
            LocalDataSaver(Dispatchers.IO, groupDBAdapter = groupDBAdapter, hostDBAdapter = hostDBAdapter, knownHostsDBAdapter = knownHostsDBAdapter,
                pfRulesDBAdapter = pfRulesDBAdapter, sshConfigDBAdapter = sshConfigDBAdapter, identityDBAdapter = identityDBAdapter,
                sshKeyDBAdapter = sshKeyDBAdapter, tagDBAdapter = tagDBAdapter, tagHostDBAdapter = tagHostDBAdapter,
                telnetConfigDBAdapter = telnetConfigDBAdapter, lastConnectionDBAdapter = lastConnectionDBAdapter)
        },
        DeviceInfoProvider(), IntegrityChecker(), DeviceRegistrar(MobileDeviceHelper(), storage.keyValueStorage),
        LocalKeyStore(storage.keyValueStorage), ErrorReporter(analytics, Dispatchers.Main), this)
    /**
     * Reports back through onKeysGenerated or onKeyGenerationFail.
     */
    private val keyGenerationHelper = KeyGenerationHelper(storage.keyValueStorage, this)

    /**
     * Kept as bytes so it can be zeroed. It starts empty, which keeps the unlock button disabled
     * and makes a click do nothing.
     */
    private var password = ByteArray(0)
    /**
     * The credentials of the last legacy login, kept for the two-factor hand-off.
     */
    private var credentials: LoginInteractor.Credentials? = null
    /** The sign-in whose keys are being saved; a team sign-in with personal data goes on to that choice. */
    private var signedIn: AuthResponseModel? = null
    private var toPersonalDataChoice = false

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
        // Stays disabled until onPasswordTextChanged receives a non-empty password.
        viewState.setUnlockButtonEnabled(false)
        viewState.animateLockImageMovementToTop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Zeroes the bytes so the password does not stay in the presenter's memory after the
        // screen closes.
        password.fill(0)
    }

    fun onLockImageMovedToTop() {
        viewState.applyLockImageToTop()
        viewState.showKeyboard()
    }

    fun onPasswordTextChanged(text: Editable?) {
        password.fill(0)
        // Copies the characters out of the Editable without building a String. Null text gives an
        // empty array and so an empty password.
        val chars = CharArray(text?.length ?: 0).also { text?.getChars(0, it.size, it, 0) }
        password = Utf8Codec.encode(chars)
        // Clears the char copy once it is encoded, so the presenter holds only the byte array.
        chars.fill('\u0000')
        // Editing clears any earlier invalid-password message.
        viewState.setPasswordFieldError(null)
        viewState.setUnlockButtonEnabled(password.isNotEmpty())
    }

    fun onUnlockButtonClicked() {
        if (password.isEmpty()) return
        viewState.showProgressDialog()
        // Passes a copy, so the interactor's buffer and this one can each be cleared without
        // affecting the other.
        loginInteractor.loginWithPassword(authenticationModel, password.copyOf())
    }

    fun onForgotPasswordClicked() = viewState.showResetPasswordDialog(authenticationModel.accountEmail)

    fun onResetPasswordEmailEntered(email: String) {
        presenterScope.launch {
            try {
                // resetPassword reports whether the link was sent. False shows the unexpected
                // error, and only an IOException counts as a network error.
                val sent = withContext(Dispatchers.IO) { accountApi.resetPassword(email) }
                if (sent) viewState.showResetPasswordLinkSuccessfullySent() else viewState.showUnexpectedError()
            } catch (e: IOException) {
                viewState.showNetworkError()
            }
        }
    }

    /**
     * A sign-in finished on the two-factor screen joins the plain success path and never leads to
     * the personal-data choice.
     */
    fun onTwoFactorAuthResultReceived(result: Login2faAuthResponseModel) = onLoggedIn(result.authResponseModel)

    fun onBackPressed() = viewState.navigateBack()

    /**
     * Stores the credentials before login runs with them, so a later one-time-code error can pass
     * on their authKey.
     */
    override fun onLegacyLoginRequired(credentials: LoginInteractor.Credentials) {
        this.credentials = credentials
        loginInteractor.login(credentials)
    }

    override fun onLoggedIn(authResponseModel: AuthResponseModel) = saveKeys(authResponseModel, toPersonalDataChoice = false)

    override fun onLoggedInToTeamWithPersonalData(authResponseModel: AuthResponseModel) = saveKeys(authResponseModel, toPersonalDataChoice = true)

    /**
     * For example, a reply with an apiKey but no account userId goes straight to onLoginFailed,
     * and signedIn keeps its previous value.
     */
    private fun saveKeys(authResponseModel: AuthResponseModel, toPersonalDataChoice: Boolean) {
        val apiKey = authResponseModel.apiKey
        val userId = authResponseModel.bulkAccountResponse.account?.userId
        if (apiKey == null || userId == null) return onLoginFailed()
        signedIn = authResponseModel
        this.toPersonalDataChoice = toPersonalDataChoice
        // A missing account or a null hasSSO is stored as false.
        storage.saveHasSso(authResponseModel.bulkAccountResponse.account?.hasSSO == true)
        // The key helper gets its own copy, because onKeysGenerated zeroes this buffer.
        keyGenerationHelper.saveKeys(apiKey, authenticationModel.accountEmail, userId, password.copyOf())
    }

    override fun onKeysGenerated() {
        presenterScope.launch {
            // Sync state is updated, sessions are reset and cached client keys are cleared before
            // the password is zeroed and the screen moves on.
            SyncStateHelper(AppHolder.getInstance().syncServiceHelper).onKeysGenerated(signUpFlow = false)
            SessionManagerWrapper(SessionManager.getInstance()).reset()
            AppServices.clientKeys.clear()
            password.fill(0)
            viewState.hideProgressDialog()
            val model = signedIn
            // Goes to the personal-data screen only for a team sign-in with personal data whose
            // model was stored. Otherwise the screen finishes with success.
            if (toPersonalDataChoice && model != null) viewState.navigateToUnsyncedPersonalDataScreen(model) else viewState.finishWithSuccess()
        }
    }

    override fun onKeyGenerationFail(message: String) = fail { viewState.showErrorSnackBar(message) }

    /** The account asks for a one-time code: the two-factor step signs in with it and the same key. */
    override fun onLoginOTPError(error: AuthyTokenErrorModel) = fail {
        // If no legacy login ran, credentials is null and the encoded password passed on is an
        // empty string.
        viewState.navigateToTwoFactorVerificationScreen(EmailAuthentication(authenticationModel.accountEmail), credentials?.authKey?.toHex().orEmpty())
    }

    override fun onSignInInvalidCredentials(message: String) = fail { viewState.setPasswordFieldError(message) }

    override fun onAuthIsBlocked(timeLeft: Int?) = fail { viewState.showLoginIsBlocked(timeLeft) }

    override fun onUserScheduledToDelete(message: String) = fail { viewState.showUserScheduledToDeleteDialog(message) }

    override fun onLoginNetworkError() = fail { viewState.showNetworkError() }

    override fun onLoginError(details: String) = fail { viewState.showErrorSnackBar(details) }

    override fun appIsOutDated(message: String) = fail { viewState.showErrorSnackBar(message) }

    /**
     * Shows the error model through its toString text.
     */
    override fun onLoginMinimalVersionError(error: MinimalVersionErrorModel) = fail { viewState.showErrorSnackBar(error.toString()) }

    /**
     * saveKeys also calls this when the reply lacks an API key or a user id.
     */
    override fun onLoginFailed() = fail { viewState.showUnexpectedError() }

    override fun onSignInUnexpectedError() = fail { viewState.showUnexpectedError() }

    override fun onCannotInitializeClientSession() = fail { viewState.showUnexpectedError() }

    override fun onClientNotAgreeServerPublicData() = fail { viewState.showUnexpectedError() }

    /** Ends the progress and shows the error, on the main thread. */
    private fun fail(show: () -> Unit) {
        presenterScope.launch {
            viewState.hideProgressDialog()
            show()
        }
    }
}

/**
 * Moxy asks this provider for the unlock screen's view state.
 */
class `MasterPasswordEnterPasswordPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = UnlockViewState()
}
