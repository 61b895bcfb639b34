package com.server.auditor.ssh.client.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Closed set of account kinds. The no-argument constructor is private, and the subclasses reach it
 * through the marker overload.
 */
public abstract class UserAccount {
   private UserAccount() {
   }

   public UserAccount(DefaultConstructorMarker constructorMarker) {
      this();
   }

   public abstract boolean isProModeActive();
}
