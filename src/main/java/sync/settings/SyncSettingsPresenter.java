/*
 * Reads sync, lock, two-factor and account settings from TermiusStorage, the UserAccountRepository
 * key-value store and InfoMessagesRepository, and pushes each result to a SyncView method. Most
 * public methods are a read followed by one callback and can be called in any order. The only
 * writer, setUseSyncKeysAndPasswords, stores a flag, sends the settings through SyncServiceHelper
 * and marks five config tables as update failed.
 */
package sync.settings;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.app.UserAccountRepository;
import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;
import com.server.auditor.ssh.client.synchronization.api.models.SASettings;

import avatars.AvatarsCacheRepository;

import repository.InfoMessagesRepository;

import kotlin.jvm.internal.Intrinsics;

public final class SyncSettingsPresenter {

    /**
     * Presenter callback
     */
    public interface SyncView {
        /**
         * Receives null when there is no user id or no cached avatar.
         */
        void showAvatar(Uri uri);
        /**
         * freeTeamSeats here is the count derived by InfoMessagesRepository, not the raw value
         * passed to showAccountInfo.
         */
        void showAccountInfoText(int freeTeamSeats, String emailText);
        void showDeviceNameText(String deviceName);
        void showStatusText(String statusText);
        void showLastSyncTimeText(String lastSyncTime);
        void showInfoMessage(String message);
        void showApiKey(String apiKey);
        void setSyncKeysEnabled(boolean isEnabled);
        void showLockScreen();
        void showLockPin();
        void showFingerprintDisabled();
        void showPinEnabled();
        void showTwoFactorSetup(boolean isChecked);
        void showTwoFactorDisabled(boolean isChecked);
        void showSyncStarted();
        void showVerifyEmail();
        void showSyncKeysEnabled();
        void showSyncKeysDisabled();
        void showPasswordSyncEnabled();
        void showPasswordSyncDisabled();
        void setSyncInProgress(boolean isInProgress);
    }

    //Dependencies
    @NonNull
    private final TermiusStorage termiusStorage;
    /**
     * Read through string keys with defaults: settingsTwoFactorEnabled and sync_in_progress fall
     * back to false when absent, and use_sync_keys_and_passwords falls back to true.
     */
    @NonNull
    private final UserAccountRepository insensitiveKeyValueRepository;
    @NonNull
    private final SyncServiceHelper syncServiceHelper;
    @NonNull
    private final SshConfigDBAdapter sshConfigDBAdapter;
    @NonNull
    private final SshConfigIdentityDBAdapter sshConfigIdentityDBAdapter;
    @NonNull
    private final TelnetConfigDBAdapter telnetConfigDBAdapter;
    @NonNull
    private final TelnetConfigIdentityDBAdapter telnetConfigIdentityDBAdapter;
    @NonNull
    private final ProxyDBAdapter proxyDBAdapter;
    @NonNull
    private final AvatarsCacheRepository avatarsCacheRepository;
    @NonNull
    private final InfoMessagesRepository infoMessagesRepository;

    //Callback
    @NonNull
    private final SyncView callback;

    public SyncSettingsPresenter(
            @NonNull TermiusStorage termiusStorage,
            @NonNull UserAccountRepository insensitiveKeyValueRepository,
            @NonNull SyncServiceHelper syncServiceHelper,
            @NonNull SshConfigDBAdapter sshConfigDBAdapter,
            @NonNull SshConfigIdentityDBAdapter sshConfigIdentityDBAdapter,
            @NonNull TelnetConfigDBAdapter telnetConfigDBAdapter,
            @NonNull TelnetConfigIdentityDBAdapter telnetConfigIdentityDBAdapter,
            @NonNull ProxyDBAdapter proxyDBAdapter,
            @NonNull AvatarsCacheRepository avatarsCacheRepository,
            @NonNull InfoMessagesRepository infoMessagesRepository,
            @NonNull SyncView callback) {
        super();
        this.termiusStorage = termiusStorage;
        this.insensitiveKeyValueRepository = insensitiveKeyValueRepository;
        this.syncServiceHelper = syncServiceHelper;
        this.sshConfigDBAdapter = sshConfigDBAdapter;
        this.sshConfigIdentityDBAdapter = sshConfigIdentityDBAdapter;
        this.telnetConfigDBAdapter = telnetConfigDBAdapter;
        this.telnetConfigIdentityDBAdapter = telnetConfigIdentityDBAdapter;
        this.proxyDBAdapter = proxyDBAdapter;
        this.avatarsCacheRepository = avatarsCacheRepository;
        this.infoMessagesRepository = infoMessagesRepository;
        this.callback = callback;
    }

