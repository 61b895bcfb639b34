package hosts;

/**
 * Hears taps and long presses on a host list's rows.
 */
public interface HostItemListener {
    void onItemClick(int position, ItemViewHolder viewHolder);

    boolean onItemLongClick(int position, ItemViewHolder viewHolder);
}
