package subscription.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.server.auditor.ssh.client.navigation.PlanTitleFormatter;

import bindings.ItemDiscountPlanBinding;
import plans.DiscountPlan;
import app.plans.PlanSectionType;

import nm.l_2;

/**
 * Binds a discounted plan with the same title, price and pay-period layout as the plan-with-prices
 * row. Only the binding type differs.
 */
public final class DiscountPlanViewHolder extends PlanViewHolder<DiscountPlan> {

    private final ItemDiscountPlanBinding binding;

    public DiscountPlanViewHolder(@NonNull final ItemDiscountPlanBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(@NonNull DiscountPlan item, boolean isSelected) {
        String title = PlanTitleFormatter.Companion.formatTitle(item.getName(), item.getDescription());
        binding.title.setText(title);

        // Default-argument call: mask 31 leaves separator, prefix, postfix, limit and truncated at their defaults
        binding.prices.setText(dm.l_2.W(item.getPrices(), null, null,
                null, 0, null, new l_2<PlanSectionType, CharSequence>() {
                    @Override
                    public CharSequence invoke(PlanSectionType planSectionType) {
                        // The section text comes from the shared helper, so adding a section type
                        // means extending getPricePerTypeText, not this holder.
                        return DiscountPlanViewHolder.this.getPricePerTypeText(planSectionType);
                    }
                }, 31, null));

        // Pay periods other than the two annual ones throw q_2 here.
        binding.payPeriod.setText(getPayPeriodTypeText(item.getPayPeriodType()));

        // GONE removes the outline from layout instead of leaving an empty gap.
        binding.outline.setVisibility(item.isOutlineVisible() ? View.VISIBLE : View.GONE);
    }

}
