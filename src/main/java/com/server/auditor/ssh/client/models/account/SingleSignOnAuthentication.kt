package com.server.auditor.ssh.client.models.account

data class EnterpriseSingleSignOnAuthentication(val email: String) : AuthenticationModel()

/** A sign-in through a provider, proved by the token the sign-in service issued. */
sealed class FirebaseSingleSignOnAuthentication(val email: String, val firebaseToken: String) : AuthenticationModel()

class AppleSingleSignOnAuthentication(email: String, token: String) : FirebaseSingleSignOnAuthentication(email, token)

class GoogleSingleSignOnAuthentication(email: String, token: String) : FirebaseSingleSignOnAuthentication(email, token)
