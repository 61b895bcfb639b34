package hosts;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows host list rows; when selectable, rows can be selected by position.
 */
public class HostsAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    private final List<HostListItem> items;
    private final IdentityItemListener listener;
    private final List<Integer> selected = new ArrayList<>();
    private boolean selectable;

    HostsAdapter(List<HostListItem> items, IdentityItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void toggleSelection(int position) {
        if (!selectable) return;
        if (!selected.remove(Integer.valueOf(position))) {
            selected.add(position);
        }
    }

    public boolean isSelected(int position) {
        return selected.contains(position);
    }

    public boolean isSelectionMode() {
        return selectable && !selected.isEmpty();
    }

    public int getSelectedItemCount() {
        return selected.size();
    }

    public List<Integer> getSelectedItems() {
        return new ArrayList<>(selected);
    }

    void clearSelection() {
        selected.clear();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_hosts_recycler_item, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        HostListItem item = items.get(position);
        holder.header.setText(item.getLabel());
        holder.footer.setText(item.getDetails());
        holder.updateSelection(isSelected(position), isSelectionMode());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
