/*
 * Shares a chosen set of stored groups one at a time through GroupSharingHelper, then runs a watch
 * sync and reports the outcome to a ShareCallback. Both methods stop at the first sharing result
 * that is not Success and call onFailure. They differ in when onSuccess fires and in whether the
 * sync result counts.
 */
package app.sharing

import app.helpers.GroupSharingHelper
import app.repositories.GroupDBRepository
import app.repositories.SyncServiceWatchRepository
import kotlinx.coroutines.CoroutineDispatcher

class ShareMultipleGroupsSilentlyInteractor(
    private val sharingHelper: GroupSharingHelper,
    private val groupDBRepository: GroupDBRepository,
    private val syncServiceWatchRepository: SyncServiceWatchRepository,
    private val ioDispatcher: CoroutineDispatcher,
    private val callback: ShareCallback
) {

    suspend fun shareGroups(groupIDs: LongArray) {
        // Groups are kept only if their idInDatabase is in groupIDs. Ids with no matching group
        // are skipped without notice, and if nothing matches the code goes straight to the sync.
        val groupsToShare = groupDBRepository.getGroups()
            .filter { it.idInDatabase in groupIDs }
        for (group in groupsToShare) {
            val sharingResult = sharingHelper.shareGroup(group, true, ioDispatcher)
            if (sharingResult !is GroupSharingHelper.SharingResult.Success) {
                callback.onFailure()
                return
            }
        }
        // The sync runs only after every selected group has shared, and onSuccess needs a Synced
        // result.
        val result = syncServiceWatchRepository.syncWatch()
        if (result is SyncServiceWatchRepository.SyncWatchResult.Synced) {
            callback.onSuccess()
        } else {
            callback.onFailure()
        }
    }
    suspend fun shareGroupsWithSilentSync(groupIDs: LongArray) {
        val groupsToShare = groupDBRepository.getGroups()
            .filter { it.idInDatabase in groupIDs }
        for (group in groupsToShare) {
            val sharingResult = sharingHelper.shareGroup(group, true, ioDispatcher)
            if (sharingResult !is GroupSharingHelper.SharingResult.Success) {
                callback.onFailure()
                return
            }

            // This fires once per shared group, so three groups give three onSuccess calls, and
            // the sync result below is not checked.
            callback.onSuccess()
        }

        syncServiceWatchRepository.syncWatch()
    }

    interface ShareCallback {
        fun onSuccess()
        fun onFailure()
    }
}