    /**
     * isChecked is passed through unchanged, and only the stored two-factor flag decides which
     * callback receives it.
     */
    public void showTwoFactorState(boolean isChecked){
        boolean twoFactorEnabled = insensitiveKeyValueRepository.getBoolean("settingsTwoFactorEnabled", false);
        if (twoFactorEnabled) {
            callback.showTwoFactorSetup(isChecked);
        } else {
            callback.showTwoFactorDisabled(isChecked);
        }
    }

    public void showLockState(){
        if (termiusStorage.isPinLockEnabled()){
            callback.showLockPin();
        } else {
            callback.showLockScreen();
        }
    }

    public void showBiometricState(){
        if (termiusStorage.isBiometricEnabled()) {
            callback.showPinEnabled();
        } else {
            callback.showFingerprintDisabled();
        }
    }

    public void showVerifyEmailIfIdle(){
        // LiveData.getValue returns null until a value has been set, so an unset syncing state
        // counts as idle and the view is still told to verify email.
        Boolean isSyncing = termiusStorage.isSyncingLiveData().getValue();

        if (isSyncing == null || !isSyncing){
            callback.showVerifyEmail();
        }
    }

    public void showSyncInProgressState(){
        callback.setSyncInProgress(insensitiveKeyValueRepository.getBoolean("sync_in_progress", false));
    }

    /**
     * Uses the same idle test as showVerifyEmailIfIdle. It only notifies the view and does not
     * itself call SyncServiceHelper.
     */
    public void startSyncIfIdle(){
        Boolean isSyncing = termiusStorage.isSyncingLiveData().getValue();

        if (isSyncing == null || !isSyncing){
            callback.showSyncStarted();
        }
    }

    public void showSyncKeysState(){
        // Reads the same key and default as showSyncKeysAndPasswordsState, but it picks between
        // two callbacks instead of passing the boolean.
        boolean useSyncKeysAndPasswords =  insensitiveKeyValueRepository.getBoolean("use_sync_keys_and_passwords", true);
        if (useSyncKeysAndPasswords) {
            callback.showSyncKeysEnabled();
        } else {
            callback.showSyncKeysDisabled();
        }
    }

    public void showPasswordSyncState(){
        if (termiusStorage.isPasswordSyncEnabled()) {
            callback.showPasswordSyncEnabled();
        } else {
            callback.showPasswordSyncDisabled();
        }
    }

    public void showLastSyncTime(){
        String lastSyncTime = insensitiveKeyValueRepository.getString("last_sync_datetime", "");
        // Guarantees the view a non-null string even if getString returns null.
        if (lastSyncTime == null) lastSyncTime = "";

        callback.showLastSyncTimeText(lastSyncTime);
    }

    public void showInfoMessageById(int resId){
        String infoMessage = infoMessagesRepository.getInfoMessage(resId);
        // Unlike the default and alternate messages, this one is compared with the empty string
        // before reaching the view.
        if (!Intrinsics.areEqual(infoMessage, "")){
            callback.showInfoMessage(infoMessage);
        }
    }

    public void showDefaultInfoMessage(){
        callback.showInfoMessage(infoMessagesRepository.getDefaultInfoMessage());
    }

    public void showAlternateInfoMessage(){
        callback.showInfoMessage(infoMessagesRepository.getAlternateInfoMessage());
    }

    /**
     * The stored ApiKey is handed to InfoMessagesRepository as read, and the presenter never
     * inspects it.
     */
    public void showApiKeyInfo(){
        ApiKey apiKey = termiusStorage.getApiKey();
        String apiKeyInfo = infoMessagesRepository.getApiKeyInfo(apiKey);
        callback.showApiKey(apiKeyInfo);
    }

