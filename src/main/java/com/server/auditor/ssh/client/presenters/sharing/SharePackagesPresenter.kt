/*
 * Shows the packages picked for sharing and hands the actual share and the exit to the view. The
 * sharer is built with this presenter as its callback. It loads the ids given at construction and
 * answers through onPackageItemsListReady, which passes the list on to the view.
 */
package com.server.auditor.ssh.client.presenters.sharing

import views.SharePackagesView
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.models.PackageItem
import analytics.Analytics
import sharing.PackageSharer
import data.SyncManager
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import kotlinx.coroutines.Dispatchers

class SharePackagesPresenter(
    private val packageIds: LongArray
): MvpPresenter<SharePackagesView>(), PackageSharer.Callback {
    private val sharer = PackageSharer(
        AppHolder.getInstance().packageDBRepository,
        Dispatchers.IO,
        this
    )
    private val syncManager = SyncManager(Analytics.getInstance())

    override fun onPackageItemsListReady(packages: List<PackageItem>) {
        presenterScope.launch { viewState.onPackageItemsListReady(packages) }
    }

    /**
     * Back and cancel both commit the sync manager first and then navigate back, in that order
     * within one coroutine.
     */
    fun onBackPressed() {
        presenterScope.launch {
            syncManager.commit()
            viewState.navigateBack()
        }
    }

    fun onCancelPressed() {
        presenterScope.launch {
            syncManager.commit()
            viewState.navigateBack()
        }
    }

    fun onSharePressed() {
        presenterScope.launch {
            viewState.sharePackages(packageIds)
        }
    }

    override fun onFirstViewAttach() {
        presenterScope.launch {
            // The count is shown only when there are several ids: three ids show 3, and a single
            // id shows nothing.
            if (packageIds.size > 1) {
                viewState.onSelectedPackagesShouldBeShown(packageIds.size)
            }

            sharer.getPackagesByIds(packageIds)
        }
    }
}
