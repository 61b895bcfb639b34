/*
 * Parses the snippet's script structure, adds one text field per distinct variable name and, when
 * run is tapped, rebuilds the script by joining plain parts with the typed values. The rebuilt
 * snippet goes back to the caller as the activity result, and the activity then finishes.
 */
package com.server.auditor.ssh.client.fragments.snippets

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.snippets.SnippetVariablesArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppStorage
import com.server.auditor.ssh.client.models.SnippetItem
import variables.SnippetVariablesHelper

/**
 * Asks for the values of a snippet's {{variables}}; run hands back the snippet with the values put
 * in its script.
 */
class SnippetVariablesSetupScreen : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.snippet_variables_layout, container, false)
        val snippet = SnippetVariablesArgs.fromBundle(requireArguments()).snippet
        val structure = SnippetVariablesHelper(AppStorage.getInstance()).parseStructure(snippet.scriptStructure)
        val fields = view.findViewById<LinearLayout>(R.id.variables_container)!!
        // distinct gives a name that appears twice, e.g. {{host}} in two places, a single field
        // whose value fills both places. associateWith keeps first-seen order, so the fields
        // appear in script order.
        val inputs = structure.filter { it.variable }.map { it.value }.distinct().associateWith { name ->
            EditText(requireContext()).apply { hint = name; fields.addView(this) }
        }
        view.findViewById<View>(R.id.run_button)!!.setOnClickListener {
            // Every variable part has a key in inputs because both come from the same structure,
            // so getValue finds it; an empty field adds nothing at its place.
            val script = structure.joinToString("") { if (it.variable) inputs.getValue(it.value).text.toString() else it.value }
            // The copy keeps all the other fields, execute included; only the script is replaced.
            val result = SnippetItem(snippet).apply { this.script = script }
            requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("snippetItemExtraKey", result))
            requireActivity().finish()
        }
        return view
    }
}