    public void showSyncKeysAndPasswordsState(){
        callback.setSyncKeysEnabled(insensitiveKeyValueRepository.getBoolean("use_sync_keys_and_passwords", true));
    }

    /**
     * freeTeamSeats is not shown directly. The repository derives the displayed count from it and
     * the stored user id, which is an Integer and may be null.
     */
    public void showAccountInfo(int freeTeamSeats){
        ApiKey apiKey = termiusStorage.getApiKey();
        Integer userId = termiusStorage.getUserId();
        String emailString = infoMessagesRepository.getEmailText(apiKey);
        int freeSeatsAfterWorkspaceDeleting = infoMessagesRepository.getFreeSeatsAfterWorkspaceDeleting(userId, freeTeamSeats);

        callback.showAccountInfoText(freeSeatsAfterWorkspaceDeleting, emailString);
    }

    /**
     * Every path makes exactly one showAvatar call. A null Uri is sent both
     * when there is no user id and when no avatar is cached for the user.
     */
    public void loadAvatar() {
        Integer userId = termiusStorage.getUserId();
        if (userId != null){
            boolean isAvatarSet = avatarsCacheRepository.hasAvatar(userId);
            if (isAvatarSet){
                callback.showAvatar(avatarsCacheRepository.getAvatarUri(userId));
            } else {
                callback.showAvatar(null);
            }
        }

        // Acts as the else of the block above: userId is a local that is not reassigned between
        // the two tests, so only one of them runs.
        if (userId == null){
            callback.showAvatar(null);
        }
    }

    /**
     * Starts from the generic status text and replaces it only when the PIN lock is on, in which
     * case the two-factor flag picks the enabled or disabled text. For example, with the PIN lock
     * off and two-factor on, the generic text is still shown.
     */
    public void showTwoFactorStatusText(){
        String status = infoMessagesRepository.getStatusText();

        if (termiusStorage.isPinLockEnabled()){
            if (insensitiveKeyValueRepository.getBoolean("settingsTwoFactorEnabled", false)) {
                status = infoMessagesRepository.getTwoFactorEnabledStatusText();
            } else {
                status = infoMessagesRepository.getTwoFactorDisabledStatusText();
            }
        }
        callback.showStatusText(status);
    }

    public void setUseSyncKeysAndPasswords(boolean useSyncKeysAndPasswords){
        // Nothing happens when the stored flag already equals the argument, so repeated calls with
        // the same value send no settings and mark no tables.
        if (insensitiveKeyValueRepository.getBoolean("use_sync_keys_and_passwords", true) != useSyncKeysAndPasswords) {
            insensitiveKeyValueRepository.edit()
                    .putBoolean("use_sync_keys_and_passwords", useSyncKeysAndPasswords)
                    .apply();

            // Runs after the flag is written, and only when it changed, so each real change sends
            // the settings once.
            syncServiceHelper.putSettings(new SASettings(termiusStorage.getSettings()));

            // Each of the five config adapters (SSH, SSH identity, Telnet, Telnet identity, proxy)
            // marks its table using the database from TermiusStorage.getInstance(), not from the
            // termiusStorage field.
            sshConfigDBAdapter.markTableAsUpdateFailed(TermiusStorage.getInstance().getDatabase());
            sshConfigIdentityDBAdapter.markTableAsUpdateFailed(TermiusStorage.getInstance().getDatabase());
            telnetConfigDBAdapter.markTableAsUpdateFailed(TermiusStorage.getInstance().getDatabase());
            telnetConfigIdentityDBAdapter.markTableAsUpdateFailed(TermiusStorage.getInstance().getDatabase());
            proxyDBAdapter.markTableAsUpdateFailed(TermiusStorage.getInstance().getDatabase());
        }
    }

    /**
     * Routed through the setter, so if the flag is already true nothing is written, sent or
     * marked.
     */
    public void enableSyncKeysAndPasswords(){
        setUseSyncKeysAndPasswords(true);
    }

    /**
     * Only forwards to SyncServiceHelper and makes no SyncView call itself.
     */
    public void requestVerifyEmail(){
        syncServiceHelper.requestVerifyEmail();
    }
}
