/*
 * Logs the account out on the IO dispatcher and reduces the outcome to Success or Failed.
 */
package repositories

import api.LogoutApiRepository
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

/** The account's session in the cloud. */
class DataRepository(private val logoutApiRepository: LogoutApiRepository) {

    enum class Result { Success, Failed }

    suspend fun logout(apiKey: ApiKey): Result = withContext(Dispatchers.IO) {
        try {
            if (logoutApiRepository.logout(apiKey)) Result.Success else Result.Failed
        } catch (e: IOException) {
            // A false answer and an IOException both give Failed, so a caller can't tell them
            // apart. Other exceptions propagate.
            Result.Failed
        }
    }
}
