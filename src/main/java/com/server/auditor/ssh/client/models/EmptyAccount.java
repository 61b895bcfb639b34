/*
 * An account kind that keeps no data and reports pro mode as off in every case.
 */
package com.server.auditor.ssh.client.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EmptyAccount extends UserAccount {
   public EmptyAccount() {
      super((DefaultConstructorMarker)null);
   }

   @Override
   public boolean isProModeActive() {
      return false;
   }
}
