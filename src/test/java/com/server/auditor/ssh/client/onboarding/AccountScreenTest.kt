/*
 * Drives the account screen and the plan list rows through Robolectric activities connected to a
 * local cloud server. Tests seed the server with a user and an account, sign in, and write
 * preferences such as the user type, team info and last sync time. openAccountScreen then starts
 * the drawer activity, selects the account menu item, and builds the container activity from the
 * intent that selection launched. Reads go through await because the screen fills its views
 * asynchronously, and preference edits made while the screen is open are expected to update it
 * live. The final test inflates each plan row binding directly and binds it without an activity.
 */
package com.server.auditor.ssh.client.onboarding

import android.content.ContentValues
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.plans.PricePerType
import app.snippets.USER
import app.snippets.items
import app.ui.util.DateParser
import bindings.ItemDiscountPlanBinding
import bindings.ItemPlanWithPricesBinding
import bindings.ItemPromoPlanBinding
import bindings.ItemSimplePlanBinding
import cloud.CloudServer
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract.STATUS_UPDATE_FAILED
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel
import com.server.auditor.ssh.client.await
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity
import com.server.auditor.ssh.client.preferences
import com.server.auditor.ssh.client.presenters.account.AccountStartScreenPresenter
import com.server.auditor.ssh.client.signIn
import com.server.auditor.ssh.client.storeBytes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import plans.DiscountPlan
import plans.PayPeriodType
import plans.PlanWithPrices
import plans.PromoPlan
import plans.SimplePlan
import subscription.ui.DiscountPlanViewHolder
import subscription.ui.PlanWithPricesViewHolder
import subscription.ui.PromoPlanViewHolder
import subscription.ui.SimplePlanViewHolder

@RunWith(RobolectricTestRunner::class)
class AccountScreenTest {

    private val server = CloudServer().start().also { preferences.edit().putString("api_base_url", it.url).commit() }

    @After
    fun stop() = server.stop()

    /**
     * Sets the user type that the account screen reads for its plan line. commit writes
     * synchronously, so the value is in place before the next assertion.
     */
    private fun store(type: String) = preferences.edit().putString("key_account_user_type", type).commit()

