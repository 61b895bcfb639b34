package hosts;

/**
 * A row of a host list: a host (type 0) or a group (type 1).
 */
public interface HostListItem {
    int getItemType();

    String getLabel();

    String getDetails();
}
