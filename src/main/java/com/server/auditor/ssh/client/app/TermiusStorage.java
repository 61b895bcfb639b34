/*
 * Holds the app's stored state as one process-wide instance, which TermiusApplication creates
 * through init. It keeps three stores: a preferences repository for plain account and settings
 * values, a byte-valued KeyValueStorage for the API key and team data, and the SQLite database.
 * AppStorage and the table adapters reach it through getInstance, which returns null before init.
 * The stored username bytes decide whether an account is signed in, and a LiveData flag carries
 * whether a sync is running.
 */
package com.server.auditor.ssh.client.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import storage.KeyValueStorage;

/**
 * The app's stored state: the account and settings preferences, the secret byte values and the
 * local database.
 */
public final class TermiusStorage {

    /**
     * The key under which the account's username bytes are stored; getApiKey treats an empty value
     * as signed out.
     */
    public static final String API_USERNAME = "6170695F757365726E616D65";
    public static final String API_KEY = "api_key";
    private static final String USE_SYNC_KEYS_AND_PASSWORDS = "use_sync_keys_and_passwords";

    private static TermiusStorage instance;

    private final UserAccountRepository insensitiveKeyValueRepository;
    private final KeyValueStorage keyValueStorage;
    private final DatabaseHelper databaseHelper;
    /**
     * Written by setSyncing and read through isSyncingLiveData, which AppStorage.getSyncState
     * returns; it holds no value until the first post.
     */
    private final MutableLiveData<Boolean> syncing = new MutableLiveData<>();

    private TermiusStorage(Context context) {
        insensitiveKeyValueRepository = new UserAccountRepository(
                context.getSharedPreferences("insensitive_key_value", Context.MODE_PRIVATE));
        keyValueStorage = new KeyValueStorage(context.getSharedPreferences("key_value", Context.MODE_PRIVATE));
        databaseHelper = new DatabaseHelper(context);
    }

    static void init(Context context) {
        instance = new TermiusStorage(context);
    }

    public static TermiusStorage getInstance() {
        return instance;
    }

    public UserAccountRepository getInsensitiveKeyValueRepository() {
        return insensitiveKeyValueRepository;
    }

    public KeyValueStorage getKeyValueStorage() {
        return keyValueStorage;
    }

    public SQLiteDatabase getDatabase() {
        // SQLiteOpenHelper opens the file and runs DatabaseHelper.onCreate on first use, so the
        // first call may create every table.
        return databaseHelper.getWritableDatabase();
    }

    public LiveData<Boolean> isSyncingLiveData() {
        return syncing;
    }

    public void setSyncing(boolean isSyncing) {
        // postValue lets a background thread report the state; observers receive it later on the
        // main thread.
        syncing.postValue(isSyncing);
    }

    public String getPlanType() {
        return insensitiveKeyValueRepository.getString("plan_type", "");
    }

    public String getPersonalSubscriptionValidUntil() {
        return insensitiveKeyValueRepository.getString("personal_subscription_valid_until", "");
    }

    public byte[] getTeamInfo() {
        return keyValueStorage.getBytes("team_info", null);
    }

    public byte[] getTeamOwner() {
        return keyValueStorage.getBytes("team_owner", null);
    }

    public boolean isPinLockEnabled() {
        return insensitiveKeyValueRepository.getBoolean("pin_lock_enabled", false);
    }

    public boolean isBiometricEnabled() {
        return insensitiveKeyValueRepository.getBoolean("biometric_enabled", false);
    }

    public boolean isPasswordSyncEnabled() {
        // Defaults to true, so password sync stays on until the account turns it off.
        return insensitiveKeyValueRepository.getBoolean(USE_SYNC_KEYS_AND_PASSWORDS, true);
    }

    /**
     * Null while no account is signed in.
     */
    public ApiKey getApiKey() {
        // Only the username decides the signed-in state; a missing key gives an empty key string
        // rather than null.
        byte[] username = keyValueStorage.getBytes(API_USERNAME, new byte[0]);
        if (username.length == 0) {
            return null;
        }
        byte[] key = keyValueStorage.getBytes(API_KEY, new byte[0]);
        return new ApiKey(new String(username, StandardCharsets.UTF_8), new String(key, StandardCharsets.UTF_8));
    }

    public void saveHasSso(boolean hasSso) {
        insensitiveKeyValueRepository.edit().putBoolean("has_sso", hasSso).apply();
    }

    public Integer getUserId() {
        // contains is checked first because getInt cannot tell a stored 0 from a missing value; an
        // account with no stored id gives null.
        return insensitiveKeyValueRepository.contains("user_id") ? insensitiveKeyValueRepository.getInt("user_id", 0) : null;
    }

    /**
     * The settings that are synced with the account.
     */
    public Map<String, Object> getSettings() {
        Map<String, Object> settings = new HashMap<>();
        settings.put(USE_SYNC_KEYS_AND_PASSWORDS, isPasswordSyncEnabled());
        return settings;
    }
}
