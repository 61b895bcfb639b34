package passwords

import com.nulabinc.zxcvbn.Zxcvbn
import encoding.Utf8Codec
import java.nio.CharBuffer

/**
 * Measures how hard a password is to guess (the served zxcvbn estimator): a score from 0 to 4, the pattern that
 * makes a weak one easy to guess (an error) and, for a weak one without such a pattern, advice (a warning).
 */
class PasswordStrengthChecker {

    class Strength(val score: Int, val errors: List<String>, val warnings: List<String>)

    private val zxcvbn = Zxcvbn()

    fun measureStrength(password: ByteArray, userInputs: List<String>): Strength {
        val chars = Utf8Codec.decode(password)
        try {
            val strength = zxcvbn.measure(CharBuffer.wrap(chars), userInputs)
            val feedback = strength.feedback
            val errors = listOfNotNull(feedback.warning?.takeIf { it.isNotBlank() })
            val warnings = if (errors.isEmpty() && strength.score < 3) feedback.suggestions.take(1) else emptyList()
            return Strength(strength.score, errors, warnings).also { strength.wipe() }
        } finally {
            chars.fill('\u0000')
        }
    }
}
