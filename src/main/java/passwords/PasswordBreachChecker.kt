/*
 * Checks a password with only part of its hash sent out. The uppercase hex SHA-1 of 40 characters
 * is split into a five-character prefix, which goes to the source, and a 35-character suffix,
 * which is matched on the device. The outcome is reported to analytics.
 */
package passwords

import analytics.Analytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import snippets.BreachedPasswordRangeSource
import java.io.IOException
import java.security.MessageDigest

/** Looks a password up among known breached ones by the first five characters of its SHA-1 hash. */
class PasswordBreachChecker(private val source: BreachedPasswordRangeSource, private val analytics: Analytics) {

    sealed class Result {
        class Clean : Result()
        object Breached : Result()
        object Cancelled : Result()
        object Failed : Result()
    }

    suspend fun check(password: ByteArray): Result {
        // An empty password gives Cancelled with no hashing and no network call.
        if (password.isEmpty()) return Result.Cancelled
        val hash = MessageDigest.getInstance("SHA-1").digest(password).joinToString("") { "%02X".format(it) }
        return withContext(Dispatchers.IO) {
            try {
                // A line matches when the part before ':' equals the suffix, ignoring case, and
                // the count after ':' parses as a number above 0. A count that doesn't parse is
                // taken as 0.
                val breached = source.range(hash.take(5)).any { line ->
                    line.substringBefore(':').equals(hash.drop(5), ignoreCase = true) && (line.substringAfter(':').trim().toIntOrNull() ?: 0) > 0
                }
                analytics.reportPasswordBreachCheck(breached)
                if (breached) Result.Breached else Result.Clean()
            } catch (e: IOException) {
                // Only IOException turns into Failed, and analytics gets no report in that case.
                Result.Failed
            }
        }
    }
}
