/*
 * A presenter for the plan overview shown before sign-up. On first attach it sets up the view,
 * shows loading and asks the view to load the feature table. The view reports back through the on…
 * callbacks. The loading indicator stays until the store reports prices or reports them
 * unavailable. The free-trial tap passes along whether prices arrived.
 */
package com.server.auditor.ssh.client.presenters.premium.trial

import app.plans.PlanFeatureComparisonItemContainer
import app.plans.PlanSectionItem
import com.server.auditor.ssh.client.models.PlanFeaturesSectionModel
import moxy.MvpPresenter
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import views.TermiusProPlanOverviewView
import views.TermiusProPlanOverviewViewState

/** The plan overview shown before sign-up: the feature table, the yearly price when the store has it, the free trial. */
class TermiusProPlanOverviewToSignUpPresenter : MvpPresenter<TermiusProPlanOverviewView>() {

    /**
     * Becomes true only when prices arrive, and is passed on with the sign-up navigation.
     */
    private var productsLoaded = false

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
        viewState.updateContentLoadingProgress(true)
        viewState.tryToObtainPlanFeatureComparisonList()
    }

    fun onPlanFeatureComparisonLoaded(sections: List<PlanFeaturesSectionModel>) {
        // Each section becomes a header followed by its feature rows; two sections with 3 and 1
        // features give 6 items: header, 3 rows, header, 1 row.
        viewState.updatePlanFeatureComparisonList(sections.flatMap { section ->
            listOf(PlanSectionItem(section.sectionName)) +
                section.features.map { PlanFeatureComparisonItemContainer(it.featureName, it.availableInBasic, it.availableInPro) }
        })
        viewState.updatePlanFeatureComparisonListVisibility(true)
    }

    /**
     * A missing table and an unparseable one both just hide the list.
     */
    fun onPlanFeatureComparisonNotFound() = viewState.updatePlanFeatureComparisonListVisibility(false)

    fun onPlanFeatureComparisonParseFailed() = viewState.updatePlanFeatureComparisonListVisibility(false)

    fun onBillingPricesReceived(currencySymbol: String, monthlyPrice: String, yearlyPrice: String) {
        productsLoaded = true
        // Only the yearly price is shown.
        viewState.updateFeatureComparisonAnnuallyPriceLabel(currencySymbol, yearlyPrice)
        viewState.updateContentLoadingProgress(false)
    }

    /**
     * Ends loading without marking products as loaded.
     */
    fun onBillingPricesUnavailable() = viewState.updateContentLoadingProgress(false)

    fun onTryForFreeClicked() = viewState.navigateToSignUpScreen(TRIAL_SKU, productsLoaded)

    fun onBackPressed() = viewState.navigateBack()

    private companion object {
        /** The plan the free trial starts. */
        const val TRIAL_SKU = 1
    }
}

/**
 * Moxy builds the view state for this presenter through this class name.
 */
class `TermiusProPlanOverviewToSignUpPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = TermiusProPlanOverviewViewState()
}
