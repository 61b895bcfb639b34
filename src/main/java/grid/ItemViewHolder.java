package grid;

/**
 * A row that can show itself selected.
 */
public interface ItemViewHolder {
    void setSelected(boolean selected, boolean selectionActive);
}
