/*
 * Uploads locally pending rows table by table, then downloads the whole account and merges it into
 * each table, all under one mutex so two commit calls on the same instance never interleave.
 * commit is the entry point: it returns early without an API key, keeps the storage's syncing flag
 * set during the work, stores the sync time on success, and logs analytics and broadcasts the end
 * after success or an IOException. Rows are converted with toJson and fromJson, which rewrite
 * reference columns between local and cloud ids through lookup. Every HTTP call goes through
 * request, which turns a failed reply into an IOException that ends the sync.
 */
package data

import analytics.Analytics
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.ApiClient
import app.logging.AppLogger
import app.ui.util.formatServerDateTime
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.server.auditor.ssh.client.app.AppServices
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract.COLUMN_ID
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract.COLUMN_REMOTE_ID
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract.COLUMN_STATUS
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract.STATUS_DELETED
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract.STATUS_SYNCED
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract.STATUS_UPDATE_FAILED
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import com.server.auditor.ssh.client.database.adapters.HostDBAdapter
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter
import com.server.auditor.ssh.client.database.adapters.SnippetHostDBAdapter
import com.server.auditor.ssh.client.database.adapters.SnippetPackageDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import remote.AccountApi
import java.io.IOException
import java.util.Date

/**
 * Syncs the account's data with the cloud: the local changes (rows waiting for upload or deletion)
 * go up first, table by table, and then the account's data comes down and replaces the synced rows.
 * Rows refer to each other by local id here and by cloud id in the cloud.
 */
class SyncManager(private val analytics: Analytics) {

    companion object {
        /** The broadcast that tells the open screens a full sync ended; its "bundle_action" is "action_full_sync". */
        const val ACTION_RESULT = "com.server.auditor.ssh.client.FULL_SYNC_RESULT"
    }

    /**
     * A table name plus pairs of (reference column, referenced table); toJson and fromJson use
     * these pairs to swap ids between local and cloud numbering.
     */
    private class Table(val name: String, vararg val references: Pair<String, String>)

    /** In an order where each table refers only to tables before it. */
    private val tables = listOf(
        Table(SnippetPackageDBAdapter.TABLE),
        Table(SnippetDBAdapter.TABLE, "package_id" to SnippetPackageDBAdapter.TABLE),
        Table(SshConfigDBAdapter.TABLE, "startup_snippet_id" to SnippetDBAdapter.TABLE),
        Table(SshKeyDBAdapter.TABLE),
        Table(IdentityDBAdapter.TABLE, "ssh_key_id" to SshKeyDBAdapter.TABLE),
        Table(SshConfigIdentityDBAdapter.TABLE, "ssh_config_id" to SshConfigDBAdapter.TABLE, "identity_id" to IdentityDBAdapter.TABLE),
        Table(GroupDBAdapter.TABLE, "ssh_config_id" to SshConfigDBAdapter.TABLE),
        Table(HostDBAdapter.TABLE, "group_id" to GroupDBAdapter.TABLE, "ssh_config_id" to SshConfigDBAdapter.TABLE),
        Table(SnippetHostDBAdapter.TABLE, "snippet_id" to SnippetDBAdapter.TABLE, "host_id" to HostDBAdapter.TABLE),
    )

    /** The keys and their links, which go neither up nor down while key and password sync is off. */
    private val secretTables = setOf(SshKeyDBAdapter.TABLE, IdentityDBAdapter.TABLE, SshConfigIdentityDBAdapter.TABLE)

    /**
     * Serialises whole syncs; startProfileAndBulkSync fetches the profile outside it and only
     * waits for it inside commit.
     */
    private val mutex = Mutex()
    /**
     * Looked up through getInstance on every access rather than held in a field.
     */
    private val storage get() = TermiusStorage.getInstance()
    private val database get() = storage.database

