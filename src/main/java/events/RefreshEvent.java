package events;

/**
 * Posted when a list has been refreshed; {@code isRefreshing} tells whether more is coming.
 */
public class RefreshEvent {
    public final boolean isRefreshing;

    public RefreshEvent(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
    }
}
