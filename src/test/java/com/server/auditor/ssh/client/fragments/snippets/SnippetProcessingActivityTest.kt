package com.server.auditor.ssh.client.fragments.snippets

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import com.crystalnix.termius.libtermius.wrappers.SessionManager
import com.google.android.material.textfield.TextInputEditText
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.SshHost
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.await
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog
import com.server.auditor.ssh.client.models.SnippetItem
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SnippetProcessingActivityTest {

    private var sshHost = SshHost()
    private val holder get() = AppHolder.getInstance()

    @After
    fun tearDown() {
        SessionManager.getInstance().disconnectAll()
        sshHost.stop()
    }

    private fun storeHost(label: String, password: String?): Long {
        val config = holder.sshRemoteConfigDBAdapter.insert(SshRemoteConfigDBModel(sshHost.port, sshHost.username, password, false, null), DbAdapterAbstract.STATUS_SYNCED)
        return holder.hostDBAdapter.insert(HostDBModel(label, "127.0.0.1", "ssh", null, config), DbAdapterAbstract.STATUS_SYNCED)
    }

    /** Starts the run as the snippet list does. */
    private fun run(script: String, vararg hosts: Long): SnippetProcessingActivity {
        val intent = Intent().putExtra(SnippetProcessingActivity.EXTRA_SNIPPET, SnippetItem(SnippetDBModel("run", script, false)))
            .putExtra(SnippetProcessingActivity.EXTRA_HOST_IDS, ArrayList(hosts.map { it.toInt() }))
        return Robolectric.buildActivity(SnippetProcessingActivity::class.java, intent).setup().get()
    }

    /** The flow on screen, once its current step has the view [id]. */
    private fun SnippetProcessingActivity.flowShowing(id: Int): NewConnectionFlowDialog = await {
        (supportFragmentManager.fragments.lastOrNull() as? NewConnectionFlowDialog)
            ?.takeIf { flow -> (flow.view as? ViewGroup)?.children?.any { it.isVisible && it.findViewById<View>(id) != null } == true }
    }

    private fun <T : View> NewConnectionFlowDialog.find(id: Int): T = requireView().findViewById(id)!!

    private fun SnippetProcessingActivity.lines(count: Int): List<String> = await {
        findViewById<ViewGroup>(R.id.snippet_processing_root)!!.children.drop(1).map { (it as TextView).text.toString() }.toList()
            .takeIf { it.size == count }
    }

    @Test
    fun hostsRunInTheChosenOrderAndACanceledSnippetErrorMovesOn() {
        val alpha = storeHost("alpha", sshHost.password)
        val mid = storeHost("mid", sshHost.password)
        val zeta = storeHost("zeta", sshHost.password)
        val marker = File.createTempFile("ran", "").apply { delete() }
        val activity = run("if [ -e $marker ]; then echo again; exit 5; fi; touch $marker; echo ran", zeta, alpha, mid)

        activity.flowShowing(R.id.confirm_button).find<View>(R.id.confirm_button).performClick()
        assertEquals(listOf("zeta:\nran"), activity.lines(1))
        // The second host (the key is known now) connects at once; its run fails and shows the snippet error step.
        val failed = activity.flowShowing(R.id.retry_button)
        assertEquals("again", failed.find<TextView>(R.id.error_text).text.toString())
        assertTrue(failed.find<TextView>(R.id.title_text).text.contains("alpha"))
        failed.dialog!!.cancel()
        assertEquals("alpha: canceled", activity.lines(2)[1])
        // The third host comes next.
        activity.flowShowing(R.id.retry_button).dialog!!.cancel()
        assertEquals(listOf("zeta:\nran", "alpha: canceled", "mid: canceled"), activity.lines(3))
    }

    @Test
    fun aPasswordSavedInTheFlowIsStoredToTheHostsConfigForTheNextSync() {
        sshHost.stop()
        sshHost = SshHost { keyboardInteractiveAuthenticator = null }
        val host = storeHost("web", null)
        val activity = run("echo hi", host)
        activity.flowShowing(R.id.confirm_button).find<View>(R.id.confirm_button).performClick()
        val flow = activity.flowShowing(R.id.save_and_continue_button)
        flow.find<TextInputEditText>(R.id.password_input_field).setText(sshHost.password)
        flow.find<View>(R.id.save_and_continue_button).performClick()
        assertEquals(listOf("web:\nhi"), activity.lines(1))
        val config = holder.sshRemoteConfigDBAdapter.getItemList("status = ${DbAdapterAbstract.STATUS_UPDATE_FAILED}").single()
        assertEquals(sshHost.password, config.password)
        assertEquals(holder.hostDBAdapter.getItemByLocalId(host).sshConfigId, config.idInDatabase)
    }
}
