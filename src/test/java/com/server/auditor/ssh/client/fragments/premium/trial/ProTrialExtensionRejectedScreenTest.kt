/*
 * Checks the three buttons of the rejected trial screen inside the main activity: two open web
 * pages through intents and the third finishes the activity. Starts pending from the activity's
 * own setup are cleared first, and the local click function idles the main looper before reading
 * the next started intent, so each click returns only the intent it caused.
 */
package com.server.auditor.ssh.client.fragments.premium.trial

import android.content.Intent
import android.os.Looper
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProTrialExtensionRejectedScreenTest {

    @Test
    fun offersSupportPlansAndClosing() {
        val activity = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        val screen = ProTrialExtensionRejectedScreen()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        shadowOf(activity).clearNextStartedActivities()
        fun click(id: Int): Intent? {
            screen.requireView().findViewById<android.view.View>(id)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(activity).nextStartedActivity
        }
        // Each link button's intent carries its page address as data; closing starts nothing and
        // only finishes the activity.
        assertEquals("https://support.example.com/", click(R.id.contact_us_button)!!.data.toString())
        assertEquals("https://example.com/plans", click(R.id.choose_plan_button)!!.data.toString())
        click(R.id.close_button)
        assertTrue(activity.isFinishing)
    }
}
