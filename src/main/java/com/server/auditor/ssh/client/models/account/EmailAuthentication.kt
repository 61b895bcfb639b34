/*
 * Email sign-in; the token is null unless a caller supplies one.
 */
package com.server.auditor.ssh.client.models.account

data class EmailAuthentication(val email: String, val token: SecurityToken? = null) : AuthenticationModel()
