package app.repositories

import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.models.PackageItem
import com.server.auditor.ssh.client.models.SnippetItem

/** The stored snippets that the share screens show and share. */
class SnippetDBRepository {
    private val holder get() = AppHolder.getInstance()

    fun getSnippetsByIds(ids: LongArray): List<SnippetItem> =
        ids.toList().mapNotNull { holder.snippetDBAdapter.getItemByLocalId(it) }.map { SnippetItem(it) }

    /** Marks the snippets shared with the team; the next sync uploads them. */
    fun share(ids: LongArray) {
        ids.toList().mapNotNull { holder.snippetDBAdapter.getItemByLocalId(it) }.forEach {
            it.isShared = true
            holder.snippetApiAdapter.putItem(it)
        }
    }
}

/** The stored packages that the share screens show and share. */
class PackageDBRepository {
    private val holder get() = AppHolder.getInstance()

    fun getPackagesByIds(ids: LongArray): List<PackageItem> =
        ids.toList().mapNotNull { holder.snippetPackageDBAdapter.getItemByLocalId(it) }.map { PackageItem(it) }

    /** Marks the packages and the snippets in them shared with the team. */
    fun share(ids: LongArray) {
        for (id in ids) {
            val model = holder.snippetPackageDBAdapter.getItemByLocalId(id) ?: continue
            model.isShared = true
            holder.snippetPackageApiAdapter.putItem(model)
            holder.snippetDBAdapter.getSnippetModelsByPackageId(id).forEach {
                it.isShared = true
                holder.snippetApiAdapter.putItem(it)
            }
        }
    }
}

/** The stored host groups. */
class GroupDBRepository {
    fun getGroups(): List<GroupDBModel> = AppHolder.getInstance().groupDBAdapter.itemListWhichNotDeleted
}

/** Runs a full sync and tells how it ended. */
class SyncServiceWatchRepository {
    sealed class SyncWatchResult {
        object Synced : SyncWatchResult()
        object Failed : SyncWatchResult()
    }

    suspend fun syncWatch(): SyncWatchResult =
        if (AppHolder.getInstance().syncManager.commit()) SyncWatchResult.Synced else SyncWatchResult.Failed
}
