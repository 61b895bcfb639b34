/*
 * Turns the hours and minutes left in a team trial into one profile header label. The three trial
 * getters all pass through info, which uses level to choose days, hours, minutes or expired and
 * then builds the plural string from Resources. The premium variant always passes true for the
 * personal subscription, so its expired label is empty. getTeamName stands apart and finds a name
 * only on student and teacher accounts.
 */
package repository;

import android.content.res.Resources;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.StudentAccount;
import com.server.auditor.ssh.client.models.TeacherAccount;
import com.server.auditor.ssh.client.models.TeamTrialAccount;
import com.server.auditor.ssh.client.models.TeamTrialMemberAccount;
import com.server.auditor.ssh.client.models.TeamTrialWithPremiumAccount;
import com.server.auditor.ssh.client.models.UserAccount;

import sync.settings.SubscriptionStatePresenter.ExpirationLevel;
import sync.settings.SubscriptionStatePresenter.ProfileUIInfo;

/**
 * Builds the trial expiry labels of the profile header and finds an account's team name.
 */
public final class SubscriptionInfoRepository {

    private final Resources resources;

    public SubscriptionInfoRepository(Resources resources) {
        this.resources = resources;
    }

    public ProfileUIInfo getTeamTrialInfo(TeamTrialAccount account, boolean hasPersonalSubscription) {
        return info(account.getHoursToRenewal(), account.getMinutesToRenewal(), hasPersonalSubscription);
    }

    public ProfileUIInfo getTeamTrialMemberInfo(TeamTrialMemberAccount account, boolean hasPersonalSubscription) {
        return info(account.getHoursToRenewal(), account.getMinutesToRenewal(), hasPersonalSubscription);
    }

    /**
     * The personal subscription outlives the team trial, so an ended trial needs no label.
     */
    public ProfileUIInfo getTeamTrialWithPremiumInfo(TeamTrialWithPremiumAccount account) {
        return getTeamTrialInfo(account.getTeamTrialAccount(), true);
    }

    public String getTeamName(UserAccount account) {
        if (account instanceof StudentAccount) {
            return ((StudentAccount) account).getTeamName();
        } else if (account instanceof TeacherAccount) {
            return ((TeacherAccount) account).getTeamName();
        }
        // Every other account type, and null, gets an empty name.
        return "";
    }

    private ProfileUIInfo info(long hours, long minutes, boolean hasPersonalSubscription) {
        switch (level(hours, minutes)) {
            case SEVERAL_DAYS:
                // Days are rounded down: 47 hours gives 1 day and 48 gives 2.
                int days = (int) (hours / 24);
                return new ProfileUIInfo(resources.getQuantityString(R.plurals.trial_ends_in_days, days, days));
            case SEVERAL_HOURS:
                return new ProfileUIInfo(resources.getQuantityString(R.plurals.trial_ends_in_hours, (int) hours, (int) hours));
            case SEVERAL_MINUTES:
                // Reached only when hours is 0 or less and minutes is above 0.
                return new ProfileUIInfo(resources.getQuantityString(R.plurals.trial_ends_in_minutes, (int) minutes, (int) minutes));
            default:
                // EXPIRED ends here. With a personal subscription the label is empty, so the trial
                // shows no text.
                return new ProfileUIInfo(hasPersonalSubscription ? "" : resources.getString(R.string.trial_expired));
        }
    }

    private static ExpirationLevel level(long hours, long minutes) {
        // Units are tested from largest to smallest. For example, 24 hours with 0 minutes gives
        // days, and 0 hours with 5 minutes gives minutes. Zero or negative values in both give
        // expired.
        if (hours >= 24) {
            return ExpirationLevel.SEVERAL_DAYS;
        } else if (hours > 0) {
            return ExpirationLevel.SEVERAL_HOURS;
        } else if (minutes > 0) {
            return ExpirationLevel.SEVERAL_MINUTES;
        }
        return ExpirationLevel.EXPIRED;
    }
}
