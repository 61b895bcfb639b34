package viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that shows one item and whether it is selected.
 */
public abstract class ViewHolderBase<T> extends RecyclerView.ViewHolder {
    public ViewHolderBase(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item, boolean selected);
}
