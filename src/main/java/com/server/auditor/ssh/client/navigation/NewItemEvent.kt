package com.server.auditor.ssh.client.navigation

/** The "new item" keyboard shortcut, posted on the bus to the shown tab. */
object NewItemEvent {
    class Payload
}
