/*
 * Builds the matching UserAccount subtype from stored type strings, period dates and byte entries,
 * and publishes it through LiveData. refreshUserAccount computes the first account on a background
 * coroutine, posts it, and only then registers a preference listener. From then on, changes to
 * key_account_now or key_account_user_type trigger a rebuild. stop only detaches that listener.
 * Time-left values are measured either from the stored key_account_now date or from the device
 * clock. Some expired types may first call the callback on the Main dispatcher.
 */
package app.account

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.app.UserAccountRepository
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.AppLogger
import storage.KeyValueStorage
import app.ui.util.DateParser
import java.text.ParseException

class UserAccountInteractorImpl(
    private val userAccountRepository: UserAccountRepository,
    private val keyValueStorage: KeyValueStorage,
    private val termiusStorage: TermiusStorage,
    private val callback: UserAccountInteractor.UserAccountCallback,
) : UserAccountInteractor {

    /**
     * Starts as DisabledAccount so observers get a value before the first refresh. Later values
     * arrive by postValue from Default-pool coroutines.
     */
    private val accountLiveData: MutableLiveData<UserAccount> = MutableLiveData(DisabledAccount())
    private val preferenceListener: SharedPreferences.OnSharedPreferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            if (key == "key_account_now" || key == "key_account_user_type") {
                // Drops the refresh still running before starting a new one. Cancellation is
                // cooperative, so an older job stops only at a suspension point, such as the
                // withContext in handleGetTrialStatusRequest.
                refreshJob?.cancel()
                refreshJob = scope.launch {
                    val account = createSpecificUserAccount()
                    accountLiveData.postValue(account)
                    // A null refreshJob marks that no refresh is running; both refresh paths write
                    // this field.
                    refreshJob = null
                }
            }
        }

    /**
     * The SupervisorJob keeps one failed refresh from cancelling the scope, so later launches
     * still run.
     */
    private val supervisorJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + supervisorJob)

    private var refreshJob: Job? = null

    /**
     * Detaches only the listener; the scope and any refresh already launched are left running.
     */
    override fun stop() {
        userAccountRepository.unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    override fun refreshUserAccount() {
        // Unlike the listener path, this launch does not cancel a refresh already in flight before
        // replacing refreshJob.
        refreshJob = scope.launch {
            val account = createSpecificUserAccount()
            accountLiveData.postValue(account)

            refreshJob = null

            // The listener is registered after the first post, so preference changes before that
            // point start no rebuild. Calling refresh again registers the same listener object
            // again.
            userAccountRepository.registerOnSharedPreferenceChangeListener(preferenceListener)
        }
    }

    override fun getUserAccount(): LiveData<UserAccount> {
        return accountLiveData
    }

    /**
     * Maps each known type string to its UserAccount subtype. Unknown or empty types give
     * DisabledAccount, and expired variants carry -1 millis with zero hours, minutes and percent.
     * Suspends only through handleGetTrialStatusRequest.
     */
    private suspend fun createSpecificUserAccount(): UserAccount {
        val accountType = userAccountRepository.getString("key_account_user_type", "")
        val hasPersonalSubscription = userAccountRepository.getBoolean("key_account_has_personal_subscription", false)
        val createdAt = userAccountRepository.getString("key_user_account_period_from", "").orEmpty()
        val validUntil = userAccountRepository.getString("key_user_account_period_until", "").orEmpty()
        val storedKeyBytes = keyValueStorage.getBytes("6170695F757365726E616D65", emptyByteArray)
        // This check runs before the type switch, so an empty entry yields EmptyAccount whatever
        // the stored type is.
        if (storedKeyBytes.isEmpty()) {
            return EmptyAccount()
        }

        when (accountType) {
            "Premium" -> {
                val planType = termiusStorage.getPlanType()
                // Premium depends on the plan type stored in termiusStorage; see getTrialAccount.
                return getTrialAccount(planType)
            }

            "Premium expired" -> {
                return PremiumAccount(false, -1, 0, 0, 0)
            }

            "Trial" -> {
                val leftTime = millisLeft(validUntil)
                val leftHours = hoursLeft(validUntil)
                val leftMinutes = minutesLeft(validUntil)
                val timeLeftPercent = accountPeriodPercent(createdAt, validUntil)
                // Null team info becomes an empty byte array and so an empty name, which selects
                // the member branch below.
                val teamName = String(termiusStorage.getTeamInfo() ?: emptyByteArray, Charsets.UTF_8)
                val teamExtraInfo = String(keyValueStorage.getBytes("7465616D496E666F4D656D62657273436F756E74", emptyByteArray), Charsets.UTF_8)

                // With no team name the user is a trial member. Otherwise the team trial is
                // returned alone, or wrapped with a personal premium period when
                // hasPersonalSubscription is set.
                return if (teamName.isEmpty()) {
                    TeamTrialMemberAccount(true, leftTime, leftHours, leftMinutes, timeLeftPercent, teamName)
                } else {
                    val teamTrialAccount = TeamTrialAccount(true, leftTime, leftHours, leftMinutes, timeLeftPercent, teamName, teamExtraInfo)
                    if (hasPersonalSubscription) {
                        // The personal period runs from key_team_trial_created_at to the personal
                        // valid-until value, not over the account period dates.
                        val trialCreatedAt = userAccountRepository.getString("key_team_trial_created_at", "").orEmpty()
                        val trialValidUntil = termiusStorage.getPersonalSubscriptionValidUntil()
                        val subscriptionLeftTime = millisLeft(trialValidUntil)
                        val subscriptionLeftHours = hoursLeft(trialValidUntil)
                        val subscriptionLeftMinutes = minutesLeft(trialValidUntil)
                        val subscriptionTimeLeftPercent = accountPeriodPercent(trialCreatedAt, trialValidUntil)
                        val premiumAccount = PremiumAccount(true, subscriptionLeftTime, subscriptionLeftHours, subscriptionLeftMinutes, subscriptionTimeLeftPercent)
                        TeamTrialWithPremiumAccount(true, premiumAccount, teamTrialAccount)
                    } else {
                        teamTrialAccount
                    }
                }
            }

            "Trial expired" -> {
                // May call onTrialExpired on Main before the expired account is built and
                // returned.
                handleGetTrialStatusRequest()
                return TeamTrialMemberAccount(false, -1, 0, 0, 0)
            }

            "Team Trial owner expired" -> {
                // Mapped exactly like "Team owner expired" below.
                val teamName = String(termiusStorage.getTeamInfo() ?: emptyByteArray, Charsets.UTF_8)
                return TeamOwnerAccount(false, -1, 0, 0, 0, teamName)
            }

            "Team member" -> {
                val leftTime = millisLeft(validUntil)
                val leftHours = hoursLeft(validUntil)
                val leftMinutes = minutesLeft(validUntil)
                val timeLeftPercent = accountPeriodPercent(createdAt, validUntil)
                val teamName = String(termiusStorage.getTeamInfo() ?: emptyByteArray, Charsets.UTF_8)
                val teamOwner = String(termiusStorage.getTeamOwner() ?: emptyByteArray, Charsets.UTF_8)

                return TeamMemberAccount(true, leftTime, leftHours, leftMinutes, timeLeftPercent, teamName, teamOwner)
            }

            "Team member expired" -> {
                val teamName = String(termiusStorage.getTeamInfo() ?: emptyByteArray, Charsets.UTF_8)
                val teamOwner = String(termiusStorage.getTeamOwner() ?: emptyByteArray, Charsets.UTF_8)
                return TeamMemberAccount(false, -1, 0, 0, 0, teamName, teamOwner)
            }

            "Team owner" -> {
                val leftTime = millisLeft(validUntil)
                val leftHours = hoursLeft(validUntil)
                val leftMinutes = minutesLeft(validUntil)
                val timeLeftPercent = accountPeriodPercent(createdAt, validUntil)
                val teamName = String(termiusStorage.getTeamInfo() ?: emptyByteArray, Charsets.UTF_8)

                return TeamOwnerAccount(true, leftTime, leftHours, leftMinutes, timeLeftPercent, teamName)
            }

            "Team owner expired" -> {
                val teamName = String(termiusStorage.getTeamInfo() ?: emptyByteArray, Charsets.UTF_8)

                return TeamOwnerAccount(false, -1, 0, 0, 0, teamName)
            }

            "GitHub student" -> {
                // Student and teacher ids come from the same team-info bytes as team names.
                val studentId = String(termiusStorage.getTeamInfo() ?: emptyByteArray, Charsets.UTF_8)
                return StudentAccount(true, studentId)
            }

            "GitHub student expired" -> {
                handleGetTrialStatusRequest()
                val studentId = String(termiusStorage.getTeamInfo() ?: emptyByteArray, Charsets.UTF_8)

                return StudentAccount(false, studentId)
            }

            "GitHub teacher" -> {
                val teacherId = String(termiusStorage.getTeamInfo() ?: emptyByteArray, Charsets.UTF_8)
                return TeacherAccount(true, teacherId)
            }

            "GitHub teacher expired" -> {
                handleGetTrialStatusRequest()
                val teacherId = String(termiusStorage.getTeamInfo() ?: emptyByteArray, Charsets.UTF_8)

                return TeacherAccount(false, teacherId)
            }

            "Free" -> {
                return FreeAccount()
            }

            "" -> {
                return DisabledAccount()
            }

            else -> return DisabledAccount()
        }
    }

    /**
     * For plan "Premium Team Trial Expired", returns an active personal PremiumAccount paired with
     * an inactive team trial whose counters are -1 and percent 0. Any other plan gives a plain
     * PremiumAccount over the account period dates.
     */
    private fun getTrialAccount(planType: String): UserAccount {
        return if (planType == "Premium Team Trial Expired") {
            val trialCreatedAt = userAccountRepository.getString("key_team_trial_created_at", "") as String
            val trialValidUntil = termiusStorage.getPersonalSubscriptionValidUntil()
            val leftTime = millisLeft(trialValidUntil)
            val leftHours = hoursLeft(trialValidUntil)
            val leftMinutes = minutesLeft(trialValidUntil)
            val timeLeftPercent = accountPeriodPercent(trialCreatedAt, trialValidUntil)
            val personalAccount = PremiumAccount(true, leftTime, leftHours, leftMinutes, timeLeftPercent)

            val teamInfoName = String(termiusStorage.getTeamInfo() ?: emptyByteArray, Charsets.UTF_8)
            val teamExtraInfo = String(keyValueStorage.getBytes("7465616D496E666F4D656D62657273436F756E74", emptyByteArray), Charsets.UTF_8)
            val trialAccount = TeamTrialAccount(
                false,
                -1,
                -1,
                -1,
                0,
                teamInfoName,
                teamExtraInfo)
            TeamTrialWithPremiumAccount(true, personalAccount, trialAccount)
        } else {
            val createdAt = userAccountRepository.getString("key_user_account_period_from", "") as String
            val validUntil = userAccountRepository.getString("key_user_account_period_until", "") as String
            val leftTime = millisLeft(validUntil)
            val leftHours = hoursLeft(validUntil)
            val leftMinutes = minutesLeft(validUntil)
            val timeLeftPercent = accountPeriodPercent(createdAt, validUntil)
            return PremiumAccount(true, leftTime, leftHours, leftMinutes, timeLeftPercent)
        }
    }

    /**
     * Counts whole hours from a start to validUntil. The start is the parsed key_account_now date,
     * or the device clock when that value is empty. Example: ends 90 minutes apart give 5,400,000
     * ms, and /1000/3600 gives 1. Returns -1 when the difference is zero or negative or a date
     * fails to parse.
     */
    private fun hoursLeft(validUntil: String): Long {
        val createdAt = userAccountRepository.getString("key_account_now", "") as String
        var hours: Long = -1

        try {
            val end: Long
            val start: Long
            if (createdAt.isEmpty()) {
                end = DateParser.parseDate(validUntil)
                start = System.currentTimeMillis()
            } else {
                end = DateParser.parseDate(validUntil)
                start = DateParser.parseDate(createdAt)
            }
            val diff = end - start
            // A zero or negative gap leaves the -1 default.
            if (diff > 0) {
                hours = diff / 1000 / 3600
            }
        } catch (e: ParseException) {
            AppLogger.logException(e)
        }
        return hours
    }

    /**
     * Uses the same start rule as hoursLeft but counts total minutes, not the remainder after
     * hours. The same 90-minute gap gives 90 here and 1 from hoursLeft.
     */
    private fun minutesLeft(validUntil: String): Long {
        val createdAt = userAccountRepository.getString("key_account_now", "") as String
        var minutes: Long = -1

        try {
            val end: Long
            val start: Long
            if (createdAt.isEmpty()) {
                end = DateParser.parseDate(validUntil)
                start = System.currentTimeMillis()
            } else {
                end = DateParser.parseDate(validUntil)
                start = DateParser.parseDate(createdAt)
            }
            val diff = end - start
            if (diff > 0) {
                minutes = diff / 1000 / 60
            }
        } catch (e: ParseException) {
            AppLogger.logException(e)
        }
        return minutes
    }

    /**
     * Uses the same start rule. An empty validUntil returns -1 without parsing. A positive
     * difference is passed through DateParser.convertTimeLeft and its result returned unchanged.
     */
    private fun millisLeft(validUntil: String): Long {
        val createdAt = userAccountRepository.getString("key_account_now", "") as String
        var millis: Long = -1
        if (validUntil.isNotEmpty()) {
            try {
                val diff: Long
                diff = if (createdAt.isEmpty()) {
                    DateParser.parseDate(validUntil) - System.currentTimeMillis()
                } else {
                    DateParser.parseDate(validUntil) - DateParser.parseDate(createdAt)
                }
                if (diff > 0) {
                    millis = DateParser.convertTimeLeft(diff)
                }
            } catch (e: ParseException) {
                AppLogger.logException(e)
            }
        }
        return millis
    }

    /**
     * Calls onTrialExpired only when IS_TRIAL_PROMO_SHOWED is false and the stored period end is
     * at or before now. The end date goes through parseDateSafely, so no ParseException is caught
     * here.
     */
    private suspend fun handleGetTrialStatusRequest() {
        val createdAt = userAccountRepository.getString("key_user_account_period_until", "") as String
        val endTrialTime = DateParser.parseDateSafely(createdAt)
        val currentTime = System.currentTimeMillis()
        val isTrialPromoShowed = userAccountRepository.getBoolean("IS_TRIAL_PROMO_SHOWED", false)

        if (!isTrialPromoShowed && endTrialTime <= currentTime) {
            // Runs the callback on the main thread and suspends this refresh until it returns.
            withContext(Dispatchers.Main) {
                callback.onTrialExpired()
            }
        }
    }

    // Share of the subscription period still left, in percent; 100 when the start date is empty or unparsable.
    private fun accountPeriodPercent(subscriptionCreatedAtDate: String, subscriptionValidUntilDate: String): Int {
        var periodLeftInPercents = 100
        try {
            if (subscriptionCreatedAtDate.isNotEmpty()) {
                // One clock reading serves both spans, so together they add up to the full period
                // exactly.
                val currentTimeInMs = System.currentTimeMillis()
                val timeFromCreateToCurrentTimeInMs =
                    currentTimeInMs - DateParser.parseDate(subscriptionCreatedAtDate)
                val timeFromCurrentTimeToValidUntilInMs =
                    DateParser.parseDate(subscriptionValidUntilDate) - currentTimeInMs
                val fullPeriodTimeInMs =
                    timeFromCreateToCurrentTimeInMs + timeFromCurrentTimeToValidUntilInMs
                // The condition reduces to the remaining span being positive. Example: created 30
                // days ago and ending in 10 days gives 10*100/40 = 25. A period already past gives
                // 0, and a parse failure keeps the initial 100.
                periodLeftInPercents = if (fullPeriodTimeInMs - timeFromCreateToCurrentTimeInMs > 0) {
                    (timeFromCurrentTimeToValidUntilInMs * 100.0f / fullPeriodTimeInMs).toInt()
                } else {
                    0
                }
            }
        } catch (parseEx: ParseException) {
            AppLogger.logException(parseEx)
        }
        return periodLeftInPercents
    }

    companion object {
        /**
         * Shared fallback for absent byte entries and null team info.
         */
        private val emptyByteArray = byteArrayOf()
    }
}
