/*
 * Immutable pricing data for a pro plan overview page: a currency symbol, monthly, yearly and
 * annual prices, a discount percent and a flag for the recommended label. Prices are held as
 * strings and never parsed, so formatting is fixed by whoever builds the model. Equality, hashing
 * and toString all cover the same six fields.
 */
package app.plans;

import kotlin.jvm.internal.Intrinsics;

public final class ProPlanOverviewPageModel extends PlanOverviewItem {

    private final String currencySymbol;
    private final String monthlyPrice;
    private final String yearlyPrice;
    private final String annuallyPrice;
    /**
     * Stored as given with no range check, so any int, including negative values or values over
     * 100, is accepted.
     */
    private final int discountPercent;
    private final boolean showRecommendedLabel;

    public ProPlanOverviewPageModel(String currencySymbol, String monthlyPrice, String yearlyPrice, String annuallyPrice, int discountPercent, boolean showRecommendedLabel) {
        // All four string checks run before any field is assigned, so a null string throws and no
        // partly built model exists.
        Intrinsics.checkNotNullParameter(currencySymbol, "currencySymbol");
        Intrinsics.checkNotNullParameter(monthlyPrice, "monthlyPrice");
        Intrinsics.checkNotNullParameter(yearlyPrice, "yearlyPrice");
        Intrinsics.checkNotNullParameter(annuallyPrice, "annuallyPrice");
        this.currencySymbol = currencySymbol;
        this.monthlyPrice = monthlyPrice;
        this.yearlyPrice = yearlyPrice;
        this.annuallyPrice = annuallyPrice;
        this.discountPercent = discountPercent;
        this.showRecommendedLabel = showRecommendedLabel;
    }

    public final String getCurrencySymbol() {
        return currencySymbol;
    }

    public final String getMonthlyPrice() {
        return monthlyPrice;
    }

    public final String getYearlyPrice() {
        return yearlyPrice;
    }

    public final String getAnnuallyPrice() {
        return annuallyPrice;
    }

    public final int getDiscountPercent() {
        return discountPercent;
    }

    public final boolean getShowRecommendedLabel() {
        return showRecommendedLabel;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // instanceof is false for null, so equals(null) returns false without touching fields.
        if (!(other instanceof ProPlanOverviewPageModel)) return false;

        ProPlanOverviewPageModel that = (ProPlanOverviewPageModel) other;
        if (!Intrinsics.areEqual(this.currencySymbol, that.currencySymbol)) return false;
        if (!Intrinsics.areEqual(this.monthlyPrice, that.monthlyPrice)) return false;
        if (!Intrinsics.areEqual(this.yearlyPrice, that.yearlyPrice)) return false;
        if (!Intrinsics.areEqual(this.annuallyPrice, that.annuallyPrice)) return false;
        if (this.discountPercent != that.discountPercent) return false;
        return this.showRecommendedLabel == that.showRecommendedLabel;
    }

    @Override
    public int hashCode() {
        // Folds the six fields in order with multiplier 31, so the currency symbol's hash is
        // scaled by 31 to the fifth power. Integer.hashCode returns the int itself and the flag
        // adds 1 or 0; for a discount of 20 and the flag set, the last two steps add 20*31 + 1.
        int result = this.currencySymbol.hashCode();
        result = result * 31 + this.monthlyPrice.hashCode();
        result = result * 31 + this.yearlyPrice.hashCode();
        result = result * 31 + this.annuallyPrice.hashCode();
        result = result * 31 + Integer.hashCode(this.discountPercent);
        result = result * 31 + (this.showRecommendedLabel ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists the fields in the same order as the constructor parameters.
        return "ProPlanOverviewPageModel(currencySymbol=" + this.currencySymbol +
                ", monthlyPrice=" + this.monthlyPrice +
                ", yearlyPrice=" + this.yearlyPrice +
                ", annuallyPrice=" + this.annuallyPrice +
                ", discountPercent=" + this.discountPercent +
                ", showRecommendedLabel=" + this.showRecommendedLabel +
                ")";
    }
}
