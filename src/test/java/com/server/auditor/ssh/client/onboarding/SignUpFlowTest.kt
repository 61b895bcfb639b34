/*
 * Drives the sign-up password screen under Robolectric against the test server inherited from
 * OnboardingTestSupport. It checks that password strength, the breach check and the terms box
 * together decide whether continue is enabled. It also checks that a passed reCAPTCHA creates a
 * trial account and stores its key, that an existing e-mail leads to sign-in while an empty token
 * is refused, and that the encryption explainer opens and returns. Each test first calls
 * setPassword, which starts the flow and jumps straight to the password screen with its arguments;
 * the server is stopped after every test.
 */
package com.server.auditor.ssh.client.onboarding

import android.text.style.ClickableSpan
import android.text.Spanned
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.await
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.preferences
import com.server.auditor.ssh.client.presenters.account.SetupPasswordToSignUpPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignUpFlowTest : OnboardingTestSupport() {

    /**
     * A passphrase that the tests never add to the breached list; once it is typed, the
     * breach-check button is hidden and only the terms box still holds continue back.
     */
    private val strong = "correct horse battery staple 42"

    @After
    fun stop() = server.stop()

    private fun setPassword(email: String) {
        start()
        // The second test relies on these flags: needCreateTrialAccount true is why the server
        // records the account as Trial, and needSyncKeysAndPasswords false is what ends up stored
        // as use_sync_keys_and_passwords.
        go(R.id.setupPasswordToSignUpScreen, bundleOf("featureType" to 109, "authenticationModel" to EmailAuthentication(email),
            "needCreateTrialAccount" to true, "needSyncKeysAndPasswords" to false))
    }

    private fun continueEnabled() = view<TextView>(R.id.continue_button).isEnabled

    @Test
    fun passwordStrengthTermsAndBreachCheckGateContinue() {
        setPassword("ann@example.com")
        type(R.id.password_edit_text, "password")
        // The block returns null until the warning is filled, so await waits for the strength
        // result instead of reading an empty view.
        assertEquals("This is a top-10 common password.", await { text(R.id.warning).takeIf { it.isNotEmpty() } })
        assertFalse(continueEnabled())

        // A clean result keeps the measured strength.
        type(R.id.password_edit_text, "zqxjkv")
        click(R.id.check_password_breach)
        assertEquals("This password is not among known leaked passwords", await { text(R.id.suggestion).takeIf { it.contains("leaked") } })
        // A clean breach result leaves the strength bar where the measurement put it, which is 1
        // for this six-letter string.
        assertEquals(1, view<ProgressBar>(R.id.strength_indicator).progress)

        // Registered before the text is typed, so the following check reports this password as
        // leaked.
        server.addBreachedPassword("kqzvtx")
        type(R.id.password_edit_text, "kqzvtx")
        assertTrue(await { view<TextView>(R.id.check_password_breach).isShown.takeIf { it } })
        click(R.id.check_password_breach)
        assertEquals("This password was leaked. Choose another one.", await { text(R.id.warning).takeIf { it.contains("leaked") } })
        // A leak fills the suggestion line as well as the warning.
        assertTrue(text(R.id.suggestion).isNotEmpty())

        type(R.id.password_edit_text, strong)
        // Waits for the check button to disappear for the strong password; the suggestion is
        // cleared, yet continue stays off until the terms box is ticked.
        await { view<TextView>(R.id.check_password_breach).takeIf { !it.isShown } }
        assertEquals("", text(R.id.suggestion))
        assertFalse(continueEnabled())
        view<CheckBox>(R.id.terms_check_box).isChecked = true
        assertTrue(await { continueEnabled().takeIf { it } })
    }

    @Test
    fun continueSignsUpBehindReCaptchaSavesTheKeysAndEndsTheFirstStart() {
        setPassword("ann@example.com")
        type(R.id.password_edit_text, strong)
        view<CheckBox>(R.id.terms_check_box).isChecked = true
        await { continueEnabled().takeIf { it } }
        click(R.id.continue_button)
        // Calls the presenter's success callback directly with any non-blank token, standing in
        // for the reCAPTCHA widget.
        presenter<SetupPasswordToSignUpPresenter>().onReCaptchaSuccess("a reCAPTCHA token")
        assertEquals(2, result())
        assertEquals("Trial", server.accounts["ann@example.com"]!!.userType)
        assertEquals("ann@example.com", TermiusStorage.getInstance().apiKey!!.username)
        // The onboarding flag marks the first start as finished, and sync of keys stays off
        // because of the argument passed in setPassword.
        assertTrue(preferences.getBoolean("onboarding", false))
        assertFalse(preferences.getBoolean("use_sync_keys_and_passwords", true))
        // The verification mail may arrive after the screen has closed, so the list is awaited
        // rather than read once.
        assertEquals(listOf("ann@example.com"), await { server.verificationEmails.toList().takeIf { it.isNotEmpty() } })
    }

    @Test
    fun anExistingAccountLeadsToSignInAndAMissingReCaptchaIsRefused() {
        // Creating the account first makes the sign-up conflict, so a dialog offers sign-in
        // instead.
        account("ann@example.com", "other")
        setPassword("ann@example.com")
        type(R.id.password_edit_text, strong)
        presenter<SetupPasswordToSignUpPresenter>().onReCaptchaSuccess("token")
        // Waits until the dialog shows with a visible positive button, then presses it to reach
        // the sign-in chooser.
        await { latestDialog().takeIf { it.isShowing && it.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).visibility == android.view.View.VISIBLE } }.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(R.id.signInChooserScreen, destination())

        setPassword("bob@example.com")
        type(R.id.password_edit_text, strong)
        // An empty token is refused: the user sees the generic snackbar, and no account is made
        // for this address.
        presenter<SetupPasswordToSignUpPresenter>().onReCaptchaSuccess("")
        assertEquals("Something went wrong. Try again.", await { findSnackbarText() })
        assertTrue(server.accounts["bob@example.com"] == null)
    }

    /**
     * After idle(), walks the window's view tree depth first and returns the first snackbar
     * message, or null so that await keeps polling.
     */
    private fun findSnackbarText(): String? {
        idle()
        val root = activity.window.decorView as android.view.ViewGroup
        fun find(view: android.view.View): String? = when (view) {
            is com.google.android.material.snackbar.SnackbarContentLayout -> view.messageView.text.toString()
            is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(root)
    }

    @Test
    fun aboutEncryptionListsTheFourItemsAndReturns() {
        setPassword("ann@example.com")
        val terms = view<CheckBox>(R.id.terms_check_box)
        (terms.text as Spanned).getSpans(0, terms.text.length, ClickableSpan::class.java).single().onClick(terms)
        assertEquals(R.id.aboutTermiusEncryptionScreen, destination())
        val list = view<RecyclerView>(R.id.security_info_list)
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        assertEquals(4, list.adapter!!.itemCount)
        click(R.id.ok_button)
        assertEquals(R.id.setupPasswordToSignUpScreen, destination())
    }
}
