/*
 * Updates the account screen for a received user account. The account's concrete type chooses the
 * view method and whether the sync button is enabled, and then sync state is refreshed.
 * EmptyAccount and unmatched types leave the screen unchanged. If the account types share a
 * hierarchy, the order of the is-checks matters, because Kotlin takes the first matching branch.
 */
package com.server.auditor.ssh.client.presenters.account

import app.onboarding.AccountStartScreenView
import com.server.auditor.ssh.client.models.DisabledAccount
import com.server.auditor.ssh.client.models.EmptyAccount
import com.server.auditor.ssh.client.models.FreeAccount
import com.server.auditor.ssh.client.models.PremiumAccount
import com.server.auditor.ssh.client.models.StudentAccount
import com.server.auditor.ssh.client.models.TeacherAccount
import com.server.auditor.ssh.client.models.TeamMemberAccount
import com.server.auditor.ssh.client.models.TeamOwnerAccount
import com.server.auditor.ssh.client.models.TeamTrialAccount
import com.server.auditor.ssh.client.models.TeamTrialMemberAccount
import com.server.auditor.ssh.client.models.TeamTrialWithPremiumAccount
import com.server.auditor.ssh.client.models.UserAccount

internal class ProfileDataReceivedHandler(
    private val account: UserAccount,
    private val presenter: AccountStartScreenPresenter,
    private val teamName: String
) {
    /**
     * A getter that reads the presenter's view state on each access instead of caching it.
     */
    private val view: AccountStartScreenView
        get() = presenter.viewState

    fun handle() {
        // The sync button is enabled for trial, trial member, student, teacher and free accounts,
        // and disabled for disabled, team member, team owner and trial-with-premium accounts. For
        // premium accounts it depends on pro mode.
        when (account) {
            is DisabledAccount -> {
                presenter.setSyncButtonEnabled(false)
                view.showDisabledAccount()
                presenter.refreshSyncState()
            }
            is EmptyAccount -> { }
            is PremiumAccount -> {
                // Pro mode turns sync off: for example, isProModeActive true gives
                // setSyncButtonEnabled(false) and showPremiumAccount(true, teamName).
                val isProMode = account.isProModeActive
                presenter.setSyncButtonEnabled(!isProMode)
                view.showPremiumAccount(isProMode, teamName)
                presenter.refreshSyncState()
            }
            is TeamTrialAccount -> {
                presenter.setSyncButtonEnabled(true)
                view.showTrialAccount(teamName)
                presenter.refreshSyncState()
            }
            is TeamTrialMemberAccount -> {
                presenter.setSyncButtonEnabled(true)
                // Only a trial member with pro mode sees the team-trial view; otherwise the screen
                // looks like a free account, though sync stays enabled.
                if (account.isProModeActive) {
                    view.showTeamTrialMember(teamName)
                } else {
                    view.showFreeAccount()
                }
                presenter.refreshSyncState()
            }
            is TeamTrialWithPremiumAccount -> {
                presenter.setSyncButtonEnabled(false)
                view.showTrialWithPremium(teamName)
                presenter.refreshSyncState()
            }
            is TeamMemberAccount -> {
                // Team members are shown with their team owner instead of the team name.
                val owner = account.teamOwner
                presenter.setSyncButtonEnabled(false)
                view.showTeamMember(owner)
                presenter.refreshSyncState()
            }
            is TeamOwnerAccount -> {
                presenter.setSyncButtonEnabled(false)
                view.showTeamOwner(teamName)
                presenter.refreshSyncState()
            }
            is StudentAccount -> {
                presenter.setSyncButtonEnabled(true)
                view.showStudent(teamName)
                presenter.refreshSyncState()
            }
            is TeacherAccount -> {
                presenter.setSyncButtonEnabled(true)
                view.showTeacher(teamName)
                presenter.refreshSyncState()
            }
            is FreeAccount -> {
                presenter.setSyncButtonEnabled(true)
                view.showFreeAccount()
                presenter.refreshSyncState()
            }
            else -> { }
        }
        // Runs after every branch, including empty and unmatched accounts.
        presenter.syncSettings.loadAvatar()
    }
}