    /**
     * Runs a full sync; true when it ended synced, and then its time is stored. Without a signed-in account nothing is
     * sent. Its end is broadcast ([ACTION_RESULT]).
     */
    suspend fun commit(): Boolean = withContext(Dispatchers.IO) {
        // Checked before taking the lock, so a call without an API key returns false with no
        // analytics event and no broadcast.
        if (storage.apiKey == null) return@withContext false
        mutex.withLock {
            storage.setSyncing(true)
            // Only IOException is caught; any other exception still clears the syncing flag in
            // finally but skips analytics and the broadcast and reaches the caller.
            val synced = try {
                val api = AppServices.network
                val withSecrets = storage.isPasswordSyncEnabled
                // With password sync off, the three secret tables drop out and six of the nine
                // tables are synced.
                val shared = tables.filter { withSecrets || it.name !in secretTables }
                // Upload runs before download because download overwrites rows matched by cloud id
                // and marks them synced; an edit not yet uploaded would otherwise be replaced by
                // the cloud's copy.
                shared.forEach { upload(api, it, withSecrets) }
                download(api, shared, withSecrets)
                // Reached only when every upload and the download succeeded, so a failed sync
                // leaves the previous time in place.
                storage.insensitiveKeyValueRepository.edit().putString("last_sync_datetime", Date().formatServerDateTime()).apply()
                true
            } catch (e: IOException) {
                AppLogger.logException(e)
                false
            } finally {
                storage.setSyncing(false)
            }
            // Still inside the lock and after the syncing flag is cleared, so listeners see the
            // flag off when the broadcast arrives.
            analytics.logFullSync(synced)
            LocalBroadcastManager.getInstance(TermiusApplication.getAppContext())
                .sendBroadcast(Intent(ACTION_RESULT).putExtra("bundle_action", "action_full_sync"))
            synced
        }
    }

    /** Refreshes the account's profile from the cloud, then runs the full sync. */
    suspend fun startProfileAndBulkSync(): Boolean {
        // A failed profile fetch is logged and ignored, and the sync still runs; without an API
        // key the fetch is skipped and commit then returns false.
        withContext(Dispatchers.IO) {
            val apiKey = storage.apiKey ?: return@withContext
            try {
                AccountApi(AppServices.network, storage, AppServices.gson).fetchAccount(apiKey)
            } catch (e: IOException) {
                AppLogger.logException(e)
            }
        }
        return commit()
    }

