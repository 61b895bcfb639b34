package com.server.auditor.ssh.client.synchronization.api.models.user.errormodels

/** The one-time code a sign-in asked for was wrong or missing. */
class AuthyTokenErrorModel(val message: String)

/** This app version is older than the oldest one the cloud still serves. */
class MinimalVersionErrorModel(private val minimalVersion: String) {
    override fun toString() = "Update the app to version $minimalVersion or later"
}
