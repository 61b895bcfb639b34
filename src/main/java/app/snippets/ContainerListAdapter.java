/*
 * Adapter that shows a list of container items, each drawn as one of four row kinds.
 * getItemViewType asks each item for its own view type, onCreateViewHolder maps that number to a
 * holder, and onBindViewHolder binds an item only when the holder and item kinds agree. The list
 * is kept by reference, so changes made by the caller show up after the usual notify calls. Every
 * holder gets the same interaction listener.
 */
package app.snippets;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import containers.ContainerItem;
import containers.GroupContainerItem;
import containers.GroupViewHolder;
import containers.HostContainerItem;
import containers.HostContainerViewHolder;
import containers.HostGroupContainerItem;
import containers.HostGroupContainerViewHolder;
import containers.SnippetContainerItem;
import containers.SnippetContainerViewHolder;

import adapters.ItemAdapterBase;

import java.util.ArrayList;

import bindings.ContainerHeaderBinding;
import bindings.GroupItemBinding;
import bindings.HostGroupItemBinding;
import bindings.SnippetItemBinding;

import grid.OnItemInteractListener;

import viewholders.ViewHolderBase;

public final class ContainerListAdapter extends ItemAdapterBase<ViewHolderBase<?>> {
    /**
     * Shared with the caller, not copied; the adapter never changes it.
     */
    private final ArrayList<ContainerItem> items;
    private final OnItemInteractListener itemInteractListener;
    
    public ContainerListAdapter(ArrayList<ContainerItem> containerList, OnItemInteractListener onItemInteractListener) {
        super();
        this.items = containerList;
        this.itemInteractListener = onItemInteractListener;
    }
    
    @Override
    public void onBindViewHolder(ViewHolderBase<?> holder, int position) {
        final ContainerItem containerItem = this.items.get(position);
        // Each branch checks the holder and the item as a pair and binds with selection off; if no
        // pair matches, the holder keeps its old content.
        if (holder instanceof HostContainerViewHolder && containerItem instanceof HostContainerItem) {
            ((HostContainerViewHolder)holder).bind((HostContainerItem)containerItem, false);
            return;
        }
        if (holder instanceof GroupViewHolder && containerItem instanceof GroupContainerItem) {
            ((GroupViewHolder)holder).bind((GroupContainerItem)containerItem, false);
            return;
        }
        if (holder instanceof SnippetContainerViewHolder && containerItem instanceof SnippetContainerItem) {
            ((SnippetContainerViewHolder)holder).bind((SnippetContainerItem)containerItem, false);
            return;
        }
        if (holder instanceof HostGroupContainerViewHolder && containerItem instanceof HostGroupContainerItem) {
            ((HostGroupContainerViewHolder)holder).bind((HostGroupContainerItem)containerItem, false);
            return;
        }
    }
    
    @Override
    public ViewHolderBase<?> onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final ContainerHeaderBinding hostContainerBinding = ContainerHeaderBinding.inflate(layoutInflater, parent, false);
        final GroupItemBinding groupBinding = GroupItemBinding.inflate(layoutInflater, parent, false);
        final SnippetItemBinding snippetBinding = SnippetItemBinding.inflate(layoutInflater, parent, false);
        final HostGroupItemBinding hostGroupBinding = HostGroupItemBinding.inflate(layoutInflater, parent, false);
        // viewType comes from getItemViewType: 0 is a host container, 1 a group, 2 a snippet and 3
        // a host group. Any other value throws, so an item's getViewType must stay in that range.
        // All four bindings are inflated above, but only the one for the chosen type is used.
        switch (viewType) {
            case 0:
                return new HostContainerViewHolder(hostContainerBinding, this.itemInteractListener);
            case 1:
                return new GroupViewHolder(groupBinding, this.itemInteractListener);
            case 2:
                return new SnippetContainerViewHolder(snippetBinding, this.itemInteractListener);
            case 3:
                return new HostGroupContainerViewHolder(hostGroupBinding, this.itemInteractListener);
            default:
                throw new IllegalArgumentException("Unsupported view type");
        }
    }
    
    @Override
    public int getItemCount() {
        return this.items.size();
    }
    
    @Override
    public int getItemViewType(int position) {
        // The row kind is whatever the item reports, which keeps onCreateViewHolder and
        // onBindViewHolder in step.
        return this.items.get(position).getViewType();
    }
}
