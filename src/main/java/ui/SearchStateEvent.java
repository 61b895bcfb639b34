package ui;

/**
 * Posted when a list's search opens (false) or closes (true).
 */
public class SearchStateEvent {
    public final boolean isClosed;

    public SearchStateEvent(boolean isClosed) {
        this.isClosed = isClosed;
    }
}
