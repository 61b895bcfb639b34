package com.server.auditor.ssh.client.models;

/**
 * Closed set of account headers. The constructor is package-private, so only the headers in this
 * package extend it.
 */
public abstract class AccountHeader {
   AccountHeader() {
   }
}
