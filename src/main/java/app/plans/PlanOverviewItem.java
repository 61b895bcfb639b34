package app.plans;

/**
 * A page of a plan overview.
 */
public abstract class PlanOverviewItem {
}
