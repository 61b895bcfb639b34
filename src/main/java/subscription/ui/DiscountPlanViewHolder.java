package subscription.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.server.auditor.ssh.client.navigation.PlanTitleFormatter;

import bindings.ItemDiscountPlanBinding;
import plans.DiscountPlan;
import app.plans.PricePerType;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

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

        // The default separator, prefix, postfix, limit and truncation, spelled out
        binding.prices.setText(CollectionsKt.joinToString(item.getPrices(), ", ", "",
                "", -1, "...", new Function1<PricePerType, CharSequence>() {
                    @Override
                    public CharSequence invoke(PricePerType pricePerType) {
                        // The unit text comes from the shared helper, so adding a price unit
                        // means extending getPricePerTypeText, not this holder.
                        return DiscountPlanViewHolder.this.getPricePerTypeText(pricePerType);
                    }
                }));

        // Pay periods other than the two annual ones throw NoWhenBranchMatchedException here.
        binding.payPeriod.setText(getPayPeriodTypeText(item.getPayPeriodType()));

        // GONE removes the outline from layout instead of leaving an empty gap.
        binding.outline.setVisibility(item.isOutlineVisible() ? View.VISIBLE : View.GONE);
    }

}
