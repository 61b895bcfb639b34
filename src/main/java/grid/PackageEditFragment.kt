/*
 * The Moxy presenter drives this screen. The fragment forwards user edits to it: name text, scope
 * toggle and save taps. The presenter calls back the PackageEditView methods to fill the title and
 * name, check a scope button, toggle save, show alerts or close. Views are found in onCreateView
 * and listeners are attached in initView, so initView needs the views to exist already. A
 * successful save finishes the activity with RESULT_OK and the package id under "packageId".
 * showFor starts the hosting activity from the application context instead of showing this
 * fragment.
 */
package grid

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import app.hosts.view.PackageEditView
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel
import com.server.auditor.ssh.client.navigation.SnippetPackagesActivity
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import packages.PackageEditArgs

/**
 * The package editor screen (hosted by SnippetPackagesActivity): the package's name, its scope
 * (personal or team) when the account may share, and save.
 */
class PackageEditFragment : MvpAppCompatFragment(), PackageEditView {
    /**
     * Built on first access, reading the package id from the fragment arguments at that moment.
     */
    private val presenter by moxyPresenter { PackageEditPresenter(PackageEditArgs.fromBundle(arguments).id) }
    private lateinit var title: TextView
    private lateinit var name: EditText
    private lateinit var scope: MaterialButtonToggleGroup
    private lateinit var save: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.package_edit_layout, container, false)
        // Each lookup uses !!, so a layout without one of these ids throws here.
        title = view.findViewById<TextView>(R.id.package_edit_title)!!
        name = view.findViewById<EditText>(R.id.package_name)!!
        scope = view.findViewById<MaterialButtonToggleGroup>(R.id.package_scope)!!
        save = view.findViewById<Button>(R.id.save_button)!!
        return view
    }

    override fun initView() {
        // Also fires when setName replaces the text while this listener is attached, so the
        // presenter hears its own value back.
        name.doAfterTextChanged { presenter.onNameChanged(it.toString()) }
        // The toggle group reports both the unchecked and the checked button; only the checked one
        // is forwarded, so tapping Team calls onScopeChanged(true) once.
        scope.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) presenter.onScopeChanged(checkedId == R.id.scope_team)
        }
        save.setOnClickListener { presenter.onSaveClicked() }
    }

    override fun updateTitle(title: String) {
        this.title.text = title
    }

    override fun setName(name: Editable) {
        this.name.text = name
    }

    /**
     * Checking a button here fires the listener from initView, so the presenter also receives
     * onScopeChanged for this scope.
     */
    override fun showPersonalStateOfPackage() = scope.check(R.id.scope_personal)

    override fun showTeamStateOfPackage() = scope.check(R.id.scope_team)

    override fun navigateUp() {
        // Does nothing when the fragment is no longer attached to an activity.
        activity?.finish()
    }

    override fun closeScreenAfterSaving(packageId: Long) {
        // The result is set before finishing so the caller receives the saved package id.
        activity?.setResult(Activity.RESULT_OK, Intent().putExtra("packageId", packageId))
        activity?.finish()
    }

    override fun enableSaveButton() {
        save.isEnabled = true
    }

    override fun disableSaveButton() {
        save.isEnabled = false
    }

    override fun showNotEnoughPermissionAlert() = alert(R.string.alert_edit_only_owner)

    override fun showExistPackageNameAlert() = alert(R.string.package_name_exists)

    override fun showScopeSelector() {
        scope.visibility = View.VISIBLE
    }

    override fun showWithoutScopeSelector() {
        // GONE removes the selector from the layout entirely instead of leaving an empty gap.
        scope.visibility = View.GONE
    }

    private fun alert(message: Int) {
        // With a null listener, the OK button only dismisses the alert.
        MaterialAlertDialogBuilder(requireContext()).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    /** Opens the editor for [model], e.g. to share the package that shared snippets were moved into. */
    fun showFor(model: SnippetPackageDBModel, callback: PackageEditCallback, tag: String) {
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK; only the model's
        // database id reaches the editor, through the arguments bundle.
        val context = TermiusApplication.getAppContext()
        context.startActivity(
            Intent(context, SnippetPackagesActivity::class.java).setAction(SnippetPackagesActivity.ACTION_EDIT_PACKAGE)
                .putExtras(PackageEditArgs.Builder().setId(model.idInDatabase).build().toBundle())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun getFragmentTag() = "PackageEditFragment"
}
