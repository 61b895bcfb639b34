/*
 * An account kind without fields; its pro-mode check returns false every time it is called.
 */
package com.server.auditor.ssh.client.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FreeAccount extends UserAccount {
   public FreeAccount() {
      super((DefaultConstructorMarker)null);
   }

   @Override
   public boolean isProModeActive() {
      return false;
   }
}