    /** Without [withSecrets] a row goes up without its password. */
    private fun upload(api: ApiClient, table: Table, withSecrets: Boolean) {
        // Only rows whose upload failed earlier or that are marked deleted are pending; synced
        // rows are skipped, and the rest go up in local-id order.
        val where = "$COLUMN_STATUS IN ($STATUS_UPDATE_FAILED, $STATUS_DELETED)"
        database.query(table.name, null, where, null, null, null, COLUMN_ID).use { cursor ->
            while (cursor.moveToNext()) {
                val localId = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID))
                val remoteIndex = cursor.getColumnIndexOrThrow(COLUMN_REMOTE_ID)
                // A null cloud id means the row was never created in the cloud.
                val remoteId = if (cursor.isNull(remoteIndex)) null else cursor.getLong(remoteIndex)
                if (cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_STATUS)) == STATUS_DELETED) {
                    // A deleted row with a cloud id is removed there first; if that request
                    // throws, the local row stays marked deleted and is retried on the next sync.
                    if (remoteId != null) request(api, "DELETE", "sync/${table.name}/$remoteId/", null)
                    database.delete(table.name, "$COLUMN_ID = ?", arrayOf(localId.toString()))
                    continue
                }
                // The password is removed after toJson has already rewritten the reference columns
                // to cloud ids.
                val body = toJson(cursor, table).apply { if (!withSecrets) remove("password") }
                val values = ContentValues().apply { put(COLUMN_STATUS, STATUS_SYNCED) }
                // A new row is POSTed and gets the id from the cloud's reply; a known row is PUT
                // to its own path.
                if (remoteId == null) {
                    val created = AppServices.gson.fromJson(request(api, "POST", "sync/${table.name}/", body), JsonObject::class.java)
                    values.put(COLUMN_REMOTE_ID, created.get("id").asLong)
                } else {
                    request(api, "PUT", "sync/${table.name}/$remoteId/", body)
                }
                // The status is set to synced, and the new cloud id stored, only after the request
                // succeeded, so a throw leaves this row pending while earlier rows stay synced.
                database.update(table.name, values, "$COLUMN_ID = ?", arrayOf(localId.toString()))
            }
        }
    }

    /** Without [withSecrets] a row that comes down keeps the device's password. */
    private fun download(api: ApiClient, tables: List<Table>, withSecrets: Boolean) {
        // One GET returns every table as an array keyed by table name; a table missing from the
        // reply is handled like an empty array.
        val data = AppServices.gson.fromJson(request(api, "GET", "sync/full/", null), JsonObject::class.java)
        for (table in tables) {
            val kept = mutableListOf<String>()
            data.getAsJsonArray(table.name)?.forEach { element ->
                val item = element.asJsonObject
                // Kept as a string because it becomes a SQL argument in the update and in the
                // stale-row delete.
                val remoteId = item.get("id").asLong.toString()
                kept += remoteId
                // Removing the password before the update leaves the device's column untouched; an
                // inserted row then has no password.
                val values = fromJson(item, table).apply { if (!withSecrets) remove("password") }
                // A snippet's script structure is its script, as the editor saves it.
                if (table.name == SnippetDBAdapter.TABLE && !values.containsKey("script_structure")) {
                    values.put("script_structure", values.getAsString("script"))
                }
                values.put(COLUMN_STATUS, STATUS_SYNCED)
                values.put(COLUMN_REMOTE_ID, remoteId)
                // Matched by cloud id: when no row is updated the item is new here and is
                // inserted, and either way the row ends up synced.
                if (database.update(table.name, values, "$COLUMN_REMOTE_ID = ?", arrayOf(remoteId)) == 0) {
                    database.insert(table.name, null, values)
                }
            }
            // With cloud ids 5 and 9 kept, this adds " AND remote_id NOT IN (?, ?)" with the
            // arguments "5" and "9"; with none kept there is no clause and the array is empty, so
            // every synced row with a cloud id is deleted.
            val stale = if (kept.isEmpty()) "" else " AND $COLUMN_REMOTE_ID NOT IN (${kept.joinToString { "?" }})"
            // Synced rows that the cloud no longer has were deleted elsewhere.
            database.delete(table.name, "$COLUMN_STATUS = $STATUS_SYNCED AND $COLUMN_REMOTE_ID IS NOT NULL$stale", kept.toTypedArray())
        }
    }

    /** The row's own columns, with its references turned into cloud ids. */
    private fun toJson(cursor: Cursor, table: Table): JsonObject {
        val json = JsonObject()
        // Integer columns go up as numbers and text as strings; every other column type, such as a
        // float or blob, goes up as null.
        for (index in 0 until cursor.columnCount) {
            val column = cursor.getColumnName(index)
            // The local id, status and cloud id are bookkeeping for this device and are not part
            // of the cloud item.
            if (column == COLUMN_ID || column == COLUMN_STATUS || column == COLUMN_REMOTE_ID) continue
            when (cursor.getType(index)) {
                Cursor.FIELD_TYPE_INTEGER -> json.addProperty(column, cursor.getLong(index))
                Cursor.FIELD_TYPE_STRING -> json.addProperty(column, cursor.getString(index))
                else -> json.add(column, null)
            }
        }
        // For example, a snippet whose package_id is 3, where package row 3 has cloud id 41, is
        // sent with package_id 41; an unknown or never-uploaded target becomes null.
        for ((column, target) in table.references) {
            // A null or absent reference stays as it is.
            val localId = json.get(column)?.takeUnless { it.isJsonNull }?.asLong ?: continue
            json.addProperty(column, lookup(target, COLUMN_REMOTE_ID, COLUMN_ID, localId))
        }
        return json
    }

    /** A cloud item as column values, with its references turned into local ids. */
    private fun fromJson(item: JsonObject, table: Table): ContentValues {
        val values = ContentValues()
        for ((column, value) in item.entrySet()) {
            // The cloud id is left out here; download stores it as the remote id itself.
            if (column == "id") continue
            val reference = table.references.firstOrNull { it.first == column }
            when {
                value.isJsonNull -> values.putNull(column)
                // A reference goes from cloud id to local id; it becomes null when no local row
                // has that cloud id yet.
                reference != null -> values.put(column, lookup(reference.second, COLUMN_ID, COLUMN_REMOTE_ID, value.asLong))
                // Numbers are stored as longs, so any fraction is dropped; booleans and text fall
                // through to their string form.
                value.asJsonPrimitive.isNumber -> values.put(column, value.asLong)
                else -> values.put(column, value.asString)
            }
        }
        return values
    }

    /**
     * Returns the wanted column of the first row whose column by equals id, or null when there is
     * no such row or the value is null, e.g. lookup(target, COLUMN_REMOTE_ID, COLUMN_ID, 3) gives
     * row 3's cloud id.
     */
    private fun lookup(table: String, wanted: String, by: String, id: Long): Long? =
        database.query(table, arrayOf(wanted), "$by = ?", arrayOf(id.toString()), null, null, null).use {
            if (it.moveToFirst() && !it.isNull(0)) it.getLong(0) else null
        }

    private fun request(api: ApiClient, method: String, path: String, body: JsonElement?): String {
        val response = api.send(method, path, body)
        // Any non-success status fails, and so does an empty body on any method but DELETE, since
        // POST and GET callers parse it.
        if (!response.isSuccessful || (method != "DELETE" && response.body.isEmpty())) throw IOException("$method $path failed: ${response.code}")
        return response.body
    }
}
