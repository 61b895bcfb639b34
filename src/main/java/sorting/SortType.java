package sorting;

/**
 * How a list is ordered: by name, or newest first.
 */
public enum SortType {
    ByName, ByDate
}
