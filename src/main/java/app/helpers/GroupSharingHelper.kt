package app.helpers

import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.AppStorage
import com.server.auditor.ssh.client.database.models.GroupDBModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Shares host groups with the team (or stops sharing them). Only a team owner whose plan can share
 * may do it; the change is stored for the next sync to upload.
 */
class GroupSharingHelper {
    sealed class SharingResult {
        object Success : SharingResult()
        object NotAllowed : SharingResult()
    }

    suspend fun shareGroup(group: GroupDBModel, isShared: Boolean, dispatcher: CoroutineDispatcher): SharingResult =
        withContext(dispatcher) {
            val storage = AppStorage.getInstance()
            if (!storage.isTeamOwner || !storage.canShare()) return@withContext SharingResult.NotAllowed
            group.isShared = isShared
            AppHolder.getInstance().groupApiAdapter.putItem(group)
            SharingResult.Success
        }
}
