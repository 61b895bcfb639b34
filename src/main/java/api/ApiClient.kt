/*
 * Sends one HTTP request to the account cloud and returns its status code and body text. send
 * builds the URL from the stored base URL plus the path, adds an ApiKey header when a key is
 * given, and writes any body as JSON. The connection is disconnected in a finally block.
 */
package api

import com.google.gson.Gson
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends requests to the account cloud. The base URL is the `api_base_url` setting; by default the
 * cloud is looked for on this machine. A signed-in account's key authorises each request.
 */
class ApiClient(private val storage: TermiusStorage) {

    private val gson = Gson()

    class Response(val code: Int, val body: String) {
        val isSuccessful: Boolean
            get() = code in 200..299
    }

    /**
     * The default key is read from storage on each call. Passing null sends no Authorization
     * header, as LoginApi does.
     */
    fun send(method: String, path: String, body: Any? = null, apiKey: ApiKey? = storage.apiKey): Response {
        val baseUrl = storage.insensitiveKeyValueRepository.getString("api_base_url", DEFAULT_BASE_URL)
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            apiKey?.let { connection.setRequestProperty("Authorization", "ApiKey ${it.username}:${it.key}") }
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(gson.toJson(body).toByteArray()) }
            }
            val code = connection.responseCode
            // Responses with codes from 400 up carry their body on the error stream, which can be
            // null; orEmpty then gives an empty body.
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            return Response(code, stream?.bufferedReader()?.use { it.readText() }.orEmpty())
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/api/v1/"
    }
}
