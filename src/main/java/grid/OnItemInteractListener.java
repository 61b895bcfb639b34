package grid;

import android.graphics.Point;

/**
 * Hears taps, long presses and selection on the snippet list's rows.
 */
public interface OnItemInteractListener {
    void onItemClick(int position, ItemViewHolder holder);

    boolean onItemLongClick(int position, Point touchPoint, ItemViewHolder holder);

    boolean onItemSelect(int position, ItemViewHolder holder);
}
