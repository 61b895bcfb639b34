package hosts;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;

/**
 * A host list row: the label over the address (or the group's host count); selected rows are
 * activated.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    final TextView header;
    final TextView footer;

    ItemViewHolder(View view, IdentityItemListener listener) {
        super(view);
        header = view.findViewById(R.id.header_text);
        footer = view.findViewById(R.id.footer_text);
        view.findViewById(R.id.additional_clickable_info).setVisibility(View.GONE);
        view.setOnClickListener(v -> listener.onItemClick(getAdapterPosition(), this));
        view.setOnLongClickListener(v -> listener.onItemLongClick(getAdapterPosition(), this));
    }

    public void updateSelection(boolean selected, boolean selectionMode) {
        itemView.setActivated(selected && selectionMode);
    }
}
