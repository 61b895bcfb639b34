package com.server.auditor.ssh.client.database.models;

/**
 * The link of an SSH config to the identity it connects with, both by local id.
 */
public class SshConfigIdentityDBModel {
    private final Long sshConfigId;
    private final Long identityId;

    public SshConfigIdentityDBModel(Long sshConfigId, Long identityId) {
        this.sshConfigId = sshConfigId;
        this.identityId = identityId;
    }

    public Long getSshConfigId() { return sshConfigId; }
    public Long getIdentityId() { return identityId; }
}
