/*
 * Builds the navigation action from the plan overview to the sign-up screen, packing the sku and
 * the products-loaded flag into its arguments.
 */
package com.server.auditor.ssh.client.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R

/** Navigation out of the plan overview. */
object TermiusProPlanOverviewToSignUpDirections {

    /**
     * Each call builds a fresh object whose Bundle is filled once, when that object is created.
     */
    fun actionTermiusProPlanOverviewToSignUp(sku: Int, isProductsInformationLoaded: Boolean): NavDirections = object : NavDirections {
        override val actionId = R.id.action_termiusProPlanOverviewToSignUp_to_proPlanSignUpScreen
        override val arguments = Bundle().apply {
            putInt("sku", sku)
            putBoolean("isProductsInformationLoaded", isProductsInformationLoaded)
        }
    }
}
