package com.server.auditor.ssh.client.app

import android.content.SharedPreferences

/**
 * The preferences that hold account and settings values that are not secret.
 */
class UserAccountRepository(preferences: SharedPreferences) : SharedPreferences by preferences
