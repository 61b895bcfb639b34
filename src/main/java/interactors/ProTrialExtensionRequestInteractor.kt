/*
 * Calls the extension service on the IO dispatcher, reads the reply body leniently, and maps the
 * status and fields to one listener method.
 */
package interactors

import com.google.gson.JsonObject
import com.server.auditor.ssh.client.app.AppServices
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import services.ProTrialExtensionService

/** Requests a trial extension from the cloud and tells [listener] how it went. */
class ProTrialExtensionRequestInteractor(
    private val service: ProTrialExtensionService,
    private val listener: ProTrialExtensionRequestListener,
) {

    interface ProTrialExtensionRequestListener {
        fun onRequestProTrialExtensionSuccess(validUntil: String)

        fun onRequestProTrialExtensionNotAllowed()

        fun onRequestProTrialExtensionFailed(errorMessage: String)

        fun onRequestProTrialExtensionNetworkError()

        fun onRequestProTrialExtensionUnknownError()
    }

    suspend fun requestExtension() {
        val response = try {
            withContext(Dispatchers.IO) { service.requestExtension() }
        } catch (e: IOException) {
            // An IOException ends the request as a network error, and nothing is parsed.
            return listener.onRequestProTrialExtensionNetworkError()
        }
        // An unreadable or empty body gives null. Fields that are missing, JSON null or not
        // primitive also read as null.
        val body = runCatching { AppServices.gson.fromJson(response.body, JsonObject::class.java) }.getOrNull()
        val validUntil = body?.get("valid_until")?.takeIf { it.isJsonPrimitive }?.asString
        val detail = body?.get("detail")?.takeIf { it.isJsonPrimitive }?.asString
        // Order matters: a 200 without valid_until is unknown, and a 403 is not-allowed even with
        // a detail. A 400 with {"detail":"x"} fails with x, and a 404 without a detail is unknown.
        when {
            response.isSuccessful && validUntil != null -> listener.onRequestProTrialExtensionSuccess(validUntil)
            response.code == 403 -> listener.onRequestProTrialExtensionNotAllowed()
            response.code in 400..499 && detail != null -> listener.onRequestProTrialExtensionFailed(detail)
            else -> listener.onRequestProTrialExtensionUnknownError()
        }
    }
}
