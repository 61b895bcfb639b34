/*
 * Turns raw touches on a list row into item callbacks. The touch listener records where the last
 * press went down, a click reports the row's adapter position, and a long click reports that
 * position together with the recorded point. Selection is shown through the row view's activated
 * state, which is set both when the row is bound and when the selection changes.
 */
package viewholders;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import grid.OnItemInteractListener;
import grid.ItemViewHolder;

/**
 * A row that reports taps and long presses (with the touch point) to its listener, and shows its
 * selection by being activated.
 */
public abstract class ItemHolderBase<T> extends ViewHolderBase<T> implements ItemViewHolder {
    private final Point touchPoint = new Point();

    public ItemHolderBase(View view, OnItemInteractListener listener) {
        super(view);
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchPoint.set((int) event.getX(), (int) event.getY());
            }
            // Returning false leaves the event unconsumed, so the view's own click and long-click
            // handling still runs.
            return false;
        });
        view.setOnClickListener(v -> listener.onItemClick(getAdapterPosition(), this));
        // The same Point object goes out on every long click and is overwritten on the next press,
        // so a listener that keeps it must copy it.
        view.setOnLongClickListener(v -> listener.onItemLongClick(getAdapterPosition(), touchPoint, this));
    }

    public abstract void bindContent(T item, boolean selected);

    @Override
    public void bind(T item, boolean selected) {
        bindContent(item, selected);
        // Activation is set after bindContent, so content binding in a subclass cannot leave a
        // stale selected look.
        itemView.setActivated(selected);
    }

    @Override
    public void setSelected(boolean selected, boolean selectionActive) {
        itemView.setActivated(selected);
    }
}
