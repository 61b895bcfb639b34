/*
 * Tells whether anything was created on this device before sign-in, and marks it so the next sync
 * sends it. Both suspend calls use one shared list of fourteen table adapters and run on the given
 * dispatcher. Each call fetches the database from TermiusStorage when it runs, not when the class
 * is built.
 */
package localdata

import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Keeps the data made on this device before signing in: every row is marked to be sent to the account with the
 * next sync.
 */
class LocalDataSaver(
    private val dispatcher: CoroutineDispatcher,
    groupDBAdapter: DbAdapterAbstract<*>,
    hostDBAdapter: DbAdapterAbstract<*>,
    knownHostsDBAdapter: DbAdapterAbstract<*>,
    pfRulesDBAdapter: DbAdapterAbstract<*>,
    sshConfigDBAdapter: DbAdapterAbstract<*>,
    identityDBAdapter: DbAdapterAbstract<*>,
    sshKeyDBAdapter: DbAdapterAbstract<*>,
    tagDBAdapter: DbAdapterAbstract<*>,
    tagHostDBAdapter: DbAdapterAbstract<*>,
    telnetConfigDBAdapter: DbAdapterAbstract<*>,
    lastConnectionDBAdapter: DbAdapterAbstract<*>,
) {
    /**
     * The three snippet adapters come from AppHolder while the class is being built, so AppHolder
     * must be set up before this class is created.
     */
    private val adapters = listOf(groupDBAdapter, hostDBAdapter, knownHostsDBAdapter, pfRulesDBAdapter, sshConfigDBAdapter,
        identityDBAdapter, sshKeyDBAdapter, tagDBAdapter, tagHostDBAdapter, telnetConfigDBAdapter, lastConnectionDBAdapter) +
        AppHolder.getInstance().run { listOf(snippetDBAdapter, snippetPackageDBAdapter, snippetHostDBAdapter) }

    suspend fun hasLocalData(): Boolean = withContext(dispatcher) {
        // any stops at the first table that has a row, so only an empty device has all fourteen
        // tables counted, and then the result is false.
        adapters.any { it.count(TermiusStorage.getInstance().database) > 0 }
    }

    suspend fun save() = withContext(dispatcher) {
        // Tables are marked one at a time in list order. An exception from one adapter leaves the
        // tables after it unmarked.
        adapters.forEach { it.markTableAsUpdateFailed(TermiusStorage.getInstance().database) }
    }

}
