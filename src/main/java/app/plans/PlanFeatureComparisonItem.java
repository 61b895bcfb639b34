package app.plans;

/**
 * A row of the plan feature comparison: a section heading or a feature.
 */
public abstract class PlanFeatureComparisonItem {
}
