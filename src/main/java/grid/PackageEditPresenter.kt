/*
 * Loads the package once when the presenter is built, keeps the edited name and scope in fields,
 * and pushes the starting screen state when the first view attaches. Name edits switch the save
 * button on or off. Saving checks the owner rule and the name's uniqueness, then posts a new
 * package or puts the changed one, and closes the screen with its id.
 */
package grid

import android.text.SpannableStringBuilder
import app.hosts.view.PackageEditView
import app.hosts.view.PackageEditViewState
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.AppStorage
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel
import moxy.MvpPresenter
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Drives the package editor: a new package ([packageId] -1) or a stored one. The name must be
 * unique; the team scope is offered to team owners whose plan can share; a shared package can be
 * changed only by the team owner.
 */
class PackageEditPresenter(private val packageId: Long) : MvpPresenter<PackageEditView>() {
    private val holder get() = AppHolder.getInstance()
    /**
     * Null when no stored package has this local id, as with -1; every later choice between new
     * and existing rests on this.
     */
    private val model: SnippetPackageDBModel? = holder.snippetPackageDBAdapter.getItemByLocalId(packageId)
    private var name = model?.label.orEmpty()
    /**
     * Both start from the stored package, or from an empty name and personal scope for a new one.
     */
    private var shared = model?.isShared == true

    override fun onFirstViewAttach() {
        viewState.initView()
        val context = TermiusApplication.getAppContext()
        viewState.updateTitle(context.getString(if (model == null) R.string.package_new_title else R.string.package_edit_title))
        viewState.setName(SpannableStringBuilder(name))
        if (shared) viewState.showTeamStateOfPackage() else viewState.showPersonalStateOfPackage()
        val storage = AppStorage.getInstance()
        if (storage.isTeamOwner && storage.canShare()) viewState.showScopeSelector() else viewState.showWithoutScopeSelector()
        // Runs the same trim-and-check as typing, so a new package opens with the save button
        // disabled.
        onNameChanged(name)
    }

    fun onNameChanged(text: String) {
        // Trimming means "  ops " is saved as "ops", and a name of only spaces disables saving.
        name = text.trim()
        if (name.isEmpty()) viewState.disableSaveButton() else viewState.enableSaveButton()
    }

    fun onScopeChanged(isShared: Boolean) {
        shared = isShared
        if (shared) viewState.showTeamStateOfPackage() else viewState.showPersonalStateOfPackage()
    }

    fun onSaveClicked() {
        // Tests the scope stored before editing, not the one currently chosen on screen.
        if (model?.isShared == true && !AppStorage.getInstance().isTeamOwner) {
            viewState.showNotEnoughPermissionAlert()
            return
        }
        val taken = holder.snippetPackageDBAdapter.itemListWhichNotDeleted
            .any { it.idInDatabase != packageId && it.label.equals(name, ignoreCase = true) }
        if (taken) {
            viewState.showExistPackageNameAlert()
            return
        }
        // A new package takes the id that postItem returns; a stored one keeps packageId, and is
        // also shared when the team scope is chosen.
        val id = if (model == null) {
            holder.snippetPackageApiAdapter.postItem(SnippetPackageDBModel(name, shared))
        } else {
            model.label = name
            holder.snippetPackageApiAdapter.putItem(model)
            if (shared) holder.packageDBRepository.share(longArrayOf(packageId))
            packageId
        }
        viewState.closeScreenAfterSaving(id)
    }
}

/**
 * Supplies Moxy with the view state through which the presenter reaches PackageEditView.
 */
class `PackageEditPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = PackageEditViewState()
}
