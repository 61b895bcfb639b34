package com.server.auditor.ssh.client.fragments.snippets

import adapters.IdentityModels
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract.STATUS_UPDATE_FAILED
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.ADDRESS
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.CANCELED
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.HOST_ID
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.IDENTITIES
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.IDENTITY_ID
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.OUTPUT
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.PASSPHRASE
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.PASSWORD
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.PORT
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.PRIVATE_KEY
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.PROTOCOL
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.SAVED
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.SAVE_TO_HOST
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.SCRIPT
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.TITLE
import com.server.auditor.ssh.client.fragments.connection.NewConnectionFlowDialog.Companion.USERNAME
import com.server.auditor.ssh.client.models.Host
import com.server.auditor.ssh.client.models.SnippetItem
import connection.HostType

/**
 * Runs a snippet on the chosen hosts. It reads what the snippet list hands it
 * and shows the snippet's title. It opens the connection flow for one host after the other, in the order
 * they were chosen, and adds each host's output (or that it was canceled) below the title.
 */
open class SnippetProcessingActivity : AppCompatActivity() {
    /** The snippet to run. */
    protected var snippet: SnippetItem? = null
    /** The local ids of the hosts to run it on (table hosts), empty when it runs on sessions. */
    protected var hostIds: ArrayList<Int> = ArrayList()
    /** The position in [hostIds] of the host that runs next. */
    private var next = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_snippet_processing)
        snippet = intent.getParcelableExtra(EXTRA_SNIPPET)
        hostIds = intent.getIntegerArrayListExtra(EXTRA_HOST_IDS) ?: ArrayList()
        findViewById<TextView>(R.id.snippet_title)!!.text = snippet?.title
        supportFragmentManager.setFragmentResultListener(NewConnectionFlowDialog.REQUEST_KEY, this) { _, result -> onHostDone(result) }
        if (savedInstanceState == null) runOnNextHost() else next = savedInstanceState.getInt(NEXT)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(NEXT, next)
    }

    /**
     * Opens the connection flow for the next chosen host, with its stored address, port, user name and password (its
     * config's, else those of the identity linked to it), that identity's key with the key's saved passphrase, and the
     * account's identities, with their keys, to choose from.
     */
    private fun runOnNextHost() {
        val id = hostIds.getOrNull(next++) ?: return
        val holder = AppHolder.getInstance()
        val host = Host.of(holder.hostDBAdapter.getItemByLocalId(id.toLong()))
        val config = host.sshProperties
        val identity = identityOf(config)
        val key = keyOf(identity)
        val identities = holder.identityDBAdapter.itemListWhichNotDeleted.mapTo(ArrayList()) {
            val identityKey = keyOf(it)
            IdentityModels.Identity(it.username.orEmpty(), it.password, it.idInDatabase, identityKey?.privateKey, identityKey?.passphrase)
        }
        NewConnectionFlowDialog.newInstance(bundleOf(
            HOST_ID to host.id, TITLE to host.label, ADDRESS to host.address,
            PROTOCOL to if (host.type == HostType.telnet) null else HostType.ssh.name, PORT to (config?.port ?: SSH_PORT),
            USERNAME to (config?.username ?: identity?.username), PASSWORD to (config?.password ?: identity?.password),
            PRIVATE_KEY to key?.privateKey, PASSPHRASE to key?.passphrase, IDENTITIES to identities, SCRIPT to snippet?.script,
        )).show(supportFragmentManager, FLOW)
    }

    /** The identity linked to [config], if any. */
    private fun identityOf(config: SshRemoteConfigDBModel?) = config
        ?.let { AppHolder.getInstance().sshConfigIdentityDBAdapter.getIdentityId(it.idInDatabase) }
        ?.let { AppHolder.getInstance().identityDBAdapter.getItemByLocalId(it) }

    private fun keyOf(identity: IdentityDBModel?) = identity?.sshKeyId?.let { AppHolder.getInstance().sshKeyDBAdapter.getItemByLocalId(it) }

    private fun onHostDone(result: Bundle) {
        val host = AppHolder.getInstance().hostDBAdapter.getItemByLocalId(result.getLong(HOST_ID))
        val saved = result.getBundle(SAVED)?.also { save(host, it) }
        val label = saved?.getString(TITLE) ?: host.label ?: host.address
        findViewById<LinearLayout>(R.id.snippet_processing_root)!!.addView(TextView(this).apply {
            text = if (result.getBoolean(CANCELED)) getString(R.string.snippet_processing_canceled, label)
            else getString(R.string.snippet_processing_output, label, result.getString(OUTPUT).orEmpty().trimEnd())
        })
        runOnNextHost()
    }

    /**
     * Stores what the user chose to save in the flow to the host, to its own SSH config (made from the config and
     * identity it was connected with when it has none, so that its group's config stays as it is), linked to the
     * identity picked for it, and a saved passphrase to the key that it unlocked; the next sync uploads it.
     */
    private fun save(model: HostDBModel, saved: Bundle) {
        val holder = AppHolder.getInstance()
        val config = Host.of(model).sshProperties
        val picked = saved.getLong(IDENTITY_ID).takeIf { it > 0 }?.let { holder.identityDBAdapter.getItemByLocalId(it) }
        val pickedForHost = picked?.takeIf { saved.getBoolean(SAVE_TO_HOST) }
        val identity = pickedForHost ?: identityOf(config)
        var configId = model.sshConfigId
        if (pickedForHost != null || saved.containsKey(PORT) || saved.containsKey(USERNAME) || saved.containsKey(PASSWORD)) {
            val values = SshRemoteConfigDBModel(if (saved.containsKey(PORT)) saved.getInt(PORT) else config?.port,
                saved.getString(USERNAME, config?.username), saved.getString(PASSWORD, config?.password), config?.isUseMosh == true,
                config?.startupSnippetId)
            if (configId != null) holder.sshRemoteConfigDBAdapter.update(configId, values, STATUS_UPDATE_FAILED)
            else configId = holder.sshRemoteConfigDBAdapter.insert(values, STATUS_UPDATE_FAILED)
            if (identity != null && (pickedForHost != null || configId != model.sshConfigId)) {
                holder.sshConfigIdentityDBAdapter.setIdentityId(configId, identity.idInDatabase)
            }
        }
        if (saved.containsKey(TITLE) || saved.containsKey(PROTOCOL) || configId != model.sshConfigId) holder.hostDBAdapter.update(
            model.idInDatabase, HostDBModel(saved.getString(TITLE, model.label), model.address, saved.getString(PROTOCOL, model.type),
                model.groupId, configId), STATUS_UPDATE_FAILED)
        val passphrase = saved.getString(PASSPHRASE) ?: return
        val key = keyOf(picked ?: identity) ?: return
        holder.sshKeyDBAdapter.update(key.idInDatabase, SshKeyDBModel(key.label, key.privateKey, passphrase), STATUS_UPDATE_FAILED)
    }

    companion object {
        const val EXTRA_SNIPPET = "snippet_processing_snippet_item"
        const val EXTRA_HOST_IDS = "snippet_processing_host_ids_list"
        private const val NEXT = "next_host"
        private const val FLOW = "connection_flow"
        private const val SSH_PORT = 22
    }
}
