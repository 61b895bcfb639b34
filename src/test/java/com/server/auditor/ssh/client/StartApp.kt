package com.server.auditor.ssh.client

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.snippets.USER
import app.snippets.awaitRows
import app.snippets.label
import app.snippets.launchMain
import app.snippets.nextStarted
import app.snippets.pullToRefresh
import app.snippets.put
import app.snippets.row
import app.snippets.rowViews
import app.snippets.snippets
import app.snippets.view
import cloud.CloudServer
import com.crystalnix.termius.libtermius.wrappers.SessionManager
import com.server.auditor.ssh.client.fragments.snippets.SnippetProcessingActivity
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: starts the stand-in cloud server, points the app at it, launches the app under
 * Robolectric (its host) and prints what the screen shows; then runs a snippet on the loopback SSH host.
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
        runSnippetOnTheSshHost(server)
        server.stop()
    }

    /**
     * Starts the SSH host on loopback, puts a host for it (127.0.0.1, its port, user and password) and a snippet into
     * a signed-in account's cloud data, and runs the snippet on that host from the snippets tab after a sync.
     */
    private fun runSnippetOnTheSshHost(server: CloudServer) {
        val ssh = SshHost()
        println("== SSH host at 127.0.0.1:${ssh.port} (user ${ssh.username}, password ${ssh.password})")
        server.addAccount(USER, "key-1")
        signIn(USER, "key-1")
        server.put("ssh_config", 1, "port" to ssh.port, "username" to ssh.username, "password" to ssh.password, "use_mosh" to false)
        server.put("hosts", 2, "label" to "loopback", "address" to "127.0.0.1", "type" to "ssh", "group_id" to null, "ssh_config_id" to 1)
        server.put("snippets", 3, "title" to "hello", "script" to "echo hello from \$(uname -s)", "package_id" to null, "is_shared" to false)
        val main = launchMain().get()
        main.snippets.pullToRefresh()
        main.snippets.awaitRows(listOf("Snippets", "hello"))
        println("== signed in as $USER, synced; running the snippet \"hello\" on the host \"loopback\"")
        main.snippets.row("hello").performClick()
        await { (main.view<ViewGroup>(R.id.targets_container).getChildAt(0) as? RecyclerView)?.rowViews()?.firstOrNull { it.label == "loopback" } }.performClick()
        main.view<View>(R.id.run_button).performClick()
        val processing = Robolectric.buildActivity(SnippetProcessingActivity::class.java, main.nextStarted()).setup().get()
        // The host's key is new to the app: the flow asks to confirm it.
        await { processing.supportFragmentManager.fragments.singleOrNull()?.view?.findViewById<View>(R.id.confirm_button) }.performClick()
        await { processing.view<ViewGroup>(R.id.snippet_processing_root).takeIf { it.childCount == 2 } }
        println("== ${processing.javaClass.simpleName}")
        print(processing.window.decorView, 0)
        SessionManager.getInstance().disconnectAll()
        ssh.stop()
    }

    private fun print(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        // Ids that views generate for themselves (below 0x01000000) name no resource.
        val id = if (view.id > 0xFFFFFF && view.resources != null) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        if (id != null || text.isNotEmpty()) println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }
}
