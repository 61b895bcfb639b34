/*
 * Shared base for onboarding UI tests. It starts a local cloud server, points the API base URL at
 * it, and wraps the onboarding activity so tests can navigate, click, type and read views as a
 * person would. start must run before any view, navigation or result helper, because controller is
 * lateinit. Each view lookup and destination read first idles the main looper, so queued
 * navigation and view updates land before the lookup. presenterOf reaches a fragment's presenter
 * by reflecting on its delegated property.
 */
package com.server.auditor.ssh.client.onboarding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import cloud.CloudServer
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.await
import com.server.auditor.ssh.client.preferences
import interactors.deriveAuthKey
import interactors.toHex
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The onboarding activity on a cloud stand-in, driven as a person would. */
open class OnboardingTestSupport {

    val server: CloudServer = CloudServer().start().also { preferences.edit().putString("api_base_url", it.url).commit() }
    lateinit var controller: ActivityController<OnboardingActivity>
    val activity: OnboardingActivity get() = controller.get()

    fun start(): OnboardingActivity {
        controller = Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        return activity
    }

    val navController: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    val screen: Fragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last()

    fun destination(): Int {
        // Idling first ensures that a navigate call just made has taken effect.
        idle()
        return navController.currentDestination!!.id
    }

    fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

    fun <T : View> view(id: Int): T {
        idle()
        return screen.requireView().findViewById(id)!!
    }

    fun click(id: Int) = view<View>(id).performClick().also { idle() }

    /**
     * Idling after setText lets text watchers run, for example to clear a field error.
     */
    fun type(id: Int, text: String) = view<EditText>(id).setText(text).also { idle() }

    fun text(id: Int) = view<TextView>(id).text.toString()

    fun go(destination: Int, arguments: android.os.Bundle? = null) = navController.navigate(destination, arguments).also { idle() }

    fun account(email: String, password: String) = accountOn(server, email, password)

    /** Waits for the activity to finish and gives its result code. */
    fun result(): Int = await { shadowOf(activity).resultCode.takeIf { activity.isFinishing } }

    fun latestDialog() = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog

    fun <T> presenter(): T = presenterOf(screen)

    companion object {
        /** An account in the cloud whose password is [password]. */
        fun accountOn(server: CloudServer, email: String, password: String) = server.addUser(email, deriveAuthKey(email, password.toByteArray()).toHex())
    }
}

/** The presenter a screen created (a test begins behind an outside service by calling it). */
@Suppress("UNCHECKED_CAST")
fun <T> presenterOf(fragment: Fragment): T {
    // A Kotlin property declared with `by` keeps its delegate in a field named with the
    // "$delegate" suffix, and that delegate's own "presenter" field holds the created instance. If
    // either field is absent, getDeclaredField throws NoSuchFieldException.
    val delegate = fragment.javaClass.getDeclaredField("presenter\$delegate").apply { isAccessible = true }.get(fragment)
    return delegate.javaClass.getDeclaredField("presenter").apply { isAccessible = true }.get(delegate) as T
}
