/*
 * Holds one row's two text views and hides the binding's extra clickable area. Taps and long
 * presses go to the listener with the row's adapter position.
 */
package hosts;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.NewHostsRecyclerItemBinding;

/**
 * A host list row: the label over the address (or the group's host count); selected rows are
 * activated.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    final TextView header;
    final TextView footer;

    ItemViewHolder(NewHostsRecyclerItemBinding binding, HostItemListener listener) {
        super(binding.getRoot());
        header = binding.headerText;
        footer = binding.footerText;
        binding.additionalClickableInfo.setVisibility(View.GONE);
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update is pending, and
        // that value is passed on as it is.
        itemView.setOnClickListener(v -> listener.onItemClick(getAdapterPosition(), this));
        itemView.setOnLongClickListener(v -> listener.onItemLongClick(getAdapterPosition(), this));
    }

    public void updateSelection(boolean selected, boolean selectionMode) {
        itemView.setActivated(selected && selectionMode);
    }
}
