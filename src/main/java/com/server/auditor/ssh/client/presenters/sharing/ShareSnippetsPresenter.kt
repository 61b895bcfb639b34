/*
 * Shows the snippets picked for sharing and hands the actual share and the exit to the view. The
 * sharer is built with this presenter as its callback. It loads the ids given at construction and
 * answers through onSnippetItemsListReady, which passes the list on to the view.
 */
package com.server.auditor.ssh.client.presenters.sharing

import views.ShareSnippetsView
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.models.SnippetItem
import analytics.Analytics
import sharing.SnippetSharer
import data.SyncManager
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import kotlinx.coroutines.Dispatchers

class ShareSnippetsPresenter(
    private val snippetIds: LongArray
): MvpPresenter<ShareSnippetsView>(), SnippetSharer.Callback {
    private val sharer = SnippetSharer(
        AppHolder.getInstance().snippetDBRepository,
        Dispatchers.IO,
        this
    )
    private val syncManager = SyncManager(Analytics.getInstance())

    override fun onSnippetItemsListReady(snippets: List<SnippetItem>) {
        presenterScope.launch { viewState.onSnippetItemsListReady(snippets) }
    }

    fun onBackPressed() {
        presenterScope.launch {
            syncManager.commit()
            viewState.navigateBack()
        }
    }

    /**
     * Cancel does the same as back: it commits the sync manager first and then navigates back, in
     * one coroutine.
     */
    fun onCancelPressed() {
        presenterScope.launch {
            syncManager.commit()
            viewState.navigateBack()
        }
    }

    fun onSharePressed() {
        presenterScope.launch {
            viewState.shareSnippets(snippetIds)
        }
    }

    override fun onFirstViewAttach() {
        presenterScope.launch {
            // The count is shown only when there are several ids: two ids show 2, and a single id
            // shows nothing.
            if (snippetIds.size > 1) {
                viewState.onSelectedSnippetsShouldBeShown(snippetIds.size)
            }

            sharer.getSnippetsByIds(snippetIds)
        }
    }
}
