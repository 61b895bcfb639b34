package com.server.auditor.ssh.client.app;

import android.content.SharedPreferences;

import androidx.biometric.BiometricPrompt;
import androidx.lifecycle.LiveData;

import java.util.Arrays;
import java.util.List;

/**
 * What the signed-in account allows, read from the stored account, and the app's settings.
 */
public final class AppStorage {

    /** The setting behind {@link #isSyncEnabled()}, written by {@link TermiusApplication#setSyncEnabled(boolean)}. */
    static final String SYNC_ENABLED = "sync_enabled";
    /** The setting that keeps screens with secrets out of screenshots and the recent-apps list. */
    public static final String SECURE_WINDOW_ENABLED = "secure_window_enabled";

    private static final List<String> OWNER_TYPES = Arrays.asList("Team owner", "Team owner expired", "Team Trial owner expired");

    private static AppStorage instance;

    private final TermiusStorage storage;
    private BiometricPrompt.CryptoObject cryptoObject;

    private AppStorage(TermiusStorage storage) {
        this.storage = storage;
    }

    static void init(TermiusStorage storage) {
        instance = new AppStorage(storage);
    }

    public static AppStorage getInstance() {
        return instance;
    }

    public SharedPreferences getPreferences() {
        return storage.getInsensitiveKeyValueRepository();
    }

    private String accountType() {
        return storage.getApiKey() == null ? "" : getPreferences().getString("key_account_user_type", "");
    }

    private boolean hasTeam() {
        byte[] team = storage.getTeamInfo();
        return team != null && team.length > 0;
    }

    /** A signed-in account whose plan is paid or on trial and has not expired. */
    public boolean hasProAccess() {
        String type = accountType();
        return !type.isEmpty() && !type.equals("Free") && !type.endsWith("expired");
    }

    /** A signed-in account whose paid plan is active: pro access that is not a trial. */
    public boolean hasActiveSubscription() {
        return hasProAccess() && !accountType().equals("Trial");
    }

    /** The account owns a team, on a plan or on a team trial. */
    public boolean isTeamOwner() {
        String type = accountType();
        return OWNER_TYPES.contains(type) || (type.equals("Trial") && hasTeam());
    }

    /** The account's team plan is active, so its items can be shared with the team. */
    public boolean canShare() {
        return hasProAccess() && hasTeam();
    }

    /** Team and personal items can be told apart only when the account is in a team. */
    public boolean isFilterAvailable() {
        return !accountType().isEmpty() && hasTeam();
    }

    public boolean isSyncEnabled() {
        return storage.getApiKey() != null && getPreferences().getBoolean(SYNC_ENABLED, true);
    }

    public LiveData<Boolean> getSyncState() {
        return storage.isSyncingLiveData();
    }

    public boolean isSecureWindowEnabled() {
        return getPreferences().getBoolean(SECURE_WINDOW_ENABLED, false);
    }

    /** The key that the biometric prompt unlocks; null when none is waiting. */
    public BiometricPrompt.CryptoObject getCryptoObject() {
        return cryptoObject;
    }

    public void setCryptoObject(BiometricPrompt.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }
}
