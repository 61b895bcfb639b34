/*
 * RecyclerView adapter that keeps its own list of plan comparison items and shows them with two
 * kinds of holder. getItemViewType maps each item's subtype to a view type, onCreateViewHolder
 * inflates the matching binding for that type, and onBindViewHolder casts holder and item back and
 * binds them. The list is replaced as a whole through updateFeatures.
 */
package app.plans;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import app.binding.PlanFeatureItemBinding;
import app.binding.PlanSectionItemBinding;

import adapter.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mixed list: PlanSectionItem items are section headers with view type 0, and
 * PlanFeatureComparisonItemContainer items are feature rows with view type 1. Any other
 * PlanFeatureComparisonItem subtype makes getItemViewType throw.
 */
public final class PlanFeaturesAdapter extends RecyclerView.Adapter<BaseViewHolder<?>> {


    /**
     * Owned by the adapter: updateFeatures copies into it, so later changes to the caller's list
     * are not seen until the next update.
     */
    private final ArrayList<PlanFeatureComparisonItem> features = new ArrayList<>();


    @Override
    public void onBindViewHolder(BaseViewHolder<?> holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        PlanFeatureComparisonItem container = this.features.get(position);
        // Holder and item must be of matching kinds; a pairing that fits neither branch, such as a
        // section holder with a feature item, throws below.
        if (holder instanceof PlanFeatureViewHolder && container instanceof PlanFeatureComparisonItemContainer) {
            ((PlanFeatureViewHolder) holder).bind((PlanFeatureComparisonItemContainer) container, false);
        } else {
            if (!(holder instanceof PlanSectionViewHolder) || !(container instanceof PlanSectionItem)) {
                throw new IllegalArgumentException("Incorrect usage of this adapter class.");
            }

            ((PlanSectionViewHolder) holder).bind((PlanSectionItem) container, false);
        }
    }

    @Override
    public BaseViewHolder<?> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseViewHolder vh;
        // Each case must use the same number that getItemViewType returns for that subtype; any
        // other viewType throws.
        switch (viewType) {
            case 0:
                PlanSectionItemBinding binding = PlanSectionItemBinding.inflate(inflater, parent, false);
                vh = new PlanSectionViewHolder(binding);
                break;
            case 1:
                PlanFeatureItemBinding featureBinding = PlanFeatureItemBinding.inflate(inflater, parent, false);
                vh = new PlanFeatureViewHolder(featureBinding);
                break;
            default:
                throw new IllegalArgumentException();
        }

        return vh;
    }

    public final void updateFeatures(List<? extends PlanFeatureComparisonItem> newFeatures) {
        Intrinsics.checkNotNullParameter(newFeatures, "newFeatures");
        // Clearing first makes this a full replacement; an empty list leaves the adapter with zero
        // items.
        this.features.clear();
        this.features.addAll(newFeatures);
        // No diff is computed, so the whole list is redrawn after every update.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        PlanFeatureComparisonItem container = this.features.get(position);
        int viewType;
        if (container instanceof PlanSectionItem) {
            viewType = 0;
        } else {
            if (!(container instanceof PlanFeatureComparisonItemContainer)) {
                // Reached only for a subtype that is neither a section nor a feature row.
                throw new NoWhenBranchMatchedException();
            }

            viewType = 1;
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        return this.features.size();
    }
}
