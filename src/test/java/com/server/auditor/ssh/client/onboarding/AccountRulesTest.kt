/*
 * Checks account rules that sit below the screens: address validation, password strength scoring,
 * breach lookups, and how the sign-up, login and provider sign-in interactors report each outcome.
 * Each test builds its own objects against the local cloud server that the field initializer
 * starts. The @After hook stops that server, and several tests stop it early to force the
 * network-failure branch. Callback interfaces are filled by a reflective proxy that appends one
 * string per call to a shared list, and nextCall waits for the oldest entry and removes it, so
 * assertions must consume calls in the order the interactor makes them.
 */
package com.server.auditor.ssh.client.onboarding

import analytics.Analytics
import api.LoginApi
import api.SignUpApi
import cloud.CloudServer
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.AppServices
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.await
import com.server.auditor.ssh.client.database.adapters.HostDBAdapter
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.models.account.SecurityToken
import com.server.auditor.ssh.client.preferences
import com.server.auditor.ssh.client.synchronization.api.models.MobileDeviceHelper
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import datasource.SingleSignOnDataSource
import devices.DeviceRegistrar
import helpers.DeviceInfoProvider
import helpers.ErrorReporter
import helpers.IntegrityChecker
import helpers.LocalKeyStore
import interactors.LoginInteractor
import interactors.SignUpInteractor
import interactors.SingleSignOnInteractor
import interactors.SingleSignOnInteractor.SingleSignOnResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import localdata.LocalDataSaver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passwords.PasswordBreachChecker
import passwords.PasswordStrengthChecker
import remote.AccountApi
import signin.SignInService
import snippets.BreachedPasswordRangeSource
import validators.EmailValidator
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class AccountRulesTest {

    /**
     * The server starts and its URL is committed to preferences while the test instance is
     * constructed, before any test body creates a client, so every API object built in a test
     * talks to this instance.
     */
    private val server = CloudServer().start().also { preferences.edit().putString("api_base_url", it.url).commit() }
    /**
     * A copy-on-write list, because the proxy may append from a background thread while nextCall
     * reads and removes entries on the test thread.
     */
    private val calls = CopyOnWriteArrayList<String>()

    @After
    fun stop() = server.stop()

    /** A callback that records each call with its first argument. */
    private inline fun <reified T> recorder(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
        calls += listOfNotNull(method.name, args?.firstOrNull()?.let { (it as? AuthResponseModel)?.bulkAccountResponse?.account?.email ?: it.toString() })
            .joinToString(" ")
        // The recorded text is the method name, followed by a space and the first argument when
        // there is one. An AuthResponseModel contributes its account email and any other argument
        // its toString, so a callback with no arguments records only its name, as in
        // "onSignUpNetworkError". Returning null suits callbacks declared to return nothing.
        null
    } as T

    /**
     * await polls until the list has an entry, and that entry is then removed from the front, so
     * each recorded call is seen once and in arrival order.
     */
    private fun nextCall(): String = await { calls.firstOrNull() }.also { calls.removeAt(0) }

    @Test
    fun emailAddressesMustBeGivenAndWellFormed() {
        val validator = EmailValidator()
        // Whitespace alone counts as Empty rather than Invalid.
        assertEquals(EmailValidator.Error.Empty, validator.validate("  ").error)
        // A domain without a dot and an address containing a space are both Invalid, while a plus
        // tag and a multi-part domain pass.
        assertEquals(EmailValidator.Error.Invalid, validator.validate("ann@example").error)
        assertEquals(EmailValidator.Error.Invalid, validator.validate("ann example.com").error)
        assertTrue(validator.validate("ann.b+tag@example.co.uk").isValid)
    }

    @Test
    fun strengthGivesPatternsAsErrorsAdviceAsWarningsAndScoresStrongPasswords() {
        val checker = PasswordStrengthChecker()
        val common = checker.measureStrength("password".toByteArray(), emptyList())
        // A score of 3 is the line between weak and strong throughout this test. A common word
        // yields errors.
        assertTrue(common.errors.isNotEmpty() && common.score < 3)
        val short = checker.measureStrength("kqzvtx".toByteArray(), emptyList())
        // A short random string yields no errors, but it does yield warnings and still scores
        // below 3.
        assertTrue(short.errors.isEmpty() && short.warnings.isNotEmpty() && short.score < 3)
        val strong = checker.measureStrength("correct horse battery staple 42".toByteArray(), emptyList())
        assertTrue(strong.errors.isEmpty() && strong.warnings.isEmpty() && strong.score >= 3)
        // With the password itself passed in the second list argument, the score falls below 3.
        assertTrue(checker.measureStrength("annexample1".toByteArray(), listOf("annexample1")).score < 3)
    }

    @Test
    fun breachCheckFindsTheHashSuffixInTheRangeAndReportsFailures() = runBlocking {
        val checker = PasswordBreachChecker(BreachedPasswordRangeSource(TermiusStorage.getInstance()), Analytics.getInstance())
        // Both passwords are registered with the server so that its range response holds more than
        // one entry.
        server.addBreachedPassword("hunter2")
        server.addBreachedPassword("hunter3")
        assertEquals(PasswordBreachChecker.Result.Breached, checker.check("hunter2".toByteArray()))
        assertTrue(checker.check("a long unusual passphrase".toByteArray()) is PasswordBreachChecker.Result.Clean)
        // An empty password gives Cancelled rather than Clean or Failed.
        assertEquals(PasswordBreachChecker.Result.Cancelled, checker.check(ByteArray(0)))
        // Once the server is down, a lookup reports Failed instead of treating the password as
        // clean.
        server.stop()
        assertEquals(PasswordBreachChecker.Result.Failed, checker.check("hunter2".toByteArray()))
    }

    @Test
    fun signUpOutcomesReachTheirCallbacks() {
        // The type of recorder() is inferred from the constructor parameter it fills.
        val interactor = SignUpInteractor(SignUpApi(), DeviceInfoProvider(), Analytics.getInstance(), recorder())
        interactor.signUp(EmailAuthentication("ann@example.com", SecurityToken.ReCaptchaToken("t")), "pw".toByteArray(), true)
        assertEquals("onSignUpSuccess", nextCall())
        // The first successful sign-up stores the account on the server with user type "Trial".
        assertEquals("Trial", server.accounts["ann@example.com"]!!.userType)
        interactor.signUp(EmailAuthentication("ann@example.com", SecurityToken.ReCaptchaToken("t")), "pw".toByteArray(), false)
        assertEquals("onSignUpUserAlreadyExists An account with this e-mail address exists already", nextCall())
        // A request with no security token reaches the invalid-reCAPTCHA callback, which carries
        // the server's message.
        interactor.signUp(EmailAuthentication("bob@example.com"), "pw".toByteArray(), false)
        assertEquals("onSignUpInvalidReCaptcha The reCAPTCHA check was not passed", nextCall())
        server.stop()
        interactor.signUp(EmailAuthentication("bob@example.com", SecurityToken.ReCaptchaToken("t")), "pw".toByteArray(), false)
        assertEquals("onSignUpNetworkError", nextCall())
    }

    @Test
    fun loginOutcomesReachTheirCallbacksAndTeamDataIsAskedAbout() {
        val storage = TermiusStorage.getInstance()
        val saver = AppHolder.getInstance().run {
            // The saver receives every table adapter, and the login path uses it to act on local
            // rows, as the status check further down shows.
            LocalDataSaver(Dispatchers.IO, groupDBAdapter, hostDBAdapter, knownHostsDBAdapter, pfRulesDBAdapter, sshConfigDBAdapter,
                identityDBAdapter, sshKeyDBAdapter, tagDBAdapter, tagHostDBAdapter, telnetConfigDBAdapter, lastConnectionDBAdapter)
        }
        val interactor = LoginInteractor(LoginApi(), AccountApi(AppServices.network, storage, AppServices.gson), saver, DeviceInfoProvider(),
            IntegrityChecker(), DeviceRegistrar(MobileDeviceHelper(), storage.keyValueStorage), LocalKeyStore(storage.keyValueStorage),
            ErrorReporter(Analytics.getInstance(), Dispatchers.Main), recorder())
        // Derives the auth key from the address and password in the same way accountOn does, so
        // only the matching password produces the key the server stored.
        fun login(email: String, password: String) = interactor.login(
            LoginInteractor.Credentials(EmailAuthentication(email), interactors.deriveAuthKey(email, password.toByteArray())))
        val ann = OnboardingTestSupport.accountOn(server, "ann@example.com", "secret")

        login("ann@example.com", "wrong")
        assertEquals("onSignInInvalidCredentials Wrong e-mail address or password", nextCall())
        // While the account has a one-time code, a login that supplies none ends in the OTP error
        // callback.
        ann.oneTimeCode = "1"
        login("ann@example.com", "secret")
        assertTrue(nextCall().startsWith("onLoginOTPError"))
        ann.oneTimeCode = null
        // A host row with status 0 is inserted before the successful login, and afterwards exactly
        // one host row has status 1. Login therefore updates the status of existing local rows.
        storage.database.execSQL("INSERT INTO ${HostDBAdapter.TABLE} (status) VALUES (0)")
        login("ann@example.com", "secret")
        assertEquals("onLoggedIn ann@example.com", nextCall())
        assertEquals(1L, android.database.DatabaseUtils.queryNumEntries(storage.database, HostDBAdapter.TABLE, "status = 1"))
        assertEquals("Free", preferences.getString("key_account_user_type", null))
        // With a team name on the account and local data present, login reports the
        // team-with-personal-data callback and stores the team name as bytes in teamInfo.
        ann.teamName = "Ops"
        login("ann@example.com", "secret")
        assertEquals("onLoggedInToTeamWithPersonalData ann@example.com", nextCall())
        assertEquals("Ops", String(storage.teamInfo!!))
        server.stop()
        login("ann@example.com", "secret")
        assertEquals("onLoginNetworkError", nextCall())
    }

    @Test
    fun providerSignInsResolveToANewAccountAConflictOrAFailure() = runBlocking {
        val interactor = SingleSignOnInteractor(SingleSignOnDataSource(preferences, AppServices.getSettingsStorage(), AppServices.network))
        var token = ""
        // The sign-in service hands its token back in an intent extra, and the test captures that
        // token for reuse.
        SignInService.requestSignIn("google") { token = it.getStringExtra(SignInService.EXTRA_TOKEN)!! }
        SignInService.complete("new@example.com")
        // The same token is used three times: it gives Success while no account has the address,
        // Conflict once one exists, and a token the service never issued gives Failure.
        assertEquals(SingleSignOnResult.Success, interactor.requestSingleSignOn(token))
        OnboardingTestSupport.accountOn(server, "new@example.com", "secret")
        assertTrue(interactor.requestSingleSignOn(token) is SingleSignOnResult.Conflict)
        assertTrue(interactor.requestSingleSignOn("forged") is SingleSignOnResult.Failure)
    }
}
