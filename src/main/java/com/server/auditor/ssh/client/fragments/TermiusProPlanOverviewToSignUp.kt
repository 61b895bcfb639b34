/*
 * Shows the Pro plan with only a try-for-free button and a feature comparison card, acting as the
 * passive view of a Moxy presenter. The presenter drives the screen: it calls initView, asks the
 * fragment to read the comparison list from a raw JSON resource, then pushes back prepared items,
 * card visibility, loading state, prices and navigation. Prices flow the other way, from
 * BillingHelper's product-loaded callback through requestBillingPrice into the presenter. Each of
 * these calls runs inside doOnViewAvailable, and the binding they touch is set only between
 * onCreateView and onDestroyView.
 */
package com.server.auditor.ssh.client.fragments

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import billing.BillingHelper
import billing.BillingListener
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.models.PlanFeaturesSectionModel
import com.server.auditor.ssh.client.navigation.PriceFormatter
import com.server.auditor.ssh.client.presenters.premium.trial.TermiusProPlanOverviewToSignUpPresenter
import databinding.ProPlanOverviewToSignUpBinding
import extensions.doOnViewAvailable
import java.io.IOException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import app.plans.PlanFeatureComparisonItem
import app.plans.PlanFeaturesAdapter
import views.TermiusProPlanOverviewView

class TermiusProPlanOverviewToSignUp : MvpAppCompatFragment(), TermiusProPlanOverviewView {
    private val presenter by moxyPresenter { TermiusProPlanOverviewToSignUpPresenter() }
    private var _binding: ProPlanOverviewToSignUpBinding? = null
    /**
     * Throws when the view binding is read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding ?: throw IllegalStateException()
    private lateinit var onBackPressedCallback: OnBackPressedCallback
    private lateinit var billingHelper: BillingHelper
    private val adapter = PlanFeaturesAdapter()
    /**
     * Resolved once, on the first animated change, and then reused as the root of the delayed
     * transitions.
     */
    private val parentViewGroup: ViewGroup by lazy {
        requireView().parent as ViewGroup
    }
    /**
     * Only product loading matters here; purchase updates are ignored because this screen offers
     * no purchase buttons.
     */
    private val billingListener = object : BillingListener {
        override fun onPurchasesUpdated() {}

        override fun onProductsLoaded() {
            requestBillingPrice()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner; back presses go to the presenter,
        // which decides whether navigateBack is called.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.onBackPressed()
        }.also { it.isEnabled = true }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ProPlanOverviewToSignUpBinding.inflate(inflater, container, false)
        return binding.root
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun tryToObtainPlanFeatureComparisonList() {
        doOnViewAvailable(this) {
            try {
                // The stream is closed by use even when decoding throws. The resource must hold a
                // JSON array of section objects.
                val planFeatures = resources.openRawResource(R.raw.plan_feature_comparison).use { inStream ->
                    Json.decodeFromStream(ListSerializer(PlanFeaturesSectionModel.Companion.serializer()), inStream)
                }
                presenter.onPlanFeatureComparisonLoaded(planFeatures)
            } catch (notFound: Resources.NotFoundException) {
                presenter.onPlanFeatureComparisonNotFound()
            } catch (ioParsingException: SerializationException) {
                presenter.onPlanFeatureComparisonParseFailed()
            } catch (ioException: IOException) {
                presenter.onPlanFeatureComparisonParseFailed()
            }
        }
    }

    override fun updatePlanFeatureComparisonList(preparedFeatures: List<PlanFeatureComparisonItem>) {
        doOnViewAvailable(this) { adapter.updateFeatures(preparedFeatures) }
    }

    override fun updatePlanFeatureComparisonListVisibility(isListVisible: Boolean) {
        doOnViewAvailable(this) {
            // Animates the card appearing or collapsing instead of letting the layout jump.
            TransitionManager.beginDelayedTransition(parentViewGroup, AutoTransition())
            binding.featureComparingCard.root.visibility = if (isListVisible) View.VISIBLE else View.GONE
        }
    }

    override fun navigateBack() {
        doOnViewAvailable(this) {
            findNavController().popBackStack()
        }
    }

    override fun updateContentLoadingProgress(isProductsInformationLoading: Boolean) {
        doOnViewAvailable(this) {
            TransitionManager.beginDelayedTransition(parentViewGroup, AutoTransition())
            if (isProductsInformationLoading) {
                binding.progressBar.show()
            } else {
                binding.progressBar.hide()
            }
        }
    }

    /**
     * Hides the recommended label and both buy buttons, so the shared plan slide shows only the
     * try-for-free action.
     */
    override fun initView() {
        doOnViewAvailable(this) {
            binding.toolbarLayout.toolbarTitle.text = getString(R.string.welcome_to_termius_try_pro_title)
            binding.toolbarLayout.backButton.setOnClickListener { presenter.onBackPressed() }
            binding.proPlanSlide.tryForFreeButton.visibility = View.VISIBLE
            binding.proPlanSlide.recommendedLabel.visibility = View.GONE
            binding.proPlanSlide.buyYearlyButton.visibility = View.GONE
            binding.proPlanSlide.buyMonthlyButton.visibility = View.GONE
            binding.featureComparingCard.featuresList.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = this@TermiusProPlanOverviewToSignUp.adapter
            }
            binding.proPlanSlide.tryForFreeButton.setOnClickListener { presenter.onTryForFreeClicked() }
        }
    }

