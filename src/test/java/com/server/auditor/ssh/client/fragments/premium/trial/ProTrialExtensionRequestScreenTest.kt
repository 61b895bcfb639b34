/*
 * Tests the trial extension request screen against a local cloud server, with the app's API
 * address pointed at it and an account signed in before each test. The screen sends its request as
 * soon as it opens: an error shows a message with a retry button, a granted extension shows a
 * success message and then the success screen, and a refused one replaces it with the rejected
 * screen. Each test sets the server's state itself (accounts, users, who may extend), and
 * trialExtensions records the date the server granted.
 */
package com.server.auditor.ssh.client.fragments.premium.trial

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.ui.util.DateParser
import cloud.CloudServer
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.await
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity
import com.server.auditor.ssh.client.preferences
import com.server.auditor.ssh.client.signIn
import java.text.DateFormat
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProTrialExtensionRequestScreenTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own started server.
     */
    private val cloud = CloudServer().start()

    @Before
    fun setUp() {
        preferences.edit().putString("api_base_url", cloud.url).commit()
        signIn("ann@example.com", "key-1")
    }

    @After
    fun tearDown() = cloud.stop()

    /**
     * The container activity picks the screen to show from the intent's action.
     */
    private fun open() = Robolectric.buildActivity(FragmentNavigationContainerActivity::class.java, Intent(ProTrialExtensionRequestScreen.ACTION)).setup().get()

    private fun FragmentNavigationContainerActivity.screen() = supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    private fun FragmentNavigationContainerActivity.message() = screen().requireView().findViewById<TextView>(R.id.message_text)!!.text.toString()

    @Test
    fun anErrorOffersRetryAndTheExtensionThenShowsTheCloudsDate() {
        val activity = open()
        // The cloud does not know the account yet: the request fails and may be tried again.
        val retry = await { activity.screen().requireView().findViewById<View>(R.id.retry_button)!!.takeIf { it.isShown } }
        assertEquals("The trial could not be extended. Try again?", activity.message())

        cloud.addAccount("ann@example.com", "key-1")
        // The user's trial ended a day ago (86,400,000 ms), and this user is on the server's list
        // of allowed extensions.
        cloud.addUser("ann@example.com", null).apply { userType = "Trial expired"; periodUntil = System.currentTimeMillis() - 86_400_000 }
        cloud.trialExtensionsAllowed += "ann@example.com"
        retry.performClick()
        // Right after the click the progress text and spinner show while the request runs.
        assertEquals("Extending your trial…", activity.message())
        assertTrue(activity.screen().requireView().findViewById<View>(R.id.progress)!!.isShown)
        await { activity.message().takeIf { it == "Your trial is extended" } }
        // The success screen follows a quarter of a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        val success = activity.screen() as ProTrialExtensionSuccessScreen
        // The expected text formats the granted date as the screen does: parsed by DateParser,
        // then the default locale's medium date format.
        val date = DateFormat.getDateInstance().format(DateParser.parse(cloud.trialExtensions.getValue("ann@example.com"))!!)
        assertEquals("Your trial is extended until $date", success.requireView().findViewById<TextView>(R.id.message_text)!!.text.toString())
        // The profile refresh that follows stores the account's new trial end.
        await { preferences.getString("key_user_account_period_until", null).takeIf { it == cloud.trialExtensions["ann@example.com"] } }
        assertEquals("Trial", preferences.getString("key_account_user_type", null))
    }

    @Test
    fun aRefusedExtensionOpensTheRejectedScreenEvenInAnActiveTrial() {
        cloud.addAccount("ann@example.com", "key-1")
        // An active trial with no allowance on the server: the request is refused.
        cloud.addUser("ann@example.com", null).userType = "Trial"
        val activity = open()
        await { activity.screen() as? ProTrialExtensionRejectedScreen }
        // Idling once more shows the activity is still open after the rejected screen appears.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
    }
}
