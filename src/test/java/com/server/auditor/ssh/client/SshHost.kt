package com.server.auditor.ssh.client

import java.nio.file.Files
import org.apache.sshd.server.SshServer
import org.apache.sshd.server.auth.password.PasswordAuthenticator
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider
import org.apache.sshd.server.shell.ProcessShellCommandFactory

/**
 * The SSH host on this machine for tests and the start command: an SSH server on a free loopback port that lets
 * [username] in with [password] and runs each command with the machine's shell.
 */
class SshHost(val username: String = "ann", val password: String = "secret", configure: SshServer.() -> Unit = {}) {

    val server: SshServer = SshServer.setUpDefaultServer().apply {
        host = "127.0.0.1"
        port = 0
        keyPairProvider = SimpleGeneratorHostKeyProvider(Files.createTempDirectory("ssh-host").resolve("host.key"))
        passwordAuthenticator = PasswordAuthenticator { user, given, _ -> user == username && given == password }
        commandFactory = ProcessShellCommandFactory.INSTANCE
        configure()
        start()
    }

    val port: Int
        get() = server.port

    fun stop() = server.stop(true)
}
