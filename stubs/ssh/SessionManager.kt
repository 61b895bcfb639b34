// Stand-in for the SSH session manager of the maker's native library (not used here): it keeps the app's open SSH
// sessions, whose SSH work is done by the served JSch library.
package com.crystalnix.termius.libtermius.wrappers

import com.jcraft.jsch.ChannelExec
import com.jcraft.jsch.JSch
import com.jcraft.jsch.Session
import com.jcraft.jsch.UserInfo
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class SessionManager private constructor() {

    /** The sessions that are connected now. */
    val sessions: MutableList<Session> = CopyOnWriteArrayList()

    /**
     * Makes an SSH session to [address]:[port] as [username], not connected yet. Host keys are checked against the
     * [knownHosts] file; what the server asks for beyond the given password and key goes to [userInfo].
     */
    fun newSession(
        address: String, port: Int, username: String, password: String?, privateKey: String?,
        knownHosts: File, userInfo: UserInfo,
    ): Session {
        val jsch = JSch()
        knownHosts.createNewFile()
        jsch.setKnownHosts(knownHosts.path)
        privateKey?.let { jsch.addIdentity(username, it.toByteArray(), null, null) }
        return jsch.getSession(username, address, port).apply {
            password?.let { setPassword(it) }
            setConfig("StrictHostKeyChecking", "ask")
            setUserInfo(userInfo)
        }
    }

    /** Connects [session] (blocking until the server has let it in or refused it) and keeps it open. */
    fun connect(session: Session) {
        session.connect(TIMEOUT_MS)
        sessions += session
    }

    /** Runs [command] on the host of [session] over an exec channel; returns its exit status and its output. */
    fun exec(session: Session, command: String): Pair<Int, String> {
        val channel = session.openChannel("exec") as ChannelExec
        val output = ByteArrayOutputStream()
        channel.setCommand(command)
        channel.setErrStream(output, true)
        val input = channel.inputStream
        channel.connect(TIMEOUT_MS)
        try {
            input.copyTo(output)
            while (!channel.isClosed) Thread.sleep(10)
            return channel.exitStatus to output.toString(Charsets.UTF_8.name())
        } finally {
            channel.disconnect()
        }
    }

    /** Disconnects every open session. */
    fun disconnectAll() {
        sessions.forEach { it.disconnect() }
        sessions.clear()
    }

    companion object {
        private const val TIMEOUT_MS = 15_000
        private val instance = SessionManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
