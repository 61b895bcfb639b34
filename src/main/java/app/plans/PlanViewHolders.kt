package app.plans

import adapter.BaseViewHolder
import app.binding.PlanFeatureItemBinding
import app.binding.PlanSectionItemBinding
import com.server.auditor.ssh.client.R

/** A section heading of the plan comparison. */
class PlanSectionViewHolder(private val binding: PlanSectionItemBinding) : BaseViewHolder<PlanSectionItem>(binding.root) {
    override fun bind(item: PlanSectionItem, isSelected: Boolean) {
        binding.title.text = item.title
    }
}

/** A feature of the plan comparison, marked as included or not in each plan. */
class PlanFeatureViewHolder(private val binding: PlanFeatureItemBinding) : BaseViewHolder<PlanFeatureComparisonItemContainer>(binding.root) {
    override fun bind(item: PlanFeatureComparisonItemContainer, isSelected: Boolean) {
        binding.featureName.text = item.featureName
        binding.firstPlan.setText(if (item.availableInFirstPlan) R.string.plan_feature_included else R.string.plan_feature_not_included)
        binding.secondPlan.setText(if (item.availableInSecondPlan) R.string.plan_feature_included else R.string.plan_feature_not_included)
    }
}
