package com.server.auditor.ssh.client.models.account

data class EmailAuthentication(val email: String) : AuthenticationModel()
