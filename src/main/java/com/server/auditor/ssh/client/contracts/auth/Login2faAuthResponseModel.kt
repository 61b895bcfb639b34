package com.server.auditor.ssh.client.contracts.auth

import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import java.io.Serializable

/** The sign-in result that the two-factor step hands back to the unlock screen. */
class Login2faAuthResponseModel(val authResponseModel: AuthResponseModel) : Serializable
