/*
 * Writes app events to the Android log. Each public method names an event and passes its values to
 * log, which joins them with spaces into one info line under the tag "Analytics". A single
 * instance is created with the companion and shared through getInstance. getAuthType and
 * getScreenType only build strings that callers can pass to the report methods.
 */
package analytics

import android.util.Log
import com.server.auditor.ssh.client.fragments.loginregistration.WelcomeScreen
import com.server.auditor.ssh.client.models.account.AppleSingleSignOnAuthentication
import com.server.auditor.ssh.client.models.account.AuthenticationModel
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.models.account.EnterpriseSingleSignOnAuthentication
import com.server.auditor.ssh.client.models.account.GoogleSingleSignOnAuthentication
import com.server.auditor.ssh.client.synchronization.api.models.user.UserPlanModel
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel

/**
 * Stand-in for the analytics service (not rebuilt here): each event the app reports is written to the
 * app log and nothing is sent anywhere.
 */
class Analytics private constructor() {

    fun logSnippetsOpen() = log("snippets_open")

    fun logScreen(screen: AnalyticsEvents.Screen) = log("screen", screen)

    /**
     * For example, logSnippetsDeleted(7, 2) writes "snippets_deleted 7 2".
     */
    fun logSnippetsDeleted(totalLeft: Int, deleted: Int) = log("snippets_deleted", totalLeft, deleted)

    fun logSnippetEditOpen() = log("snippet_edit_open")

    fun logShareOpen() = log("share_open")

    fun logNewSnippetOpen() = log("new_snippet_open")

    fun logNewPackageOpen() = log("new_package_open")

    fun trackSignInChooserScreenShown() = log("sign_in_chooser_shown")

    fun trackContinueWithEnterpriseClicked() = log("continue_with_enterprise")

    fun trackWelcomeScreenOpened() = log("welcome_opened")

    fun trackWelcomeSlideSelected(slide: Int) = log("welcome_slide", slide)

    fun reportAwsBucketsListOpened() = log("aws_buckets_list_opened")

    fun reportOnlineCount(count: Int) = log("online_count", count)

    fun reportAddMemberClick() = log("add_member_click")

    fun reportAboutEncryption() = log("about_encryption")

    /** How an account signs in: "email", "enterprise", "google" or "apple". */
    fun getAuthType(model: AuthenticationModel) = when (model) {
        is EmailAuthentication -> "email"
        is EnterpriseSingleSignOnAuthentication -> "enterprise"
        is GoogleSingleSignOnAuthentication -> "google"
        is AppleSingleSignOnAuthentication -> "apple"
    }

    /** Where sign-up was opened from: the first start's welcome ([WelcomeScreen.ONBOARDING_MODE]) or the app. */
    fun getScreenType(mode: Int) = if (mode == WelcomeScreen.ONBOARDING_MODE) "onboarding" else "app"

    fun reportAuthStarted(authType: String) = log("auth_started", authType)

    /**
     * The email argument is not written; only the screen type and sign-in type are.
     */
    fun reportSignUpCompleted(email: String, screenType: String, authType: String) = log("sign_up_completed", screenType, authType)

    /**
     * Logs the plan's type with the sign-in type; the email is not written.
     */
    fun setUserPlan(email: String, plan: UserPlanModel, authType: String) = log("user_plan", plan.planType, authType)

    fun reportAuthError(error: String) = log("auth_error", error)

    fun reportPasswordBreachCheck(breached: Boolean) = log("password_breach_check", breached)
    /**
     * Only whether the package is shared is logged.
     */
    fun logPackageDelete(model: SnippetPackageDBModel) = log("package_delete", model.isShared)

    fun logFullSync(synced: Boolean) = log("full_sync", synced)

    private fun log(event: String, vararg values: Any?) {
        // values is an array, so adding it to the list appends each value as its own element. A
        // null value prints as "null".
        Log.i(TAG, (listOf(event) + values).joinToString(" "))
    }

    companion object {
        private const val TAG = "Analytics"
        private val instance = Analytics()

        /**
         * JvmStatic lets Java code call Analytics.getInstance() on the class itself.
         */
        @JvmStatic
        fun getInstance() = instance
    }
}
