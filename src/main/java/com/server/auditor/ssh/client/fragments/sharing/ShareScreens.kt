/*
 * Provides two share screens, one for snippets and one for packages, built on a common ShareScreen
 * base. The base inflates the layout, keeps the item and count views, and sends share, cancel and
 * back to abstract handlers. Each subclass forwards these to its Moxy presenter, which is built
 * from the ids in the navigation arguments. The presenter calls back to fill the list, show the
 * count, leave, or share. Sharing marks the ids in the matching repository, then finishSharing
 * starts a full sync and finishes the activity.
 */
package com.server.auditor.ssh.client.fragments.sharing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.models.PackageItem
import com.server.auditor.ssh.client.models.SnippetItem
import com.server.auditor.ssh.client.presenters.sharing.SharePackagesPresenter
import com.server.auditor.ssh.client.presenters.sharing.ShareSnippetsPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import sharing.PackageSharingArgs
import sharing.SnippetSharingArgs
import views.SharePackagesView
import views.ShareSnippetsView

/**
 * A share screen: the chosen items, their count when there are several, and share / cancel. Sharing
 * marks the items shared with the team, starts the sync that uploads them and closes the screen.
 */
abstract class ShareScreen : MvpAppCompatFragment() {
    /**
     * Both views are assigned in onCreateView, so presenter callbacks that write to them must come
     * after the view exists.
     */
    protected lateinit var items: TextView
    protected lateinit var count: TextView

    abstract fun onSharePressed()
    abstract fun onCancelPressed()
    abstract fun onBackPressed()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.share_items_layout, container, false)
        items = view.findViewById<TextView>(R.id.share_items)!!
        count = view.findViewById<TextView>(R.id.share_count)!!
        view.findViewById<View>(R.id.share_button)!!.setOnClickListener { onSharePressed() }
        view.findViewById<View>(R.id.cancel_button)!!.setOnClickListener { onCancelPressed() }
        // Registered against the view's lifecycle owner, so the callback is removed with the view
        // and added again each time the view is created.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBackPressed()
        })
        return view
    }

    protected fun showCount(selected: Int) {
        count.text = getString(R.string.share_selected_count, selected)
    }

    protected fun finishSharing() {
        // The sync is started before the activity finishes; activity?. skips the finish when the
        // fragment is detached.
        AppHolder.getInstance().syncServiceHelper.startFullSync()
        activity?.finish()
    }
}

class ShareSnippetsScreen : ShareScreen(), ShareSnippetsView {
    /**
     * Snippet ids come from SnippetSharingArgs, and requireArguments throws when the fragment has
     * no arguments.
     */
    private val presenter by moxyPresenter { ShareSnippetsPresenter(SnippetSharingArgs.fromBundle(requireArguments()).snippetIds) }

    override fun onSharePressed() = presenter.onSharePressed()
    override fun onCancelPressed() = presenter.onCancelPressed()
    override fun onBackPressed() = presenter.onBackPressed()

    override fun onSnippetItemsListReady(snippets: List<SnippetItem>) {
        // Shows one title per line, in the order the presenter supplies them.
        items.text = snippets.joinToString("\n") { it.title }
    }

    override fun onSelectedSnippetsShouldBeShown(count: Int) = showCount(count)

    /**
     * Leaves without the repository change or sync that shareSnippets makes.
     */
    override fun navigateBack() {
        activity?.finish()
    }

    override fun shareSnippets(snippetIds: LongArray) {
        // The repository change comes before finishSharing, so it is already stored when the full
        // sync starts.
        AppHolder.getInstance().snippetDBRepository.share(snippetIds)
        finishSharing()
    }
}

class SharePackagesScreen : ShareScreen(), SharePackagesView {
    private val presenter by moxyPresenter { SharePackagesPresenter(PackageSharingArgs.fromBundle(requireArguments()).packageIds) }

    override fun onSharePressed() = presenter.onSharePressed()
    override fun onCancelPressed() = presenter.onCancelPressed()
    override fun onBackPressed() = presenter.onBackPressed()

    override fun onPackageItemsListReady(packages: List<PackageItem>) {
        items.text = packages.joinToString("\n") { it.label }
    }

    override fun onSelectedPackagesShouldBeShown(count: Int) = showCount(count)

    override fun navigateBack() {
        activity?.finish()
    }

    override fun sharePackages(packageIds: LongArray) {
        // As with snippets, the ids are marked in the repository before the sync starts.
        AppHolder.getInstance().packageDBRepository.share(packageIds)
        finishSharing()
    }
}
