package com.server.auditor.ssh.client.app

import api.ApiClient
import com.google.gson.Gson
import storage.KeyValueStorage
import java.util.concurrent.ConcurrentHashMap

/**
 * The app-wide services the sign-in and sign-up code reaches: stored state, the cloud client and the keys
 * derived from a password during one sign-in, kept by e-mail until the account's keys are saved.
 */
object AppServices {

    val storage: TermiusStorage
        get() = TermiusStorage.getInstance()

    val network: ApiClient
        get() = ApiClient(storage)

    val gson = Gson()

    val clientKeys: MutableMap<String, ByteArray> = ConcurrentHashMap()

    fun getAccountRepository(): UserAccountRepository = storage.insensitiveKeyValueRepository

    fun getSettingsStorage(): AppSettingsStorage = AppSettingsStorage.getInstance()

    fun getApiClient(): ApiClient = network

    fun getKeyValueStorage(): KeyValueStorage = storage.keyValueStorage
}
