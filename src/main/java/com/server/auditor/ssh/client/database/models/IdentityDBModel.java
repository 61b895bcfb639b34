package com.server.auditor.ssh.client.database.models;

/**
 * A stored identity: the user name and password a host's SSH config can connect with, and its SSH key
 * (local id or null).
 */
public class IdentityDBModel {
    private long idInDatabase;
    private String username;
    private String password;
    private Long sshKeyId;

    public IdentityDBModel(String username, String password, Long sshKeyId) {
        this.username = username;
        this.password = password;
        this.sshKeyId = sshKeyId;
    }

    public long getIdInDatabase() { return idInDatabase; }
    public void setIdInDatabase(long idInDatabase) { this.idInDatabase = idInDatabase; }
    public String getUsername() { return username; }
    public String getPassword() { return password; }
    public Long getSshKeyId() { return sshKeyId; }
}
