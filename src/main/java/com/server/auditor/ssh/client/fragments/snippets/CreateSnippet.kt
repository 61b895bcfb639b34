/*
 * Edits a snippet through a form with a title, a script and a close-after-run switch, filled from
 * the SnippetItem argument when one is given. Save requires both texts to be non-blank. save()
 * then either posts a new SnippetDBModel or updates the stored model found by the item's local id.
 * After that a full sync starts, and the back stack is popped unless keepOpen was set. Build the
 * fragment with newInstance, because onCreateView reads all three arguments from the bundle.
 */
package com.server.auditor.ssh.client.fragments.snippets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.github.clans.fab.FloatingActionMenu
import com.google.android.material.materialswitch.MaterialSwitch
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.models.SnippetItem

/**
 * The snippet editor: a new snippet (in the open package, if any) or the given one. Saving stores
 * it, starts a sync and, unless asked to stay open, goes back.
 */
class CreateSnippet : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.create_snippet_layout, container, false)
        // Null means a new snippet.
        val snippet = requireArguments().getParcelable<SnippetItem>(SNIPPET)
        val title = view.findViewById<EditText>(R.id.snippet_title)!!
        val script = view.findViewById<EditText>(R.id.snippet_script)!!
        val closeAfterRun = view.findViewById<MaterialSwitch>(R.id.close_after_run)!!
        snippet?.let {
            title.setText(it.title)
            script.setText(it.script)
            closeAfterRun.isChecked = it.isCloseAfterRun
        }
        view.findViewById<View>(R.id.save_button)!!.setOnClickListener {
            if (title.text.isBlank() || script.text.isBlank()) {
                (if (title.text.isBlank()) title else script).error = getString(R.string.snippet_field_required)
                return@setOnClickListener
            }
            // The title is trimmed, but the script is stored as typed, with its leading and
            // trailing whitespace kept.
            save(snippet, title.text.toString().trim(), script.text.toString(), closeAfterRun.isChecked)
            AppHolder.getInstance().syncServiceHelper.startFullSync()
            if (!requireArguments().getBoolean(KEEP_OPEN)) parentFragmentManager.popBackStack()
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Requires the floating action menu in the host activity; the !! throws when the menu or
        // the activity is absent.
        activity?.findViewById<FloatingActionMenu>(R.id.floating_action_menu)!!.hideMenuButton(false)
    }

    private fun save(snippet: SnippetItem?, title: String, script: String, closeAfterRun: Boolean) {
        val holder = AppHolder.getInstance()
        // A given snippet that is no longer in the database falls through to the create path and
        // is posted as a new one.
        val model = snippet?.let { holder.snippetDBAdapter.getItemByLocalId(it.id) }
        if (model == null) {
            val packageId = requireArguments().getLong(PACKAGE_ID)
            holder.snippetApiAdapter.postItem(SnippetDBModel(title, script, closeAfterRun).apply {
                // A packageId of -1 becomes null, meaning no package; any other value, such as 5,
                // is kept.
                this.packageId = packageId.takeIf { it != -1L }
                // The new snippet is marked shared only when its package exists and is shared;
                // with -1 the check short-circuits before any lookup.
                isShared = packageId != -1L && holder.snippetPackageDBAdapter.getItemByLocalId(packageId)?.isShared == true
                scriptStructure = script
            })
        } else {
            model.title = title
            model.script = script
            model.isCloseAfterRun = closeAfterRun
            // In both paths scriptStructure is set to the plain script text.
            model.scriptStructure = script
            holder.snippetApiAdapter.putItem(model)
        }
    }

    companion object {
        private const val SNIPPET = "snippet"
        private const val PACKAGE_ID = "packageId"
        private const val KEEP_OPEN = "keepOpen"

        /** [packageId] is -1 for a snippet outside packages; with [keepOpen] the editor stays after saving. */
        @JvmStatic
        fun newInstance(snippet: SnippetItem?, packageId: Long, keepOpen: Boolean) = CreateSnippet().apply {
            // The bundle keys are private, so callers must use this factory to pass the arguments.
            arguments = bundleOf(SNIPPET to snippet, PACKAGE_ID to packageId, KEEP_OPEN to keepOpen)
        }
    }
}
