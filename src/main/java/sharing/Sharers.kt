package sharing

import app.repositories.PackageDBRepository
import app.repositories.SnippetDBRepository
import com.server.auditor.ssh.client.models.PackageItem
import com.server.auditor.ssh.client.models.SnippetItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Reads the packages chosen for sharing and hands them to its callback. */
class PackageSharer(
    private val repository: PackageDBRepository,
    private val dispatcher: CoroutineDispatcher,
    private val callback: Callback
) {
    interface Callback {
        fun onPackageItemsListReady(packages: List<PackageItem>)
    }

    suspend fun getPackagesByIds(ids: LongArray) {
        callback.onPackageItemsListReady(withContext(dispatcher) { repository.getPackagesByIds(ids) })
    }
}

/** Reads the snippets chosen for sharing and hands them to its callback. */
class SnippetSharer(
    private val repository: SnippetDBRepository,
    private val dispatcher: CoroutineDispatcher,
    private val callback: Callback
) {
    interface Callback {
        fun onSnippetItemsListReady(snippets: List<SnippetItem>)
    }

    suspend fun getSnippetsByIds(ids: LongArray) {
        callback.onSnippetItemsListReady(withContext(dispatcher) { repository.getSnippetsByIds(ids) })
    }
}
