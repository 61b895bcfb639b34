package com.server.auditor.ssh.client.synchronization.api.models.user;

import java.io.Serializable;

/**
 * Serializable because it is passed as a navigation argument.
 */
public class AuthResponseModel implements Serializable {
}
