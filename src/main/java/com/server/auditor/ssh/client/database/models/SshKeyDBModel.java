package com.server.auditor.ssh.client.database.models;

/**
 * A stored SSH key: its label, the private key (PEM or OpenSSH text) and its saved passphrase (null when none is saved).
 */
public class SshKeyDBModel {
    private long idInDatabase;
    private String label;
    private String privateKey;
    private String passphrase;

    public SshKeyDBModel(String label, String privateKey, String passphrase) {
        this.label = label;
        this.privateKey = privateKey;
        this.passphrase = passphrase;
    }

    public long getIdInDatabase() { return idInDatabase; }
    public void setIdInDatabase(long idInDatabase) { this.idInDatabase = idInDatabase; }
    public String getLabel() { return label; }
    public String getPrivateKey() { return privateKey; }
    public String getPassphrase() { return passphrase; }
}
