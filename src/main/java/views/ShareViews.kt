package views

import com.server.auditor.ssh.client.models.PackageItem
import com.server.auditor.ssh.client.models.SnippetItem
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/** The screen that shares the chosen packages. */
interface SharePackagesView : MvpView {
    fun onPackageItemsListReady(packages: List<PackageItem>)
    fun navigateBack()
    fun navigateToHostchainFlow(packageIds: LongArray)
    fun onSelectedPackagesShouldBeShown(count: Int)
}

class SharePackagesViewState : CommandViewState<SharePackagesView>(), SharePackagesView {
    override fun onPackageItemsListReady(packages: List<PackageItem>) =
        command("onPackageItemsListReady", AddToEndSingleStrategy::class.java) { it.onPackageItemsListReady(packages) }

    override fun navigateBack() = command("navigateBack", OneExecutionStateStrategy::class.java) { it.navigateBack() }

    override fun navigateToHostchainFlow(packageIds: LongArray) =
        command("navigateToHostchainFlow", OneExecutionStateStrategy::class.java) { it.navigateToHostchainFlow(packageIds) }

    override fun onSelectedPackagesShouldBeShown(count: Int) =
        command("onSelectedPackagesShouldBeShown", AddToEndSingleStrategy::class.java) { it.onSelectedPackagesShouldBeShown(count) }
}

/** The screen that shares the chosen snippets. */
interface ShareSnippetsView : MvpView {
    fun onSnippetItemsListReady(snippets: List<SnippetItem>)
    fun navigateBack()
    fun navigateToHostchainFlow(snippetIds: LongArray)
    fun onSelectedSnippetsShouldBeShown(count: Int)
}

class ShareSnippetsViewState : CommandViewState<ShareSnippetsView>(), ShareSnippetsView {
    override fun onSnippetItemsListReady(snippets: List<SnippetItem>) =
        command("onSnippetItemsListReady", AddToEndSingleStrategy::class.java) { it.onSnippetItemsListReady(snippets) }

    override fun navigateBack() = command("navigateBack", OneExecutionStateStrategy::class.java) { it.navigateBack() }

    override fun navigateToHostchainFlow(snippetIds: LongArray) =
        command("navigateToHostchainFlow", OneExecutionStateStrategy::class.java) { it.navigateToHostchainFlow(snippetIds) }

    override fun onSelectedSnippetsShouldBeShown(count: Int) =
        command("onSelectedSnippetsShouldBeShown", AddToEndSingleStrategy::class.java) { it.onSelectedSnippetsShouldBeShown(count) }
}
