package adapters;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows can be selected. The selection is the list of selected positions,
 * which callers may change in place.
 */
public abstract class ItemAdapterBase<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<Integer> selected = new ArrayList<>();
    private RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public boolean isSelected(int position) {
        return selected.contains(position);
    }

    /** Selects an unselected row and deselects a selected one. */
    public void toggle(int position) {
        if (!selected.remove(Integer.valueOf(position))) {
            selected.add(position);
        }
    }

    public boolean isSelectionActive() {
        return !selected.isEmpty();
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public List<Integer> getSelected() {
        return selected;
    }

    public void clearSelections() {
        selected.clear();
    }

    /** How long a changed row takes to redraw. */
    public void setAnimationDuration(long duration) {
        if (recyclerView != null && recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(duration);
        }
    }
}
