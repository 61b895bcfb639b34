/*
 * Checks the expiry label and team name that SubscriptionStatePresenter passes to its callback for
 * each kind of account, taking strings from the Robolectric application's resources. Each call
 * appends "label|team", so the expected list holds one entry per call in the same order.
 */
package sync.settings

import com.server.auditor.ssh.client.models.FreeAccount
import com.server.auditor.ssh.client.models.PremiumAccount
import com.server.auditor.ssh.client.models.StudentAccount
import com.server.auditor.ssh.client.models.TeamTrialAccount
import com.server.auditor.ssh.client.models.TeamTrialMemberAccount
import com.server.auditor.ssh.client.models.TeamTrialWithPremiumAccount
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.SubscriptionInfoRepository

@RunWith(RobolectricTestRunner::class)
class SubscriptionStatePresenterTest {

    @Test
    fun eachAccountGetsItsExpiryLabelAndTeamName() {
        val shown = mutableListOf<String>()
        val presenter = SubscriptionStatePresenter(SubscriptionInfoRepository(RuntimeEnvironment.getApplication().resources)) { _, label, team ->
            shown += "$label|$team"
        }
        val expiredTrial = TeamTrialAccount(false, -1, -1, -1, 0, "Ops", "5")
        // The first three labels follow the first non-zero count among the days, hours and minutes
        // arguments: 3 gives days, 0 then 1 gives an hour, 0, 0 then 9 gives minutes.
        presenter.showUserAccountState(TeamTrialAccount(true, 3, 80, 4800, 50, "Ops", "5"))
        presenter.showUserAccountState(TeamTrialMemberAccount(true, 0, 1, 90, 10))
        presenter.showUserAccountState(TeamTrialMemberAccount(true, 0, 0, 9, 1))
        presenter.showUserAccountState(TeamTrialMemberAccount(false, -1, 0, 0, 0))
        presenter.showUserAccountState(expiredTrial)
        // A trial combined with premium gets an empty label even though its trial part has
        // expired.
        presenter.showUserAccountState(TeamTrialWithPremiumAccount(true, PremiumAccount(true, 9, 216, 12960, 90), expiredTrial))
        // A student account puts its school name in the team slot.
        presenter.showUserAccountState(StudentAccount(true, "Uni"))
        presenter.showUserAccountState(FreeAccount())
        assertEquals(listOf("Trial ends in 3 days|", "Trial ends in 1 hour|", "Trial ends in 9 minutes|",
            "Your trial has expired|", "Your trial has expired|", "|", "|Uni", "|"), shown)
    }
}
