package com.server.auditor.ssh.client.models.account

import java.io.Serializable

/** The proof, sent with a sign-up, that a person and a genuine app are asking. */
sealed class SecurityToken(val value: String) : Serializable {
    class PlayIntegrityToken(token: String) : SecurityToken(token)
    class ReCaptchaToken(token: String) : SecurityToken(token)
}
