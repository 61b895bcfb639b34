package com.server.auditor.ssh.client.models.account

import java.io.Serializable

/** Serializable because it is passed as a navigation argument. */
sealed class AuthenticationModel : Serializable
