/*
 * Hand-written bindings for snippet and container rows. Each inflate call inflates one layout and
 * wraps it, and each binding looks up its TextViews by id once, at construction. SnippetRowBinding
 * inflates detached and adds the row to the parent itself, while the container bindings hand
 * attachToParent to the inflater.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.server.auditor.ssh.client.R

/** Binds snippet_row: a snippet's title and script. */
class SnippetRowBinding(val root: View, val title: TextView, val script: TextView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflate(R.layout.snippet_row, parent, false).let {
                // With attachToParent true but a null parent, the row is returned unattached.
                if (attachToParent) parent?.addView(it)
                // The !! throws NullPointerException when the layout lacks title or script, so a
                // missing id fails at inflation rather than on first use.
                SnippetRowBinding(it, it.findViewById<TextView>(R.id.title)!!, it.findViewById<TextView>(R.id.script)!!)
            }
    }
}

/** Binds one titled container row layout; the four container rows differ only in their layout. */
open class ContainerRowBinding(val root: View) {
    /**
     * Shared by the four container subclasses, which differ only in the layout they inflate; the
     * lookup throws NullPointerException if that layout has no title.
     */
    val title: TextView = root.findViewById<TextView>(R.id.title)!!
}

class ContainerHeaderBinding(root: View) : ContainerRowBinding(root) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ContainerHeaderBinding(inflater.inflate(R.layout.container_header, parent, attachToParent))
    }
}

class GroupItemBinding(root: View) : ContainerRowBinding(root) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            GroupItemBinding(inflater.inflate(R.layout.group_item, parent, attachToParent))
    }
}

class HostGroupItemBinding(root: View) : ContainerRowBinding(root) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            HostGroupItemBinding(inflater.inflate(R.layout.host_group_item, parent, attachToParent))
    }
}

class SnippetItemBinding(root: View) : ContainerRowBinding(root) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            SnippetItemBinding(inflater.inflate(R.layout.snippet_item, parent, attachToParent))
    }
}
