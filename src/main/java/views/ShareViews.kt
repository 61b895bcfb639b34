/*
 * Declares the share screens for packages and for snippets, each with a view state that records
 * the presenter's calls. The two pairs mirror each other. The item list and the selected count are
 * kept as state under their own tags, while going back and the share action itself are one-shots.
 */
package views

import app.onboarding.CommandViewState
import com.server.auditor.ssh.client.models.PackageItem
import com.server.auditor.ssh.client.models.SnippetItem
import moxy.MvpView

/** The screen that shares the chosen packages. */
interface SharePackagesView : MvpView {
    fun onPackageItemsListReady(packages: List<PackageItem>)
    fun navigateBack()
    fun sharePackages(packageIds: LongArray)
    fun onSelectedPackagesShouldBeShown(count: Int)
}

class SharePackagesViewState : CommandViewState<SharePackagesView>(), SharePackagesView {
    override fun onPackageItemsListReady(packages: List<PackageItem>) =
        state("onPackageItemsListReady") { it.onPackageItemsListReady(packages) }

    override fun navigateBack() = once("navigateBack") { it.navigateBack() }

    /**
     * This is a one-shot, so the share action is not kept for replay the way the list and the
     * count are.
     */
    override fun sharePackages(packageIds: LongArray) =
        once("sharePackages") { it.sharePackages(packageIds) }

    /**
     * The count is kept under its own tag, so it and the item list are stored apart and neither
     * replaces the other.
     */
    override fun onSelectedPackagesShouldBeShown(count: Int) =
        state("onSelectedPackagesShouldBeShown") { it.onSelectedPackagesShouldBeShown(count) }
}

/** The screen that shares the chosen snippets. */
interface ShareSnippetsView : MvpView {
    fun onSnippetItemsListReady(snippets: List<SnippetItem>)
    fun navigateBack()
    fun shareSnippets(snippetIds: LongArray)
    fun onSelectedSnippetsShouldBeShown(count: Int)
}

class ShareSnippetsViewState : CommandViewState<ShareSnippetsView>(), ShareSnippetsView {
    override fun onSnippetItemsListReady(snippets: List<SnippetItem>) =
        state("onSnippetItemsListReady") { it.onSnippetItemsListReady(snippets) }

    override fun navigateBack() = once("navigateBack") { it.navigateBack() }

    override fun shareSnippets(snippetIds: LongArray) =
        once("shareSnippets") { it.shareSnippets(snippetIds) }

    override fun onSelectedSnippetsShouldBeShown(count: Int) =
        state("onSelectedSnippetsShouldBeShown") { it.onSelectedSnippetsShouldBeShown(count) }
}
