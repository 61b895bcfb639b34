/*
 * Binds a PromoPlan into its item binding: a formatted title, the price units joined into one
 * string, the pay-period text and the outline visibility. The unit and pay-period texts come from
 * the PlanViewHolder helpers, which read string resources through the item view's context. The
 * isSelected flag is not read.
 */
package subscription.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.server.auditor.ssh.client.navigation.PlanTitleFormatter;

import bindings.ItemPromoPlanBinding;
import app.plans.PricePerType;
import plans.PromoPlan;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class PromoPlanViewHolder extends PlanViewHolder<PromoPlan> {

    private final ItemPromoPlanBinding binding;

    public PromoPlanViewHolder(@NonNull final ItemPromoPlanBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(@NonNull PromoPlan item, boolean isSelected) {
        String title = PlanTitleFormatter.Companion.formatTitle(item.getName(), item.getDescription());
        binding.title.setText(title);

        // The default separator, prefix, postfix, limit and truncation, spelled out
        binding.prices.setText(CollectionsKt.joinToString(item.getPrices(), ", ", "",
                "", -1, "...", new Function1<PricePerType, CharSequence>() {
                    @Override
                    public CharSequence invoke(PricePerType pricePerType) {
                        // An unknown unit makes getPricePerTypeText throw NoWhenBranchMatchedException from this
                        // callback.
                        return PromoPlanViewHolder.this.getPricePerTypeText(pricePerType);
                    }
                }));

        // Throws NoWhenBranchMatchedException for any pay period other than BilledAnnually or PaidAnnually.
        binding.payPeriod.setText(getPayPeriodTypeText(item.getPayPeriodType()));

        // Both branches set a value, so whatever an earlier bind of this holder left behind is
        // always overwritten, and GONE means a hidden outline takes no layout space.
        binding.outline.setVisibility(item.isOutlineVisible() ? View.VISIBLE : View.GONE);
    }
}
