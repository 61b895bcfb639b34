package subscription.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.server.auditor.ssh.client.navigation.PlanTitleFormatter;

import bindings.ItemPlanWithPricesBinding;
import app.plans.PricePerType;
import plans.PlanWithPrices;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Binds a plan that lists several prices. Each price unit is rendered as its unit text by the
 * shared helper in PlanViewHolder.
 */
public final class PlanWithPricesViewHolder extends PlanViewHolder<PlanWithPrices> {

    private final ItemPlanWithPricesBinding binding;

    public PlanWithPricesViewHolder(@NonNull final ItemPlanWithPricesBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(@NonNull PlanWithPrices item, boolean isSelected) {
        String title = PlanTitleFormatter.Companion.formatTitle(item.getName(), item.getDescription());
        binding.title.setText(title);

        // The default separator, prefix, postfix, limit and truncation, spelled out
        binding.prices.setText(CollectionsKt.joinToString(item.getPrices(), ", ", "",
                "", -1, "...", new Function1<PricePerType, CharSequence>() {
                    @Override
                    public CharSequence invoke(PricePerType pricePerType) {
                        // An unmapped unit makes the helper throw NoWhenBranchMatchedException from inside this
                        // callback.
                        return PlanWithPricesViewHolder.this.getPricePerTypeText(pricePerType);
                    }
                }));

        // Only the two annual pay periods are accepted here; any other one throws during bind.
        binding.payPeriod.setText(getPayPeriodTypeText(item.getPayPeriodType()));

        // GONE rather than INVISIBLE, so a hidden outline takes no layout space.
        binding.outline.setVisibility(item.isOutlineVisible() ? View.VISIBLE : View.GONE);
    }
}
