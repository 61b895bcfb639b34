/*
 * Launches the main activity and checks that the content frame and the floating action menu are
 * visible and that the action bar shows the app title.
 */
package com.server.auditor.ssh.client

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherShowsTheMainScreen() {
        // setup brings the activity to resumed and visible before its views are read.
        val activity: AppCompatActivity = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.content_frame)!!.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.floating_action_menu)!!.visibility)
        assertEquals("SSH client", activity.supportActionBar!!.title)
    }
}
