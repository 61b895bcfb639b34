/*
 * View bindings that look up each view by id once, when the binding is built. require throws
 * IllegalArgumentException naming the id when a view is missing, so a layout that lacks one fails
 * at inflation rather than at first use. Screen bindings have private constructors and are made
 * through their companion inflate, which inflates detached and adds the root to the parent only
 * when asked. Nested bindings, such as toolbars, the strength section and the plan slide, are
 * built over sub-views of the same root. The price label on the plan slide is looked up without
 * require and is null when the layout lacks it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.textfield.TextInputLayout
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.widget.PasswordStrengthView

/** The view with [id] under this one; a layout without it is a fault. */
internal fun <T : View> View.require(id: Int): T = requireNotNull(findViewById(id)) { "Missing required view with ID: $id" }

/** Inflates [layout] under [parent] (added to it when [attach]) and binds its views with [bind]. */
internal fun <T> inflate(inflater: LayoutInflater, layout: Int, parent: ViewGroup?, attach: Boolean, bind: (View) -> T): T {
    // Inflating against parent without attaching lets parent supply the root's layout params while
    // still returning the layout's own root rather than parent.
    val root = inflater.inflate(layout, parent, false)
    // With a null parent, attach has no effect and the root stays detached.
    if (attach) parent?.addView(root)
    return bind(root)
}

/** A toolbar row with a back button and a title. */
class ToolbarBinding(val root: View) {
    val backButton: View = root.require(R.id.back_button)
    val toolbarTitle: TextView = root.require(R.id.toolbar_title)
}

/**
 * Its action bar is a ToolbarBinding over the included action_bar view, so the toolbar ids must be
 * present inside that view.
 */
class FragmentUnlockBinding private constructor(val root: View) {
    val contentContainer: ConstraintLayout = root.require(R.id.content_container)
    /** The lock that moves to the top: the view the constraint set moves as `animated_image`. */
    val lockImage: LottieAnimationView = root.require(R.id.animated_image)
    val title: TextView = root.require(R.id.title)
    val description: TextView = root.require(R.id.description)
    val passwordInputLayout: TextInputLayout = root.require(R.id.password_input_layout)
    val passwordEditText: EditText = root.require(R.id.password_edit_text)
    val unlockButton: Button = root.require(R.id.unlock_button)
    val forgotPasswordButton: View = root.require(R.id.forgot_password_button)
    /**
     * The back button and title are looked up under action_bar, not under the whole screen.
     */
    val actionBar = ToolbarBinding(root.require(R.id.action_bar))

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            inflate(inflater, R.layout.fragment_unlock, parent, attach, ::FragmentUnlockBinding)
    }
}

class ResetPasswordDialogBinding private constructor(val root: View) {
    val emailInputLayout: TextInputLayout = root.require(R.id.email_input_layout)
    val emailEditText: EditText = root.require(R.id.email_edit_text)

    companion object {
        // Inflated with no parent and never attached, so layout_ attributes on the XML root are
        // not applied.
        fun inflate(inflater: LayoutInflater) = inflate(inflater, R.layout.reset_password_dialog, null, false, ::ResetPasswordDialogBinding)
    }
}

class PasswordStrengthSectionBinding(val root: View) {
    val strengthIndicator: PasswordStrengthView = root.require(R.id.strength_indicator)
    val warning: TextView = root.require(R.id.warning)
    val suggestion: TextView = root.require(R.id.suggestion)
    val checkPasswordBreach: View = root.require(R.id.check_password_breach)
    val checkPasswordBreachProgressLayout: View = root.require(R.id.check_password_breach_progress_layout)
}

/**
 * The strength section and toolbar are each required views, and their own children must exist
 * under them as well.
 */
class SetupPasswordToSignUpBinding private constructor(val root: View) {
    val toolbar = ToolbarBinding(root.require(R.id.toolbar))
    val passwordInputLayout: TextInputLayout = root.require(R.id.password_input_layout)
    val passwordEditText: EditText = root.require(R.id.password_edit_text)
    /**
     * Building this nested binding also requires all five of the section's views, so a missing one
     * fails here too.
     */
    val passwordStrengthSection = PasswordStrengthSectionBinding(root.require(R.id.password_strength_section))
    val termsCheckBox: CheckBox = root.require(R.id.terms_check_box)
    val continueButton: Button = root.require(R.id.continue_button)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            inflate(inflater, R.layout.setup_password_to_sign_up, parent, attach, ::SetupPasswordToSignUpBinding)
    }
}

class FeatureComparingCardBinding(val root: View) {
    val featuresList: RecyclerView = root.require(R.id.features_list)
    val annuallyPriceLabel: TextView = root.require(R.id.annually_price_label)
}

class ProPlanSlideBinding(val root: View) {
    val tryForFreeButton: View = root.require(R.id.try_for_free_button)
    val recommendedLabel: View = root.require(R.id.recommended_label)
    val buyYearlyButton: View = root.require(R.id.buy_yearly_button)
    val buyMonthlyButton: View = root.require(R.id.buy_monthly_button)
    /**
     * Unlike every other view here, this one is optional: findViewById returns null when the
     * slide's layout has no price label.
     */
    val priceLabel: TextView? = root.findViewById(R.id.price_label)
}

/**
 * The slide and comparison card are nested bindings, so their required children are checked when
 * this binding is built.
 */
class ProPlanOverviewToSignUpBinding private constructor(val root: View) {
    val toolbarLayout = ToolbarBinding(root.require(R.id.toolbar_layout))
    val progressBar: ContentLoadingProgressBar = root.require(R.id.progress_bar)
    val proPlanSlide = ProPlanSlideBinding(root.require(R.id.pro_plan_slide))
    val featureComparingCard = FeatureComparingCardBinding(root.require(R.id.feature_comparing_card))

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            inflate(inflater, R.layout.pro_plan_overview_to_sign_up, parent, attach, ::ProPlanOverviewToSignUpBinding)
    }
}

class AccountActionBarBinding(val root: View) {
    val avatar: android.widget.ImageView = root.require(R.id.avatar)
    val firstLetter: TextView = root.require(R.id.first_letter)
}

/**
 * Its action bar is a nested binding over account_action_bar, which needs the avatar and
 * first-letter views under it.
 */
class AccountStartScreenBinding private constructor(val root: View) {
    val actionBar = AccountActionBarBinding(root.require(R.id.account_action_bar))
    /**
     * Looked up from the root, so findViewById returns the first view with this id found anywhere
     * in the screen.
     */
    val backButton: View = root.require(R.id.back_button)
    val plan: TextView = root.require(R.id.plan)
    val expireInfo: TextView = root.require(R.id.expire_info)
    val twoFactor: TextView = root.require(R.id.two_factor)
    val status: TextView = root.require(R.id.status)
    val info: TextView = root.require(R.id.info)
    val syncState: TextView = root.require(R.id.sync_state)
    val lastSync: TextView = root.require(R.id.last_sync)
    val syncButton: Button = root.require(R.id.sync_button)
    val syncKeysSwitch: CompoundButton = root.require(R.id.sync_keys_switch)
    val logoutButton: Button = root.require(R.id.logout_button)
    val profileSection: View = root.require(R.id.profile_section)
    val syncSection: View = root.require(R.id.sync_section)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            inflate(inflater, R.layout.account_start_screen, parent, attach, ::AccountStartScreenBinding)
    }
}
