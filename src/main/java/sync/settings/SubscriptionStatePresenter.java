/*
 * Turns a UserAccount into one showProfileInfo call on the SubscriptionView. Team-trial accounts
 * get an expiry label and student and teacher accounts get a team name, both read from
 * SubscriptionInfoRepository. The other handled types pass empty strings for both. The nested
 * ProfileUIInfo is a value type holding a single expiry label.
 */
package sync.settings;

import androidx.annotation.NonNull;

import com.server.auditor.ssh.client.models.DisabledAccount;
import com.server.auditor.ssh.client.models.EmptyAccount;
import com.server.auditor.ssh.client.models.FreeAccount;
import com.server.auditor.ssh.client.models.PremiumAccount;
import com.server.auditor.ssh.client.models.StudentAccount;
import com.server.auditor.ssh.client.models.TeacherAccount;
import com.server.auditor.ssh.client.models.TeamMemberAccount;
import com.server.auditor.ssh.client.models.TeamOwnerAccount;
import com.server.auditor.ssh.client.models.TeamTrialAccount;
import com.server.auditor.ssh.client.models.TeamTrialMemberAccount;
import com.server.auditor.ssh.client.models.TeamTrialWithPremiumAccount;
import com.server.auditor.ssh.client.models.UserAccount;

import repository.SubscriptionInfoRepository;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionStatePresenter {



    /**
     * Presenter callback
     */
    public interface SubscriptionView {
        /**
         * A branch with nothing to show passes an empty string for expireInfoLabel or teamName
         * rather than null.
         */
        void showProfileInfo(UserAccount userAccount, String expireInfoLabel, String teamName);
    }

    /**
     * Consulted only for the three team-trial branches and the student and teacher branches of
     * showUserAccountState.
     */
    @NonNull
    private final SubscriptionInfoRepository subscriptionInfoRepository;

    //Callback
    @NonNull
    private final SubscriptionView callback;

    public SubscriptionStatePresenter(
        @NonNull
        SubscriptionInfoRepository subscriptionInfoRepository,
        @NonNull
        SubscriptionView callback
    ) {
        super();

        this.subscriptionInfoRepository = subscriptionInfoRepository;
        this.callback = callback;
    }

    /**
     * Branches are tested in order with instanceof, so if one listed account class extends
     * another, the earlier branch wins. An account matching none of the types makes no callback at
     * all, leaving the view unchanged.
     */
    public void showUserAccountState(@NonNull UserAccount userAccount){
        if (userAccount instanceof DisabledAccount) {
            callback.showProfileInfo(userAccount, "", "");
        } else if (userAccount instanceof EmptyAccount) {
            callback.showProfileInfo(userAccount, "", "");
        } else if (userAccount instanceof PremiumAccount) {
            callback.showProfileInfo(userAccount, "", "");
        } else if (userAccount instanceof TeamTrialAccount) {
            // The second argument is fixed at false for both the trial and the trial-member
            // lookups, while the with-premium lookup takes no such argument.
            var profileUIInfo = subscriptionInfoRepository.getTeamTrialInfo((TeamTrialAccount) userAccount, false);
            callback.showProfileInfo(userAccount, profileUIInfo.getExpireInfoLabel(), "");
        } else if (userAccount instanceof TeamTrialMemberAccount) {
            var profileUIInfo = subscriptionInfoRepository.getTeamTrialMemberInfo((TeamTrialMemberAccount) userAccount, false);
            callback.showProfileInfo(userAccount, profileUIInfo.getExpireInfoLabel(), "");
        } else if (userAccount instanceof TeamTrialWithPremiumAccount) {
            var profileUIInfo = subscriptionInfoRepository.getTeamTrialWithPremiumInfo((TeamTrialWithPremiumAccount) userAccount);
            callback.showProfileInfo(userAccount, profileUIInfo.getExpireInfoLabel(), "");
        } else if (userAccount instanceof TeamMemberAccount) {
            callback.showProfileInfo(userAccount, "", "");
        } else if (userAccount instanceof TeamOwnerAccount) {
            callback.showProfileInfo(userAccount, "", "");
        } else if (userAccount instanceof StudentAccount) {
            // Student and teacher accounts share this lookup, which takes the account uncast, and
            // both pass an empty expiry label.
            var teamName = subscriptionInfoRepository.getTeamName(userAccount);
            callback.showProfileInfo(userAccount, "", teamName);
        } else if (userAccount instanceof TeacherAccount) {
            var teamName = subscriptionInfoRepository.getTeamName(userAccount);
            callback.showProfileInfo(userAccount, "", teamName);
        } else if (userAccount instanceof FreeAccount){
            callback.showProfileInfo(userAccount, "", "");
        }
    }

    /**
     * The constants are declared from days down to EXPIRED, so ordinal() and compareTo follow that
     * sequence.
     */
    public enum ExpirationLevel {
        SEVERAL_DAYS, SEVERAL_HOURS, SEVERAL_MINUTES, EXPIRED
    }

    public static final class ProfileUIInfo {
        @NonNull
        private final String expireInfoLabel;

        public ProfileUIInfo(@NonNull String expireInfoLabel) {
            this.expireInfoLabel = expireInfoLabel;
        }

        public String getExpireInfoLabel() {
            return this.expireInfoLabel;
        }



        /**
         * Equality rests on the label alone. Intrinsics.areEqual is null-safe, so two infos with
         * equal labels compare equal whichever one is the receiver.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ProfileUIInfo)) {
                return false;
            } else {
                var otherInfo = (ProfileUIInfo)other;
                return Intrinsics.areEqual(this.expireInfoLabel, otherInfo.expireInfoLabel);
            }
        }


        /**
         * Hashes the same single field that equals compares, so equal infos always produce equal
         * hash codes.
         */
        public int hashCode() {

            return this.expireInfoLabel.hashCode();
        }


        @NonNull
        public String toString() {
            return "ProfileUIInfo(expireInfoLabel=" + this.expireInfoLabel + ")";
        }
    }
}