    private fun openAccountScreen(): Pair<ActivityController<FragmentNavigationContainerActivity>, Fragment> {
        val main = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        // Nothing may have been launched during setup. Otherwise the next started activity taken
        // below would not be the one opened by the menu selection; without an account, setup
        // launches onboarding instead.
        assertNull(shadowOf(main).nextStartedActivity)
        main.onOptionsItemSelected(RoboMenuItem(R.id.action_account))
        val screen = Robolectric.buildActivity(FragmentNavigationContainerActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        return screen to screen.get().supportFragmentManager.findFragmentById(R.id.fragment_container)!!
    }

    /**
     * Empty text maps to null, so await keeps polling until the view shows something. This helper
     * therefore cannot confirm that a view is empty, and such checks call await directly.
     */
    private fun Fragment.text(id: Int) = await { requireView().findViewById<TextView>(id)!!.text.toString().takeIf { it.isNotEmpty() } }

    @Test
    fun firstStartWithoutAnAccountOpensTheSignInFlow() {
        val main = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        // With no signed-in account, simply creating the main activity starts the onboarding
        // activity.
        assertEquals("com.server.auditor.ssh.client.onboarding.OnboardingActivity", shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun accountScreenShowsThePlanTwoFactorAndSyncStateAndLogsOut() {
        server.addUser("ann@example.com", "k")
        server.addAccount("ann@example.com", "key-1")
        signIn()
        storeBytes("team_info", "Ops")
        store("Team owner")
        preferences.edit().putBoolean("settingsTwoFactorEnabled", true).putString("last_sync_datetime", "2026-01-02T03:04:05").commit()
        val (activity, screen) = openAccountScreen()
        // The stored user type and the team_info bytes combine into the single plan label "Team
        // owner: Ops".
        assertEquals("Team owner: Ops", screen.text(R.id.plan))
        assertEquals("Two-factor sign-in is on", screen.text(R.id.two_factor))
        assertEquals("Synced", screen.text(R.id.sync_state))
        assertTrue(screen.text(R.id.last_sync).startsWith("Last sync: "))
        // The letter badge shows the upper-cased first character of the signed-in address.
        assertEquals("A", screen.text(R.id.first_letter))

        store("Free")
        // takeIf waits for the previous label to disappear, so the assertion sees the update the
        // screen makes live after the preference change. An empty user type shows the
        // disabled-account text.
        assertEquals("Free plan", await { screen.text(R.id.plan).takeIf { it != "Team owner: Ops" } })
        store("")
        assertEquals("This account is disabled", await { screen.text(R.id.plan).takeIf { it != "Free plan" } })

        preferences.edit().putString("last_sync_datetime", "").commit()
        // The sync service result is delivered to the presenter directly. With the stored sync
        // time blank, the last-sync label becomes empty.
        presenterOf<AccountStartScreenPresenter>(screen).onSyncServiceResult(bundleOf("bundle_action" to "action_full_sync"))
        assertEquals("", await { screen.requireView().findViewById<TextView>(R.id.last_sync)!!.text.toString().takeIf { it.isEmpty() } })
        // Logout requires confirming the dialog. It finishes the activity and clears the local API
        // key but leaves the account on the server.
        screen.requireView().findViewById<View>(R.id.logout_button)!!.performClick()
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick()
        await { activity.get().isFinishing.takeIf { it } }
        assertNull(TermiusStorage.getInstance().apiKey)
        assertTrue(server.accounts.containsKey("ann@example.com"))
    }

    @Test
    fun syncButtonSyncsAndTheScreenShowsTheStoredSyncTime() {
        server.addUser("ann@example.com", "k")
        server.addAccount("ann@example.com", "key-1")
        signIn()
        val (_, screen) = openAccountScreen()
        // Before any sync has run, the last-sync label is empty.
        assertEquals("", screen.requireView().findViewById<TextView>(R.id.last_sync)!!.text.toString())
        screen.requireView().findViewById<View>(R.id.sync_button)!!.performClick()
        assertTrue(screen.text(R.id.last_sync).startsWith("Last sync: "))
        // A sync stores a timestamp that DateParser can read back.
        assertNotNull(DateParser.parse(preferences.getString("last_sync_datetime", "")!!))
    }

    @Test
    fun keyAndPasswordSyncSwitchKeepsPasswordsKeysAndIdentitiesOffTheCloudWhileOff() {
        server.addUser(USER, "k")
        server.addAccount(USER, "key-1")
        signIn()
        val holder = AppHolder.getInstance()
        // Each row is inserted with STATUS_UPDATE_FAILED, and the later sync with the switch on
        // uploads all of them.
        val key = holder.sshKeyDBAdapter.insert(SshKeyDBModel("laptop", "PRIVATE", "phrase"), STATUS_UPDATE_FAILED)
        val identity = TermiusStorage.getInstance().database.insert("identities", null, ContentValues().apply {
            put("label", "ann"); put("username", "ann"); put("password", "pw"); put("ssh_key_id", key); put("status", STATUS_UPDATE_FAILED)
        })
        val config = holder.sshConfigDBAdapter.insert(SshRemoteConfigDBModel(22, "ann", "secret", false, null), STATUS_UPDATE_FAILED)
        holder.sshConfigIdentityDBAdapter.insert(SshConfigIdentityDBModel(config, identity), STATUS_UPDATE_FAILED)
        // var, because recreate replaces the fragment and screen must be reassigned.
        var (controller, screen) = openAccountScreen()
        // Both helpers are lambdas so that every call looks the view or server item up again and
        // follows the fragment after recreate.
        val switch = { screen.requireView().findViewById<CompoundButton>(R.id.sync_keys_switch)!! }
        val cloudConfig = { server.items("ssh_config").single() }
        fun sync() {
            // Removing the stored time lets await wait for a fresh one, and it also waits for
            // isSyncingLiveData to be false, so the sync has fully ended.
            preferences.edit().remove("last_sync_datetime").commit()
            screen.requireView().findViewById<View>(R.id.sync_button)!!.performClick()
            await { preferences.getString("last_sync_datetime", "")!!.takeIf { it.isNotEmpty() && TermiusStorage.getInstance().isSyncingLiveData.value == false } }
        }
        assertTrue(await { switch().isChecked.takeIf { it } })
        switch().performClick()
        assertFalse(switch().isChecked)
        // Turning the switch off sends settings to the server, and this waits until the server's
        // use_sync_keys_and_passwords flag reads false.
        await { server.settings[USER]?.getAsJsonObject("settings")?.get("use_sync_keys_and_passwords")?.takeUnless { it.asBoolean } }
        sync()
        assertFalse(cloudConfig().has("password"))
        // While the switch is off, the config is uploaded without its password, and no keys,
        // identities or config-identity links reach the server.
        assertEquals(listOf(0, 0, 0), listOf("ssh_keys", "identities", "ssh_config_identity").map { server.items(it).size })
        cloudConfig().addProperty("password", "cloud")
        sync()
        // A password added on the server while the switch is off is not pulled down, so the local
        // copy keeps "secret".
        assertEquals("secret", holder.sshConfigDBAdapter.getItemByLocalId(config).password)
        switch().performClick()
        sync()
        assertEquals("secret", cloudConfig().get("password").asString)
        // After the switch goes back on, a sync uploads the password and one row of each of the
        // three kinds.
        assertEquals(listOf(1, 1, 1), listOf("ssh_keys", "identities", "ssh_config_identity").map { server.items(it).size })
        controller.recreate()
        screen = controller.get().supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        // After recreation the switch is checked again, read back from the stored setting rather
        // than from the old view.
        assertTrue(await { switch().isChecked.takeIf { it } })
    }

    @Test
    fun planRowsShowTitlePriceUnitsPayPeriodAndOutline() {
        val context = RuntimeEnvironment.getApplication()
        val parent = FrameLayout(context)
        val inflater = LayoutInflater.from(context)
        val units = listOf(PricePerType.Month.INSTANCE, PricePerType.Year.INSTANCE)
        val priced = ItemPlanWithPricesBinding.inflate(inflater, parent, false)
        // Title is the name and description joined by " · ", prices are the unit labels joined by
        // ", ", and the last constructor boolean decides whether the outline is visible.
        PlanWithPricesViewHolder(priced).bind(PlanWithPrices("Pro", "For one person", units, PayPeriodType.BilledAnnually, true), false)
        assertEquals("Pro · For one person", priced.title.text.toString())
        assertEquals("per month, per year", priced.prices.text.toString())
        assertEquals("Billed annually when the trial ends", priced.payPeriod.text.toString())
        assertEquals(View.VISIBLE, priced.outline.visibility)
        val discount = ItemDiscountPlanBinding.inflate(inflater, parent, false)
        DiscountPlanViewHolder(discount).bind(DiscountPlan("Team", "", listOf(PricePerType.Seat.INSTANCE), PayPeriodType.PaidAnnually, false), false)
        // With an empty description the title is the bare name, with no separator. A false final
        // flag hides the outline.
        assertEquals("Team per seat Paid annually when the trial ends", "${discount.title.text} ${discount.prices.text} ${discount.payPeriod.text}")
        assertEquals(View.GONE, discount.outline.visibility)
        val promo = ItemPromoPlanBinding.inflate(inflater, parent, false)
        PromoPlanViewHolder(promo).bind(PromoPlan("Pro", "Promo", units, PayPeriodType.PaidAnnually, true), false)
        assertEquals("Pro · Promo", promo.title.text.toString())
        val simple = ItemSimplePlanBinding.inflate(inflater, parent, false)
        // SimplePlan(false) likewise gives a GONE outline.
        SimplePlanViewHolder(simple).bind(SimplePlan(false), false)
        assertEquals(View.GONE, simple.outline.visibility)
    }
}
