/*
 * Checks the bucket list screen, opened in the container activity with two buckets passed in the
 * intent. Tapping a row finishes the activity with RESULT_OK and the chosen bucket under BUCKET;
 * going back finishes it with RESULT_CANCELED and no result intent. open idles the main looper so
 * the fragment's view exists before the test looks it up.
 */
package com.server.auditor.ssh.client.fragments.sftp

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import com.server.auditor.ssh.client.models.HostBucketWrapper
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AwsBucketsListScreenTest {

    private fun open(): FragmentNavigationContainerActivity {
        val buckets = arrayListOf(HostBucketWrapper("logs"), HostBucketWrapper("backups"))
        val intent = Intent(AwsBucketsListScreen.ACTION).putExtra(AwsBucketsListScreen.BUCKETS, buckets)
        return Robolectric.buildActivity(FragmentNavigationContainerActivity::class.java, intent).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun picksABucketFromTheListAndBackReturnsWithoutOne() {
        val activity = open()
        // The screen is the only fragment and its root view is the ListView itself.
        val list = activity.supportFragmentManager.fragments.single().requireView() as ListView
        assertEquals("backups", list.adapter.getItem(1))
        // Position 1 is backups, the second bucket in the order passed.
        list.performItemClick(null, 1, 1L)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // getSerializableExtra without a class argument is deprecated on newer API levels, hence
        // the suppression; the value is cast back to HostBucketWrapper.
        @Suppress("DEPRECATION")
        assertEquals("backups", (shadowOf(activity).resultIntent.getSerializableExtra(AwsBucketsListScreen.BUCKET) as HostBucketWrapper).name)

        val back = open()
        back.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(back.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).resultCode)
        assertNull(shadowOf(back).resultIntent)
    }
}
