package app.plans;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A page of a plan overview.
 */
public abstract class PlanOverviewItem {

    public PlanOverviewItem(DefaultConstructorMarker marker) {
    }
}
