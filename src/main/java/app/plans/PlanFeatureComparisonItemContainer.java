/*
 * Immutable value pairing one feature name with whether each of two plans includes it, compared by
 * value. Equality checks the name and both flags, and hashCode mixes the same three fields, so two
 * equal items always hash alike.
 */
package app.plans;

import kotlin.jvm.internal.Intrinsics;

public final class PlanFeatureComparisonItemContainer extends PlanFeatureComparisonItem {

    private final String featureName;
    private final boolean availableInFirstPlan;
    private final boolean availableInSecondPlan;

    public PlanFeatureComparisonItemContainer(String featureName, boolean availableInFirstPlan, boolean availableInSecondPlan) {
        // Throws before any field is set when the name is null, so featureName is never null and
        // hashCode can call it directly.
        Intrinsics.checkNotNullParameter(featureName, "featureName");
        this.featureName = featureName;
        this.availableInFirstPlan = availableInFirstPlan;
        this.availableInSecondPlan = availableInSecondPlan;
    }

    public final String getFeatureName() {
        return featureName;
    }

    public final boolean getAvailableInFirstPlan() {
        return availableInFirstPlan;
    }

    public final boolean getAvailableInSecondPlan() {
        return availableInSecondPlan;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PlanFeatureComparisonItemContainer)) return false;

        PlanFeatureComparisonItemContainer that = (PlanFeatureComparisonItemContainer) other;
        if (!Intrinsics.areEqual(this.featureName, that.featureName)) return false;
        if (this.availableInFirstPlan != that.availableInFirstPlan) return false;
        return this.availableInSecondPlan == that.availableInSecondPlan;
    }

    @Override
    public int hashCode() {
        // Polynomial hash with multiplier 31 and each flag counting as 1 or 0: for name hash h
        // with flags true and false the result is (h*31 + 1)*31 + 0 = h*961 + 31.
        int result = this.featureName.hashCode() * 31;
        result += (this.availableInFirstPlan) ? 1 : 0;
        result *= 31;
        result += (this.availableInSecondPlan) ? 1 : 0;
        return result;
    }

    @Override
    public String toString() {
        return "PlanFeatureComparisonItemContainer(featureName=" + this.featureName +
                ", availableInFirstPlan=" + this.availableInFirstPlan +
                ", availableInSecondPlan=" + this.availableInSecondPlan +
                ")";
    }
}
