/*
 * Binds a SimplePlan by setting only the outline's visibility. It sets no title, price or
 * pay-period text and ignores isSelected.
 */
package subscription.ui;

import android.view.View;

import androidx.annotation.NonNull;

import bindings.ItemSimplePlanBinding;
import plans.SimplePlan;

public final class SimplePlanViewHolder extends PlanViewHolder<SimplePlan> {

    private final ItemSimplePlanBinding binding;

    public SimplePlanViewHolder(@NonNull final ItemSimplePlanBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(@NonNull SimplePlan item, boolean isSelected) {
        binding.outline.setVisibility(item.isOutlineVisible() ? View.VISIBLE : View.GONE);
    }

}
