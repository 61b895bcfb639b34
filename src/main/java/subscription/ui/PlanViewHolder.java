package subscription.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import kotlin.NoWhenBranchMatchedException;

import com.server.auditor.ssh.client.R;

import plans.PayPeriodType;
import plans.PlanItem;
import app.plans.PricePerType;

import adapter.BaseViewHolder;

/**
 * Base holder for plan rows. It gives subclasses localized pay-period and price-unit labels, read
 * through the item view's context.
 */
public abstract class PlanViewHolder<T extends PlanItem> extends BaseViewHolder<T> {

    public PlanViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Only BilledAnnually and PaidAnnually are mapped. Any other pay period throws NoWhenBranchMatchedException, so a new
     * period type needs a branch here before a plan using it can be bound.
     */
    @NonNull
    public final String getPayPeriodTypeText(@NonNull PayPeriodType payPeriodType) {
        Context context = itemView.getContext();
        String payPeriodTypeText;

        if (payPeriodType.equals(PayPeriodType.BilledAnnually.INSTANCE)) {
            payPeriodTypeText = context.getString(R.string.end_of_trial_when_billed_annually);
        } else if (payPeriodType.equals(PayPeriodType.PaidAnnually.INSTANCE)) {
            payPeriodTypeText = context.getString(R.string.end_of_trial_when_paid_annually);
        } else throw new NoWhenBranchMatchedException();

        return payPeriodTypeText;
    }

    /**
     * Year maps to per-year text, Month to per-month and Seat
     * to per-seat. Any other unit throws NoWhenBranchMatchedException.
     */
    @NonNull
    public final String getPricePerTypeText(@NonNull PricePerType pricePerType) {
        Context context = itemView.getContext();

        String pricePerTypeText;
        if (pricePerType.equals(PricePerType.Year.INSTANCE)) {
            pricePerTypeText = context.getString(R.string.termius_per_year_text);
        } else if (pricePerType.equals(PricePerType.Month.INSTANCE)) {
            pricePerTypeText = context.getString(R.string.termius_per_month_text);
        } else if (pricePerType.equals(PricePerType.Seat.INSTANCE)) {
            pricePerTypeText = context.getString(R.string.termius_per_seat_text);
        } else throw new NoWhenBranchMatchedException();

        return pricePerTypeText;
    }

}
