/*
 * Walks the onboarding flows end to end. These are the welcome slides by button, back press and
 * swipe, the chooser's routes and provider results, and the email forms. They also cover password
 * unlock, the one-time code step, team accounts on a device with local data, and the plan
 * overview. Each test calls start and then taps through or jumps with go, reading the current
 * destination or view text after the looper idles. Slide moves need settle, which advances the
 * main looper clock by a second, and outcomes that depend on the server are read with await until
 * the destination changes.
 */
package com.server.auditor.ssh.client.onboarding

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.textfield.TextInputLayout
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.await
import com.server.auditor.ssh.client.database.adapters.HostDBAdapter
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import signin.SignInService
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SignInFlowsTest : OnboardingTestSupport() {

    @After
    fun stop() = server.stop()

    private fun slide(): Pair<String, String> {
        val pager = view<ViewPager2>(R.id.slides_pager)
        // The pager's first child is its internal RecyclerView, and the page shown is the view
        // holder at currentItem.
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
        return (page as TextView).text.toString() to text(R.id.proceed_button)
    }

    /**
     * Advancing the clock by a second lets the pager's scroll animation finish before the slide is
     * read.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** A touch drag across the slides by [dx] pixels, then the time for them to settle. */
    private fun swipe(dx: Float) {
        val pager = view<ViewPager2>(R.id.slides_pager)
        // The swipe goes down at the centre, makes ten moves 10 ms apart, and comes up at 110 ms.
        // With dx = -200, each move shifts 20 px left, ending 200 px left of centre, which is a
        // forward swipe.
        val (x, y, time) = Triple(pager.width / 2f, pager.height / 2f, SystemClock.uptimeMillis())
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..10) pager.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0))
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x + dx, y, 0))
        settle()
    }

    @Test
    fun welcomeSlidesLeadToSignInAndFromTheLastOneToThePlanOverview() {
        start()
        assertEquals("Connect to your servers over SSH" to "Next", slide())
        // Three taps from the first slide reach the fourth and last slide, whose button reads "Get
        // started".
        repeat(3) { click(R.id.proceed_button).also { settle() } }
        assertEquals("Share them with your team" to "Get started", slide())
        // On a later slide, back steps one slide back instead of leaving the screen.
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        assertEquals("Sync them, end-to-end encrypted, between your devices" to "Next", slide())
        click(R.id.proceed_button)
        settle()
        // Proceeding from the last slide opens the plan overview rather than another slide.
        click(R.id.proceed_button)
        assertEquals(R.id.termiusProPlanOverviewToSignUp, destination())
        navController.popBackStack()
        click(R.id.sign_in_button)
        assertEquals(R.id.signInChooserScreen, destination())
    }

    @Test
    fun welcomeSlidesFollowSwipesAndALeftSwipeOnTheLastOneOpensThePlanOverview() {
        start()
        // Three left swipes from the first slide show the second, third and fourth slides in turn.
        val seen = List(3) { swipe(-200f).let { slide() } }
        assertEquals(listOf("Keep hosts, keys and snippets in one place" to "Next",
            "Sync them, end-to-end encrypted, between your devices" to "Next", "Share them with your team" to "Get started"), seen)
        swipe(200f)
        assertEquals("Sync them, end-to-end encrypted, between your devices" to "Next", slide())
        swipe(-200f)
        // The left swipe onto the last slide stays on the welcome screen, and only the next left
        // swipe from there opens the plan overview.
        assertEquals(R.id.welcomeScreen, destination())
        swipe(-200f)
        assertEquals(R.id.termiusProPlanOverviewToSignUp, destination())
    }

    @Test
    fun chooserRoutesEmailSignUpEnterpriseAndEachProviderResult() {
        start()
        click(R.id.sign_in_button)
        click(R.id.email_button)
        assertEquals(R.id.signInEnterEmailScreen, destination())
        navController.popBackStack()
        click(R.id.enterprise_button)
        assertEquals(R.id.enterpriseSingleSignOnEnterEmailScreen, destination())
        navController.popBackStack()
        click(R.id.sign_up_button)
        assertEquals(R.id.signUpEnterEmailScreen, destination())
        navController.popBackStack()

        click(R.id.google_button)
        SignInService.fail("The account is locked")
        // A provider failure shows the service's message as given.
        assertEquals("The account is locked", text(R.id.message))
        click(R.id.apple_button)
        SignInService.fail("offline", network = true)
        // A network failure shows a fixed connection message instead of the service's text.
        assertEquals("No connection to the server. Check the Internet connection.", text(R.id.message))

        account("ann@example.com", "a password")
        click(R.id.google_button)
        SignInService.complete("ann@example.com")
        // An address that already has an account leads to the unlock screen, and an unknown one
        // leads to password setup for sign-up. await is needed because the outcome arrives
        // asynchronously.
        assertEquals(R.id.unlockYourTermiusVaultScreen, await { navController.currentDestination?.id?.takeIf { it != R.id.signInChooserScreen } })
        navController.popBackStack()
        click(R.id.apple_button)
        SignInService.complete("bob@example.com")
        assertEquals(R.id.setupPasswordToSignUpScreen, await { navController.currentDestination?.id?.takeIf { it != R.id.signInChooserScreen } })
    }

    @Test
    fun emailFormsCheckTheAddressAndOpenTheNextStep() {
        start()
        go(R.id.signInEnterEmailScreen)
        click(R.id.continue_button)
        assertEquals("Enter your e-mail address", view<TextInputLayout>(R.id.email_input_layout).error)
        type(R.id.email_edit_text, "ann@")
        // Typing clears the empty-field error before the next check runs.
        assertNull(view<TextInputLayout>(R.id.email_input_layout).error)
        click(R.id.continue_button)
        assertEquals("This is not an e-mail address", view<TextInputLayout>(R.id.email_input_layout).error)
        type(R.id.email_edit_text, " ann@example.com ")
        click(R.id.continue_button)
        // Surrounding spaces do not make the address invalid.
        assertEquals(R.id.unlockYourTermiusVaultScreen, destination())

        go(R.id.signUpEnterEmailScreen)
        type(R.id.email_edit_text, "bob@example")
        click(R.id.continue_button)
        assertEquals("This is not an e-mail address", view<TextInputLayout>(R.id.email_input_layout).error)
        type(R.id.email_edit_text, "bob@example.com")
        click(R.id.continue_button)
        assertEquals(R.id.setupPasswordToSignUpScreen, destination())
    }

    private fun unlock(email: String) = go(R.id.unlockYourTermiusVaultScreen, bundleOf("authenticationModel" to EmailAuthentication(email)))

    @Test
    fun unlockSignsInShowsWrongPasswordsAndSendsTheReset() {
        account("ann@example.com", "the right one")
        start()
        unlock("ann@example.com")
        type(R.id.password_edit_text, "a wrong one")
        click(R.id.unlock_button)
        assertEquals("Wrong e-mail address or password", await { view<TextInputLayout>(R.id.password_input_layout).error?.toString() })

        click(R.id.forgot_password_button)
        val dialog = latestDialog()
        dialog.findViewById<TextView>(R.id.email_edit_text)!!.text = "ann@"
        dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // An invalid address leaves the dialog open with an error, so the same dialog can be
        // resubmitted.
        assertEquals("This is not an e-mail address", dialog.findViewById<TextInputLayout>(R.id.email_input_layout)!!.error)
        dialog.findViewById<TextView>(R.id.email_edit_text)!!.text = "ann@example.com"
        dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // Only the valid address produces a reset request on the server.
        assertEquals(listOf("ann@example.com"), await { server.passwordResets.toList().takeIf { it.isNotEmpty() } })

        type(R.id.password_edit_text, "the right one")
        click(R.id.unlock_button)
        // A successful unlock finishes the activity with result code 191, stores the account's API
        // key and records the "Free" user type.
        assertEquals(191, result())
        assertEquals("ann@example.com", TermiusStorage.getInstance().apiKey!!.username)
        assertEquals("Free", await { com.server.auditor.ssh.client.preferences.getString("key_account_user_type", null) })
    }

    @Test
    fun unlockAsksForTheOneTimeCodeWhenTheAccountHasOne() {
        account("ann@example.com", "secret").oneTimeCode = "123456"
        start()
        unlock("ann@example.com")
        type(R.id.password_edit_text, "secret")
        click(R.id.unlock_button)
        assertEquals(R.id.twoFactorVerificationScreen, await { navController.currentDestination?.id?.takeIf { it != R.id.unlockYourTermiusVaultScreen } })
    }

    private fun teamUnlock(vararg tables: String) {
        account("ann@example.com", "secret").teamName = "Ops"
        // Each table gets one row with status 0, and those rows are what send a team login to the
        // unsynced-personal-data screen.
        tables.forEach { TermiusStorage.getInstance().database.execSQL("INSERT INTO $it (status) VALUES (0)") }
        start()
        unlock("ann@example.com")
        type(R.id.password_edit_text, "secret")
        click(R.id.unlock_button)
        assertEquals(R.id.unsyncedPersonalDataScreen, await { navController.currentDestination?.id?.takeIf { it != R.id.unlockYourTermiusVaultScreen } })
    }

    @Test
    fun teamAccountOnADeviceWithPersonalDataKeepsDeletesOrLogsOut() {
        val tables = listOf(HostDBAdapter.TABLE, SnippetDBAdapter.TABLE, SshConfigIdentityDBAdapter.TABLE)
        teamUnlock(*tables.toTypedArray())
        click(R.id.delete_button)
        // The negative button dismisses the dialog without deleting, so delete has to be confirmed
        // a second time.
        latestDialog().getButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE).performClick()
        click(R.id.delete_button)
        latestDialog().getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming delete finishes with 191 and empties every seeded table.
        assertEquals(191, result())
        tables.forEach {
            assertEquals(0, android.database.DatabaseUtils.queryNumEntries(TermiusStorage.getInstance().database, it))
        }

        // The first activity is destroyed because teamUnlock calls start, which replaces the
        // controller.
        controller.destroy()
        teamUnlock(SnippetDBAdapter.TABLE)
        click(R.id.logout_button)
        // Logout from this screen finishes with 192 and clears the local API key, but the server
        // account remains.
        assertEquals(192, result())
        assertTrue(server.accounts["ann@example.com"] != null && TermiusStorage.getInstance().apiKey == null)
    }

    @Test
    fun planOverviewShowsTheFeatureTableWithoutStorePricesAndStartsTheTrialSignUp() {
        start()
        go(R.id.termiusProPlanOverviewToSignUp)
        val list = view<androidx.recyclerview.widget.RecyclerView>(R.id.features_list)
        // The overview lists nine feature rows. With no store prices loaded, the annual price
        // label is empty and the yearly buy button is hidden.
        assertEquals(9, list.adapter!!.itemCount)
        assertEquals("", text(R.id.annually_price_label))
        assertEquals(android.view.View.GONE, view<Button>(R.id.buy_yearly_button).visibility)
        click(R.id.try_for_free_button)
        assertEquals(R.id.signUpEnterEmailScreen, destination())
    }
}
