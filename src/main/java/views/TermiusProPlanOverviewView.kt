/*
 * Declares the plan overview screen and a view state that records its presenter's calls. The
 * comparison list, its visibility, the loading indicator and the price label are kept as state,
 * each under its own short tag. The request to obtain the list and both navigations are one-shots.
 */
package views

import app.onboarding.CommandViewState
import app.plans.PlanFeatureComparisonItem
import moxy.MvpView

interface TermiusProPlanOverviewView : MvpView {
    fun initView()
    fun tryToObtainPlanFeatureComparisonList()
    fun updatePlanFeatureComparisonList(preparedFeatures: List<PlanFeatureComparisonItem>)
    fun updatePlanFeatureComparisonListVisibility(isListVisible: Boolean)
    fun updateContentLoadingProgress(isProductsInformationLoading: Boolean)
    fun updateFeatureComparisonAnnuallyPriceLabel(currencySymbol: String, annuallyPrice: String)
    fun navigateToSignUpScreen(sku: Int, isProductsInformationLoaded: Boolean)
    fun navigateBack()
}

class TermiusProPlanOverviewViewState : CommandViewState<TermiusProPlanOverviewView>(), TermiusProPlanOverviewView {
    override fun initView() = state("initView") { it.initView() }
    /**
     * Asking for the list is a one-shot under the tag obtainList, unlike the list it produces,
     * which is kept as state under list.
     */
    override fun tryToObtainPlanFeatureComparisonList() = once("obtainList") { it.tryToObtainPlanFeatureComparisonList() }
    override fun updatePlanFeatureComparisonList(preparedFeatures: List<PlanFeatureComparisonItem>) =
        state("list") { it.updatePlanFeatureComparisonList(preparedFeatures) }
    override fun updatePlanFeatureComparisonListVisibility(isListVisible: Boolean) =
        state("listVisible") { it.updatePlanFeatureComparisonListVisibility(isListVisible) }
    override fun updateContentLoadingProgress(isProductsInformationLoading: Boolean) =
        state("progress") { it.updateContentLoadingProgress(isProductsInformationLoading) }
    /**
     * The currency symbol and the price travel as separate strings but are recorded together under
     * one tag, so a new call replaces both.
     */
    override fun updateFeatureComparisonAnnuallyPriceLabel(currencySymbol: String, annuallyPrice: String) =
        state("price") { it.updateFeatureComparisonAnnuallyPriceLabel(currencySymbol, annuallyPrice) }
    override fun navigateToSignUpScreen(sku: Int, isProductsInformationLoaded: Boolean) =
        once("navigateToSignUpScreen") { it.navigateToSignUpScreen(sku, isProductsInformationLoaded) }
    override fun navigateBack() = once("navigateBack") { it.navigateBack() }
}