    override fun navigateToSignUpScreen(sku: Int, isProductsInformationLoaded: Boolean) {
        doOnViewAvailable(this) {
            // The sku and the loaded flag are handed to the sign-up destination as navigation
            // arguments.
            val action = TermiusProPlanOverviewToSignUpDirections.actionTermiusProPlanOverviewToSignUp(
                sku,
                isProductsInformationLoaded
            )
            findNavController().navigate(action)
        }
    }

    override fun updateFeatureComparisonAnnuallyPriceLabel(currencySymbol: String, annuallyPrice: String) {
        doOnViewAvailable(this) {
            // The comparison card shows the price with the currency symbol, while the slide label
            // gets the bare price string. The safe call skips the slide label when the binding has
            // no such view.
            val fullAnnuallyPrice = PriceFormatter.formatPrice(currencySymbol, annuallyPrice)
            binding.featureComparingCard.annuallyPriceLabel.text = getString(
                R.string.pro_plan_overview_annually_price_from,
                fullAnnuallyPrice
            )
            binding.proPlanSlide.priceLabel?.text = annuallyPrice
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // BillingHelper is created only once the view exists, so the price request made from its
        // callback has a binding to work with.
        setupBillingHelper()
    }

    override fun onDestroyView() {
        // Cleared so the binding does not hold views after they are destroyed; later binding reads
        // throw.
        _binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        // Detaches the back handler, which was added in onAttach.
        onBackPressedCallback.remove()
        super.onDetach()
    }

    private fun setupBillingHelper() {
        billingHelper = BillingHelper(requireActivity(), billingListener)
    }

    private fun requestBillingPrice() {
        doOnViewAvailable(this) {
            val yearlyInApp = billingHelper.getPriceString("yearly")
            val monthlyInApp = billingHelper.getPriceString("monthly")
            // Both price strings must be non-empty; for example, yearly "" with monthly loaded
            // still reports the prices as unavailable.
            if (TextUtils.isEmpty(yearlyInApp).not() && TextUtils.isEmpty(monthlyInApp).not()) {
                val yearlyProduct = billingHelper.getProductPrice("yearly")
                val monthlyProduct = billingHelper.getProductPrice("monthly")
                // The currency symbol comes from the yearly product; the arguments go monthly
                // price first, then yearly price.
                presenter.onBillingPricesReceived(
                    yearlyProduct.currencySymbol(),
                    monthlyProduct.price(),
                    yearlyProduct.price()
                )
            } else {
                presenter.onBillingPricesUnavailable()
            }
        }
    }
}
