package app.plans;

/**
 * A section heading of the plan feature comparison.
 */
public final class PlanSectionItem extends PlanFeatureComparisonItem {

    private final String title;

    public PlanSectionItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
