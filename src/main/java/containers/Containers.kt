/*
 * List rows and their holders for the container lists. Each ContainerItem subclass returns a fixed
 * view type number, which the adapter uses to pick the holder. The four container holders differ
 * only in their binding class and all show the item's title through ContainerViewHolder. They
 * compile only because each binding can be passed where a ContainerRowBinding is expected.
 * SnippetViewHolder stands apart: it binds a snippet's title and script and attaches a drag
 * listener to its row.
 */
package containers

import android.view.View
import app.snippets.SnippetPackageAdapter
import bindings.ContainerHeaderBinding
import bindings.ContainerRowBinding
import bindings.GroupItemBinding
import bindings.HostGroupItemBinding
import bindings.SnippetItemBinding
import bindings.SnippetRowBinding
import grid.OnItemInteractListener
import viewholders.ItemHolderBase

/** A row of a container list; its view type picks the row's holder (0 host, 1 group, 2 snippet, 3 host group). */
abstract class ContainerItem(val title: String) {
    /**
     * The numbers must match the holders the adapter creates for them.
     */
    abstract fun getViewType(): Int
}

class HostContainerItem(title: String) : ContainerItem(title) {
    override fun getViewType() = 0
}

class GroupContainerItem(title: String) : ContainerItem(title) {
    override fun getViewType() = 1
}

class SnippetContainerItem(title: String) : ContainerItem(title) {
    override fun getViewType() = 2
}

class HostGroupContainerItem(title: String) : ContainerItem(title) {
    override fun getViewType() = 3
}

/** Shows a container item's title. */
open class ContainerViewHolder<T : ContainerItem>(private val binding: ContainerRowBinding, listener: OnItemInteractListener) :
    ItemHolderBase<T>(binding.root, listener) {
    /**
     * Selection is not shown; only the title is bound.
     */
    override fun bindContent(item: T, selected: Boolean) {
        binding.title.text = item.title
    }
}

/**
 * Host rows use the header binding.
 */
class HostContainerViewHolder(binding: ContainerHeaderBinding, listener: OnItemInteractListener) :
    ContainerViewHolder<HostContainerItem>(binding, listener)

class GroupViewHolder(binding: GroupItemBinding, listener: OnItemInteractListener) :
    ContainerViewHolder<GroupContainerItem>(binding, listener)

class SnippetContainerViewHolder(binding: SnippetItemBinding, listener: OnItemInteractListener) :
    ContainerViewHolder<SnippetContainerItem>(binding, listener)

class HostGroupContainerViewHolder(binding: HostGroupItemBinding, listener: OnItemInteractListener) :
    ContainerViewHolder<HostGroupContainerItem>(binding, listener)

/** A snippet row of the snippet list; snippets can be dragged onto packages. */
class SnippetViewHolder(
    private val binding: SnippetRowBinding,
    listener: OnItemInteractListener,
    dragListener: View.OnDragListener
) : ItemHolderBase<SnippetPackageAdapter.ListItem>(binding.root, listener) {
    init {
        // Set once when the holder is created, so it stays for every item later bound to this row.
        itemView.setOnDragListener(dragListener)
    }

    /**
     * Shows the title and script; selection is ignored.
     */
    override fun bindContent(item: SnippetPackageAdapter.ListItem, selected: Boolean) {
        binding.title.text = item.snippet.title
        binding.script.text = item.snippet.script
    }
}
