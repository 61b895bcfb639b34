package signup

/** The outcome of one sign-up rule. */
class RuleResult(private val valid: Boolean) {
    fun isValid() = valid
}

/** The password rule: a password must be given. */
class PasswordGivenRule {
    fun validate(password: ByteArray) = RuleResult(password.isNotEmpty())
}

/** The terms rule: the person must agree that a lost password loses the data. */
class TermsAgreedRule {
    fun validate(agreed: Boolean) = RuleResult(agreed)
}
