package app.plans;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A row of the plan feature comparison: a section heading or a feature.
 */
public abstract class PlanFeatureComparisonItem {

    public PlanFeatureComparisonItem(DefaultConstructorMarker marker) {
    }
}
