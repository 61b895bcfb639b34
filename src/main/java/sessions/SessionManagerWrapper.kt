package sessions

import com.crystalnix.termius.libtermius.wrappers.SessionManager

/** Ends every open session, e.g. when another account signs in. */
class SessionManagerWrapper(private val sessionManager: SessionManager) {

    fun reset() = sessionManager.disconnectAll()
}
