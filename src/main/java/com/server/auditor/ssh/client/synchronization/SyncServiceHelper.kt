/*
 * Background sender for cloud requests. Each call returns at once and runs on an IO scope. A
 * failed launch does not stop the others, because the scope has a SupervisorJob. The HTTP requests
 * share one send path that logs an unsuccessful status or an IOException. The full sync only
 * commits through the shared sync manager.
 */
package com.server.auditor.ssh.client.synchronization

import api.ApiClient
import app.logging.AppLogger
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.synchronization.api.models.SASettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Sends the account's changes to the cloud in the background. A request that fails is logged.
 */
class SyncServiceHelper(private val apiClient: ApiClient) {

    /**
     * With SupervisorJob, one failing request does not cancel the scope for later ones.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun putSettings(settings: SASettings) = send("PUT", "settings/", settings)

    fun requestVerifyEmail() = send("POST", "account/verify-email/", null)

    /** Runs the full sync (AppHolder's SyncManager) in the background. */
    fun startFullSync() {
        scope.launch { AppHolder.getInstance().syncManager.commit() }
    }

    /**
     * Fire and forget: the caller gets no result, and failures only reach the log.
     */
    private fun send(method: String, path: String, body: Any?) {
        scope.launch {
            try {
                val response = apiClient.send(method, path, body)
                if (!response.isSuccessful) {
                    // A response outside the success range is logged with its method, path, code
                    // and body.
                    AppLogger.error("$method $path failed: ${response.code} ${response.body}")
                }
            } catch (e: IOException) {
                AppLogger.logException(e)
            }
        }
    }
}
