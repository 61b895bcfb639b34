/*
 * Binds each row of a list it shares with its owner, and adds a selectable switch on top of the
 * selection kept by ItemAdapterBase. Toggling and selection mode take effect only while that
 * switch is on.
 */
package hosts;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import adapters.ItemAdapterBase;
import app.binding.NewHostsRecyclerItemBinding;

/**
 * Shows host list rows; when selectable, rows can be selected by position.
 */
public class HostsAdapter extends ItemAdapterBase<ItemViewHolder> {
    private final List<HostListItem> items;
    private final HostItemListener listener;
    private boolean selectable;

    HostsAdapter(List<HostListItem> items, HostItemListener listener) {
        // Kept by reference, not copied: the owner changes the list and then calls
        // notifyDataSetChanged.
        this.items = items;
        this.listener = listener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void toggleSelection(int position) {
        if (selectable) toggle(position);
    }

    public boolean isSelectionMode() {
        // Selection mode needs both the switch and an active selection, so rows are activated only
        // then.
        return selectable && isSelectionActive();
    }

    public int getSelectedItemCount() {
        return getSelectedCount();
    }

    public List<Integer> getSelectedItems() {
        // A copy, so callers can keep it while the selection changes.
        return new ArrayList<>(getSelected());
    }

    void clearSelection() {
        clearSelections();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(NewHostsRecyclerItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false), listener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        HostListItem item = items.get(position);
        holder.header.setText(item.getLabel());
        holder.footer.setText(item.getDetails());
        // Worked out again on every bind, so a row reused for another position loses the
        // activation of its previous one.
        holder.updateSelection(isSelected(position), isSelectionMode());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
