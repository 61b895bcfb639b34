package utils

import android.content.Context
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.TermiusStorage

/** Removes the personal data kept on this device: hosts, groups, keys, snippets and the rest of the synced tables. */
object DeleteUtil {
    fun deletePersonalData(context: Context) {
        val database = TermiusStorage.getInstance().database
        AppHolder.getInstance().run {
            listOf(groupDBAdapter, hostDBAdapter, knownHostsDBAdapter, pfRulesDBAdapter, sshConfigDBAdapter, identityDBAdapter,
                sshKeyDBAdapter, tagDBAdapter, tagHostDBAdapter, telnetConfigDBAdapter, lastConnectionDBAdapter, snippetDBAdapter,
                snippetPackageDBAdapter, snippetHostDBAdapter, sshConfigIdentityDBAdapter)
        }.forEach { it.deleteAll(database) }
    }
}
