package com.server.auditor.ssh.client.widget

import android.net.Uri

/** The team's members as the team tab shows them. */
object TeamOnlineWidget {
    data class OnlineItem(val name: String, val avatarUri: Uri?, val id: Long, val isOnline: Boolean)
}
