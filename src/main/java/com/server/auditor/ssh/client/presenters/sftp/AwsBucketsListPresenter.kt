/*
 * Shows a fixed array of bucket wrappers in a selection view and hands the picked wrapper back. On
 * first attach it wraps each bucket as a list item for the view and reports that the list opened.
 * Back presses and item clicks are forwarded to the view from coroutines in the presenter scope.
 */
package com.server.auditor.ssh.client.presenters.sftp

import analytics.Analytics
import com.server.auditor.ssh.client.models.HostBucketWrapper
import hostlist.HostBucketListItem
import hostlist.HostListItem
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import app.hosts.view.HostBucketSelectionView

class AwsBucketsListPresenter: MvpPresenter<HostBucketSelectionView> {
    private val analytics: Analytics = Analytics.getInstance()
    private val buckets: Array<HostBucketWrapper>

    constructor(buckets: Array<HostBucketWrapper>) {
        this.buckets = buckets
    }

    /**
     * Keeps the input order, so a list position equals the bucket's index, which onListItemClicked
     * relies on.
     */
    private fun wrapBuckets(buckets: Array<HostBucketWrapper>): List<HostListItem> {
        val bucketListItems = ArrayList<HostListItem>(buckets.size)
        for (bucket in buckets)
            bucketListItems.add(HostBucketListItem(bucket))

        return bucketListItems
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView(wrapBuckets(buckets))
        analytics.reportAwsBucketsListOpened()
    }

    fun onBackButtonClicked() {
        presenterScope.launch {
            viewState.navigateUp()
        }
    }

    fun onListItemClicked(position: Int) {
        presenterScope.launch {
            // Positions at or past the end are ignored, and the raw wrapper rather than its list
            // item is returned.
            if (position < buckets.size) viewState.finishSelection(buckets[position])
        }
    }
}
