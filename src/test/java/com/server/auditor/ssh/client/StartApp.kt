package com.server.auditor.ssh.client

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cloud.CloudServer
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: starts the stand-in cloud server, points the app at it, launches the app under
 * Robolectric (its host) and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val server = CloudServer().start()
        preferences.edit().putString("api_base_url", server.url).commit()
        println("== cloud stand-in at ${server.url}")
        val activity = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        println("== ${activity.javaClass.simpleName}: ${activity.title}")
        print(activity.window.decorView, 0)
        // With no account signed in, the first start goes on to the sign-in flow.
        org.robolectric.Shadows.shadowOf(activity).nextStartedActivity?.let { next ->
            val started = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next).setup().get()
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            println("== ${started.javaClass.simpleName}")
            print(started.window.decorView, 0)
        }
        server.stop()
    }

    private fun print(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0 && view.resources != null) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        if (id != null || text.isNotEmpty()) println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }
}
