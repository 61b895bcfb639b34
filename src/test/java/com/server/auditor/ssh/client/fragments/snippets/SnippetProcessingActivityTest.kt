/*
 * Runs snippets through SnippetProcessingActivity against an in-process SSH server, with hosts
 * either inserted straight into the app's database or synced from a local cloud server. The
 * activity opens a connection flow dialog for each host in turn; tests find it with flowShowing,
 * act on its visible step, and read one text row per finished host under snippet_processing_root
 * after its first child. Later tests check what a run writes back: a password or identity link
 * saved on the way, and whether it reaches the cloud with the next sync commit, which must
 * succeed.
 */
package com.server.auditor.ssh.client.fragments.snippets

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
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
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog
import com.server.auditor.ssh.client.models.SnippetItem
import androidx.recyclerview.widget.RecyclerView
import app.snippets.items
import app.snippets.put
import app.snippets.rowViews
import app.snippets.startCloud
import cloud.CloudServer
import com.jcraft.jsch.JSch
import com.jcraft.jsch.KeyPair
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.runBlocking
import org.apache.sshd.server.config.keys.AuthorizedKeysAuthenticator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SnippetProcessingActivityTest {

    /**
     * Replaced by tests that need a server with other authenticators; tearDown stops whichever
     * instance is current.
     */
    private var sshHost = SshHost()
    /**
     * Only set by syncHost, so tearDown stops it only in tests that synced.
     */
    private var cloud: CloudServer? = null
    private val holder get() = AppHolder.getInstance()

    @After
    fun tearDown() {
        SessionManager.getInstance().disconnectAll()
        sshHost.stop()
        cloud?.stop()
    }

    private fun storeHost(label: String, password: String?): Long {
        // Each host gets its own config with the server's port and user; a null password leaves
        // sign-in to the flow.
        val config = holder.sshRemoteConfigDBAdapter.insert(SshRemoteConfigDBModel(sshHost.port, sshHost.username, password, false, null), DbAdapterAbstract.STATUS_SYNCED)
        return holder.hostDBAdapter.insert(HostDBModel(label, "127.0.0.1", "ssh", null, config), DbAdapterAbstract.STATUS_SYNCED)
    }

    /** Starts the run as the snippet list does. */
    private fun run(script: String, vararg hosts: Long): SnippetProcessingActivity {
        // Host ids are narrowed to Int for the extra; their order is the order the hosts run in,
        // as the first test shows.
        val intent = Intent().putExtra(SnippetProcessingActivity.EXTRA_SNIPPET, SnippetItem(SnippetDBModel("run", script, false)))
            .putExtra(SnippetProcessingActivity.EXTRA_HOST_IDS, ArrayList(hosts.map { it.toInt() }))
        return Robolectric.buildActivity(SnippetProcessingActivity::class.java, intent).setup().get()
    }

    /** The flow on screen, once its current step has the view [id]. */
    private fun SnippetProcessingActivity.flowShowing(id: Int): NewConnectionFlowDialog = await {
        (supportFragmentManager.fragments.lastOrNull() as? NewConnectionFlowDialog)
            ?.takeIf { flow -> (flow.view as? ViewGroup)?.children?.any { it.isVisible && it.findViewById<View>(id) != null } == true }
    }

    /**
     * Looks through the whole dialog view, hidden steps included, and throws if the view is
     * missing.
     */
    private fun <T : View> NewConnectionFlowDialog.find(id: Int): T = requireView().findViewById(id)!!

    /**
     * Child 0 of the root is skipped; the rest are result rows such as zeta:\nran for output or
     * alpha: canceled, and the wait ends only when exactly count rows exist.
     */
    private fun SnippetProcessingActivity.lines(count: Int): List<String> = await {
        findViewById<ViewGroup>(R.id.snippet_processing_root)!!.children.drop(1).map { (it as TextView).text.toString() }.toList()
            .takeIf { it.size == count }
    }

    @Test
    fun hostsRunInTheChosenOrderAndACanceledSnippetErrorMovesOn() {
        // The hosts are stored as alpha, mid, zeta.
        val alpha = storeHost("alpha", sshHost.password)
        val mid = storeHost("mid", sshHost.password)
        val zeta = storeHost("zeta", sshHost.password)
        val marker = File.createTempFile("ran", "").apply { delete() }
        // The ids go in as zeta, alpha, mid, which is the run order; the script succeeds only
        // once: zeta creates the marker and prints ran, each later host finds it, prints again and
        // exits 5.
        val activity = run("if [ -e $marker ]; then echo again; exit 5; fi; touch $marker; echo ran", zeta, alpha, mid)

        // Only the first host's key needs confirming; the same server key is known for the later
        // hosts.
        activity.flowShowing(R.id.confirm_button).find<View>(R.id.confirm_button).performClick()
        assertEquals(listOf("zeta:\nran"), activity.lines(1))
        // The second host (the key is known now) connects at once; its run fails and shows the snippet error step.
        val failed = activity.flowShowing(R.id.retry_button)
        // The snippet error step shows the failed run's output, again.
        assertEquals("again", failed.find<TextView>(R.id.error_text).text.toString())
        assertTrue(failed.find<TextView>(R.id.title_text).text.contains("alpha"))
        // Canceling the dialog records the host as canceled and moves on to the next host.
        failed.dialog!!.cancel()
        assertEquals("alpha: canceled", activity.lines(2)[1])
        // The third host comes next.
        activity.flowShowing(R.id.retry_button).dialog!!.cancel()
        assertEquals(listOf("zeta:\nran", "alpha: canceled", "mid: canceled"), activity.lines(3))
    }

    @Test
    fun aPasswordSavedForAHostOfAGroupGoesToItsOwnConfigForTheNextSync() {
        sshHost.stop()
        // Keyboard-interactive sign-in is off, so the missing password has to be entered in the
        // password step.
        sshHost = SshHost { keyboardInteractiveAuthenticator = null }
        // The group's config has the port and user but no password; both hosts below belong to the
        // group and have no config of their own.
        val groupConfig = holder.sshRemoteConfigDBAdapter.insert(SshRemoteConfigDBModel(sshHost.port, sshHost.username, null, false, null), DbAdapterAbstract.STATUS_SYNCED)
        val group = holder.groupDBAdapter.insert(GroupDBModel("lab", groupConfig, false), DbAdapterAbstract.STATUS_SYNCED)
        val (host, other) = listOf("web", "db").map { holder.hostDBAdapter.insert(HostDBModel(it, "127.0.0.1", "ssh", group, null), DbAdapterAbstract.STATUS_SYNCED) }
        val activity = run("echo hi", host)
        activity.flowShowing(R.id.confirm_button).find<View>(R.id.confirm_button).performClick()
        val flow = activity.flowShowing(R.id.save_and_continue_button)
        flow.find<TextInputEditText>(R.id.password_input_field).setText(sshHost.password)
        // Saving writes the password for web only.
        flow.find<View>(R.id.save_and_continue_button).performClick()
        assertEquals(listOf("web:\nhi"), activity.lines(1))
        // Exactly one config row has STATUS_UPDATE_FAILED: a new one for web with the port, user
        // and password, while the group config keeps no password and db still has no config.
        val config = holder.sshRemoteConfigDBAdapter.getItemList("status = ${DbAdapterAbstract.STATUS_UPDATE_FAILED}").single()
        assertEquals(listOf(sshHost.port, sshHost.username, sshHost.password), listOf(config.port, config.username, config.password))
        assertEquals(holder.hostDBAdapter.getItemByLocalId(host).sshConfigId, config.idInDatabase)
        assertNull(holder.sshRemoteConfigDBAdapter.getItemByLocalId(groupConfig).password)
        assertNull(holder.hostDBAdapter.getItemByLocalId(other).sshConfigId)
    }

    /** The account's identity (with [key] and its saved [passphrase]) and a host "web" on the SSH host, synced from the cloud. */
    private fun syncHost(key: String?, passphrase: String?, password: String?, linkedToIdentity: Boolean): Long {
        // Each put adds a cloud record with the given id: host 5 uses config 3, which is linked to
        // identity 2 only when linkedToIdentity is set, and identity 2 uses key 1.
        val cloud = startCloud().also { this.cloud = it }
        cloud.put("ssh_keys", 1, "label" to "laptop", "private_key" to key, "passphrase" to passphrase)
        cloud.put("identities", 2, "label" to "ann", "username" to sshHost.username, "password" to password, "ssh_key_id" to 1)
        cloud.put("ssh_config", 3, "port" to sshHost.port, "username" to null, "password" to null, "use_mosh" to false)
        if (linkedToIdentity) cloud.put("ssh_config_identity", 4, "ssh_config_id" to 3, "identity_id" to 2)
        cloud.put("hosts", 5, "label" to "web", "address" to "127.0.0.1", "type" to "ssh", "group_id" to null, "ssh_config_id" to 3)
        // The sync must succeed; the host it brings in is then the only non-deleted host.
        assertTrue(runBlocking { holder.syncManager.commit() })
        return holder.hostDBAdapter.itemListWhichNotDeleted.single().idInDatabase
    }

    /** Restarts the SSH host to let in only a new key; returns that key, encrypted with the passphrase "open sesame". */
    private fun keyOnlyHost(): String {
        // A fresh 2048-bit RSA pair for each call.
        val pair = KeyPair.genKeyPair(JSch(), KeyPair.RSA, 2048)
        // Only the public key goes into the authorized_keys file that the restarted server checks.
        val authorized = File.createTempFile("authorized_keys", "").apply { outputStream().use { pair.writePublicKey(it, "ann") } }
        sshHost.stop()
        sshHost = SshHost { passwordAuthenticator = null; keyboardInteractiveAuthenticator = null; publickeyAuthenticator = AuthorizedKeysAuthenticator(authorized.toPath()) }
        // The private key is returned as text encrypted with open sesame.
        return ByteArrayOutputStream().also { pair.writePrivateKey(it, "open sesame".toByteArray()) }.toString()
    }

    /** Confirms the host key, then saves the passphrase the flow asks for; the run shows the output. */
    private fun SnippetProcessingActivity.confirmAndSavePassphrase() {
        // Confirms the new host key, then waits for the passphrase step.
        flowShowing(R.id.confirm_button).find<View>(R.id.confirm_button).performClick()
        val flow = flowShowing(R.id.passphrase_input_field)
        flow.find<TextInputEditText>(R.id.passphrase_input_field).setText("open sesame")
        flow.find<View>(R.id.save_and_continue_button).performClick()
        assertEquals(listOf("web:\nhi"), lines(1))
    }

    @Test
    fun aHostLinkedToAnIdentityUsesItsEncryptedKeyAndTheSavedPassphraseNextTime() {
        // The linked identity's key has no saved passphrase, so the first run asks for it and
        // saves it on the key.
        val host = syncHost(keyOnlyHost(), null, null, linkedToIdentity = true)
        run("echo hi", host).confirmAndSavePassphrase()
        assertEquals("open sesame", holder.sshKeyDBAdapter.itemListWhichNotDeleted.single().passphrase)
        // The saved passphrase opens the key: no step is shown.
        assertEquals(listOf("web:\nhi"), run("echo hi", host).lines(1))
    }

    @Test
    fun aHostWithoutAUserNameIsOfferedTheAccountsIdentities() {
        // The config has no username and no identity link, so the flow lists the account's
        // identities; the only one has the server's user and password.
        val host = syncHost(null, null, sshHost.password, linkedToIdentity = false)
        val activity = run("echo hi", host)
        val list = activity.flowShowing(R.id.identities_list).find<RecyclerView>(R.id.identities_list)
        assertEquals(listOf(sshHost.username), list.rowViews().map { (it as TextView).text.toString() })
        list.rowViews().single().performClick()
        activity.flowShowing(R.id.confirm_button).find<View>(R.id.confirm_button).performClick()
        assertEquals(listOf("web:\nhi"), activity.lines(1))
    }

    @Test
    fun aPickedIdentitySignsInWithItsKeyAndSavedToTheHostIsUsedNextTimeAndSynced() {
        val host = syncHost(keyOnlyHost(), null, null, linkedToIdentity = false)
        val activity = run("echo hi", host)
        val step = activity.flowShowing(R.id.identities_list)
        // With save_to_host_switch on, the picked identity is linked to the host's config.
        step.find<CompoundButton>(R.id.save_to_host_switch).isChecked = true
        step.find<RecyclerView>(R.id.identities_list).rowViews().single().performClick()
        activity.confirmAndSavePassphrase()
        // The second run uses the link and the saved passphrase and shows no step.
        assertEquals(listOf("web:\nhi"), run("echo hi", host).lines(1))
        assertTrue(runBlocking { holder.syncManager.commit() })
        // After the sync the cloud holds one link, config 3 to identity 2.
        assertEquals(listOf(3L to 2L), cloud!!.items("ssh_config_identity").map { it["ssh_config_id"].asLong to it["identity_id"].asLong })
    }

    @Test
    fun aPassphraseSavedForAPickedIdentityGoesToItsKeyWithoutSavingToTheHost() {
        val host = syncHost(keyOnlyHost(), null, null, linkedToIdentity = false)
        val activity = run("echo hi", host)
        // Without the switch the pick applies to this run only.
        activity.flowShowing(R.id.identities_list).find<RecyclerView>(R.id.identities_list).rowViews().single().performClick()
        activity.confirmAndSavePassphrase()
        // Nothing waits in STATUS_UPDATE_FAILED in either table, so no link or config change was
        // saved for the host.
        assertEquals(listOf("", ""), listOf(holder.sshConfigIdentityDBAdapter, holder.sshRemoteConfigDBAdapter).map {
            it.getItemList("status = ${DbAdapterAbstract.STATUS_UPDATE_FAILED}").joinToString() })
        val next = run("echo hi", host)
        // The next run asks for the identity again, but once it is picked the passphrase saved on
        // the key opens it without a step.
        next.flowShowing(R.id.identities_list).find<RecyclerView>(R.id.identities_list).rowViews().single().performClick()
        assertEquals(listOf("web:\nhi"), next.lines(1))
        assertTrue(runBlocking { holder.syncManager.commit() })
        // The sync sends the passphrase saved on the key to the cloud.
        assertEquals("open sesame", cloud!!.items("ssh_keys").single()["passphrase"].asString)
    }
}
