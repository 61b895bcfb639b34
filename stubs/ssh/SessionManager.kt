// Stand-in for the SSH session manager of the maker's native library (not used here): it keeps the app's open SSH
// sessions, whose SSH work is done by the served JSch library.
package com.crystalnix.termius.libtermius.wrappers

import com.jcraft.jsch.Session
import java.util.concurrent.CopyOnWriteArrayList

class SessionManager private constructor() {

    /** The sessions that are connected now. */
    val sessions: MutableList<Session> = CopyOnWriteArrayList()

    /** Disconnects every open session. */
    fun disconnectAll() {
        sessions.forEach { it.disconnect() }
        sessions.clear()
    }

    companion object {
        private val instance = SessionManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
