/*
 * Checks under Robolectric how stored account preferences become UserAccount values. Each case
 * writes a type and a period into preferences through store. It then reads the result either from
 * the launcher activity's interactor or from a fresh UserAccountInteractorImpl built by account,
 * which refreshes it and waits for a new value. The expected values carry a pro-mode flag,
 * countdown numbers derived from the stored period, and team details read from stored bytes. The
 * trial-expired callback is counted in expiredCalls.
 */
package app.account

import app.ui.util.formatServerDateTime
import com.server.auditor.ssh.client.await
import com.server.auditor.ssh.client.models.DisabledAccount
import com.server.auditor.ssh.client.models.EmptyAccount
import com.server.auditor.ssh.client.models.FreeAccount
import com.server.auditor.ssh.client.models.PremiumAccount
import com.server.auditor.ssh.client.models.StudentAccount
import com.server.auditor.ssh.client.models.TeamOwnerAccount
import com.server.auditor.ssh.client.models.TeamTrialAccount
import com.server.auditor.ssh.client.models.TeamTrialMemberAccount
import com.server.auditor.ssh.client.models.TeamTrialWithPremiumAccount
import com.server.auditor.ssh.client.models.UserAccount
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity
import com.server.auditor.ssh.client.preferences
import com.server.auditor.ssh.client.signIn
import com.server.auditor.ssh.client.storeBytes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class UserAccountInteractorImplTest {

    /**
     * Drops the milliseconds so stored times fall on whole seconds; for example 5,123,456 becomes
     * 5,123,000.
     */
    private val now = System.currentTimeMillis() / 1000 * 1000
    private val day = 24 * 3600 * 1000L

    private fun date(offset: Long) = Date(now + offset).formatServerDateTime()

    /**
     * By default the period began 10.5 days ago and ends in 30 days. commit writes the values
     * before the interactor reads them.
     */
    private fun store(type: String, from: Long = -10 * day - day / 2, until: Long = 30 * day) {
        preferences.edit().putString("key_account_user_type", type).putString("key_account_now", date(0))
            .putString("key_user_account_period_from", date(from)).putString("key_user_account_period_until", date(until)).commit()
    }

    private var expiredCalls = 0

    /**
     * Each call builds a new interactor, takes its first value, asks for a refresh and waits until
     * a different object is posted. The identity check means an equal but newly built account
     * still counts. The interactor is stopped before returning.
     */
    private fun account(): UserAccount {
        val interactor = UserAccountInteractorImpl(preferences, TermiusStorage.getInstance().keyValueStorage,
            TermiusStorage.getInstance(), object : UserAccountInteractor.UserAccountCallback {
                override fun onTrialExpired() { expiredCalls++ }
            })
        val initial = interactor.getUserAccount().value
        interactor.refreshUserAccount()
        return await { interactor.getUserAccount().value.takeIf { it !== initial } }.also { interactor.stop() }
    }

    @Test
    fun launcherPostsTheStoredAccountAndRebuildsItWhenTheTypeChanges() {
        signIn()
        storeBytes("team_info", "Ops")
        store("Team owner")
        val activity = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        val account = activity.userAccountInteractor.getUserAccount()
        // With 30 days left the countdown reads 30 days, 720 hours and 43,200 minutes. The 74
        // equals those 30 days as a truncated percentage of the 40.5-day period, and the team name
        // comes from the stored team_info bytes.
        assertEquals(TeamOwnerAccount(true, 30, 720, 43200, 74, "Ops"), await { account.value as? TeamOwnerAccount })
        Thread.sleep(300)
        preferences.edit().putString("key_account_user_type", "Team owner expired").commit()
        // Changing only the stored type is enough for the posted account to be rebuilt as expired.
        assertEquals(TeamOwnerAccount(false, -1, 0, 0, 0, "Ops"), await { account.value?.takeIf { !it.isProModeActive } })
    }

    @Test
    fun launcherTellsOnceThatTheTrialHasExpired() {
        signIn()
        store("Trial expired", until = -day)
        val launcher = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup()
        assertTrue(await { preferences.getBoolean("IS_TRIAL_PROMO_SHOWED", false).takeIf { it } })
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        launcher.destroy()

        expiredCalls = 0
        // With the promo flag already set by the launcher, this call leaves expiredCalls at 0, and
        // so does a trial that ends tomorrow. Only the past-due student period, read after the
        // flag was cleared, raises it to 1.
        assertEquals(TeamTrialMemberAccount(false, -1, 0, 0, 0), account())
        preferences.edit().putBoolean("IS_TRIAL_PROMO_SHOWED", false).commit()
        store("Trial expired", until = day)
        account()
        assertEquals(0, expiredCalls)
        store("GitHub student expired", until = -day)
        account()
        assertEquals(1, expiredCalls)
    }

    @Test
    fun storedTypeMapsToItsAccountWithCountdownValues() {
        store("Team owner")
        assertTrue(account() is EmptyAccount)
        signIn()
        assertEquals(TeamOwnerAccount(true, 30, 720, 43200, 74, ""), account())
        store("")
        assertTrue(account() is DisabledAccount)
        store("Free")
        assertTrue(account() is FreeAccount)
        store("Unknown")
        assertTrue(account() is DisabledAccount)
        store("Premium", until = day + day / 2)
        // A period from 10.5 days back to 1.5 days ahead gives 1 day, 36 hours and 2160 minutes,
        // and 12, which is 1.5 of the 12 days as a truncated percentage.
        assertEquals(PremiumAccount(true, 1, 36, 2160, 12), account())
        store("Premium expired")
        assertEquals(PremiumAccount(false, -1, 0, 0, 0), account())
        store("Trial", until = -day)
        // No team_info bytes are stored yet, so the team name is empty.
        assertEquals(TeamTrialMemberAccount(true, -1, -1, -1, 0, ""), account())

        storeBytes("team_info", "Ops")
        // This entry supplies the "5" that the TeamTrialAccount below carries.
        storeBytes("7465616D496E666F4D656D62657273436F756E74", "5")
        store("Trial")
        val trial = TeamTrialAccount(true, 30, 720, 43200, 74, "Ops", "5")
        assertEquals(trial, account())
        preferences.edit().putBoolean("key_account_has_personal_subscription", true)
            .putString("key_team_trial_created_at", date(-10 * day - day / 2))
            .putString("personal_subscription_valid_until", date(30 * day)).commit()
        // With the personal-subscription keys set, the trial is wrapped together with a premium
        // account computed from the same span, 10.5 days back to 30 days ahead.
        assertEquals(TeamTrialWithPremiumAccount(true, PremiumAccount(true, 30, 720, 43200, 74), trial), account())

        // The plan_type value marks the trial part expired, while the stored type Premium keeps
        // the premium part active.
        preferences.edit().putString("plan_type", "Premium Team Trial Expired").commit()
        store("Premium")
        assertEquals(TeamTrialWithPremiumAccount(true, PremiumAccount(true, 30, 720, 43200, 74),
            TeamTrialAccount(false, -1, -1, -1, 0, "Ops", "5")), account())
        store("GitHub student")
        assertEquals(StudentAccount(true, "Ops"), account())
    }
}
