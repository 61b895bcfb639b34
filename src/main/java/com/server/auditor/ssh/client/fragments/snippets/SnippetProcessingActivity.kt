package com.server.auditor.ssh.client.fragments.snippets

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.models.SnippetItem

/**
 * Runs a snippet on the chosen hosts or open sessions. It reads what the snippet list hands it
 * and shows the snippet's title.
 */
open class SnippetProcessingActivity : AppCompatActivity() {
    /** The snippet to run. */
    protected var snippet: SnippetItem? = null
    /** The local ids of the hosts to run it on (table hosts), empty when it runs on sessions. */
    protected var hostIds: ArrayList<Int> = ArrayList()
    /** The ids of the open sessions to run it on, empty when it runs on hosts. */
    protected var sessionIds: ArrayList<Int> = ArrayList()
    /** The close-after-run choice made when the hosts were picked. */
    protected var addExtension = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_snippet_processing)
        snippet = intent.getParcelableExtra(EXTRA_SNIPPET)
        addExtension = intent.getBooleanExtra(EXTRA_ADD_EXTENSION, false)
        hostIds = intent.getIntegerArrayListExtra(EXTRA_HOST_IDS) ?: ArrayList()
        sessionIds = intent.getIntegerArrayListExtra(EXTRA_SESSION_IDS) ?: ArrayList()
        findViewById<TextView>(R.id.snippet_title)!!.text = snippet?.title
    }

    companion object {
        const val EXTRA_SNIPPET = "snippet_processing_snippet_item"
        const val EXTRA_ADD_EXTENSION = "snippet_processing_add_extension"
        const val EXTRA_HOST_IDS = "snippet_processing_host_ids_list"
        const val EXTRA_SESSION_IDS = "snippet_processing_session_ids_list"
    }
}
