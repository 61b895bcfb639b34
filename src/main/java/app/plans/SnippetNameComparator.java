package app.plans;

/**
 * A section heading of the plan feature comparison.
 */
public final class SnippetNameComparator extends SnippetDateComparator {

    private final String title;

    public SnippetNameComparator(String title) {
        super(null);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
