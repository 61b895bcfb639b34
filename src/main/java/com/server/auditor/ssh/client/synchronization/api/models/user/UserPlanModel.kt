package com.server.auditor.ssh.client.synchronization.api.models.user

/** The account's plan, as analytics records it. */
data class UserPlanModel(val planType: String?, val userId: Int)
