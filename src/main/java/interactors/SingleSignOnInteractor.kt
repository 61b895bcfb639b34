package interactors

import datasource.SingleSignOnDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

/** Tells what a provider sign-in leads to. */
class SingleSignOnInteractor(private val dataSource: SingleSignOnDataSource) {

    sealed class SingleSignOnResult {
        /** No account has this address yet: the next step creates one. */
        object Success : SingleSignOnResult()
        /** An account with a password has this address already. */
        class Conflict(val message: String) : SingleSignOnResult()
        class Warning(val message: String) : SingleSignOnResult()
        class Failure(val message: String) : SingleSignOnResult()
        object Canceled : SingleSignOnResult()
    }

    suspend fun requestSingleSignOn(firebaseToken: String): SingleSignOnResult = withContext(Dispatchers.IO) {
        val response = try {
            dataSource.resolve(firebaseToken)
        } catch (e: IOException) {
            return@withContext SingleSignOnResult.Failure(e.message ?: "network error")
        }
        when (response.code) {
            in 200..299 -> SingleSignOnResult.Success
            409 -> SingleSignOnResult.Conflict(response.errorMessage())
            400 -> SingleSignOnResult.Warning(response.errorMessage())
            else -> SingleSignOnResult.Failure(response.errorMessage())
        }
    }
}
