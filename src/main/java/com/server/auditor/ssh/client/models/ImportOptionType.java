package com.server.auditor.ssh.client.models;

/**
 * An import source offered by the quick-import steps.
 */
public interface ImportOptionType {
}
