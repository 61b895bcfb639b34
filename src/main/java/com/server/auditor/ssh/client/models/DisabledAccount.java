/*
 * An account kind with no fields of its own, whose isProModeActive returns false every time.
 */
package com.server.auditor.ssh.client.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DisabledAccount extends UserAccount {
   public DisabledAccount() {
      super((DefaultConstructorMarker)null);
   }

   @Override
   public boolean isProModeActive() {
      return false;
   }
}
