package services

import api.ApiClient
import com.server.auditor.ssh.client.app.AppServices

/** The cloud's trial extension: asks it to extend the signed-in account's trial. */
class ProTrialExtensionService(private val client: ApiClient = AppServices.network) {

    fun requestExtension(): ApiClient.Response = client.send("POST", "account/trial/extension/")
}
