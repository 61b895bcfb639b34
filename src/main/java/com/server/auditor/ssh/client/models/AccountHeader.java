package com.server.auditor.ssh.client.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Closed set of account headers, reached by the subclasses through the marker overload.
 */
public abstract class AccountHeader {
   private AccountHeader() {
   }

   public AccountHeader(DefaultConstructorMarker constructorMarker) {
      this();
   }
}
