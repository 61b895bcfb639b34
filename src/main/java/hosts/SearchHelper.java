package hosts;

/**
 * A host list's search: the query while the search is open.
 */
public class SearchHelper {
    private final Runnable onChanged;
    private String query = "";

    SearchHelper(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    String getQuery() {
        return query;
    }

    void setQuery(String query) {
        this.query = query == null ? "" : query;
        onChanged.run();
    }

    /** Closing the search clears its query. */
    public void setExpanded(boolean expanded) {
        if (!expanded && !query.isEmpty()) {
            setQuery("");
        }
    }
}
