/*
 * UserAccount variant for a team owner, holding the pro-mode flag, three renewal figures, a
 * percent and the team name. Apart from the isProModeActive override, no field has a getter.
 * equals compares all six fields in declaration order, and hashCode combines the same six with the
 * multiplier 31.
 */
package com.server.auditor.ssh.client.models;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TeamOwnerAccount extends UserAccount {
   private final boolean isProModeActive;
   private final long timeToRenewal;
   private final long hoursToRenewal;
   private final long minutesToRenewal;
   private final int percent;
   private final String teamName;

   /**
    * Only teamName needs a null check, since the other arguments are primitive. The base
    * constructor receives null for its DefaultConstructorMarker parameter.
    */
   public TeamOwnerAccount(boolean isProModeActive, long timeToRenewal, long hoursToRenewal, long minutesToRenewal, int percent, String teamName) {
      super((DefaultConstructorMarker)null);
      Intrinsics.checkNotNullParameter(teamName, "teamName");
      this.isProModeActive = isProModeActive;
      this.timeToRenewal = timeToRenewal;
      this.hoursToRenewal = hoursToRenewal;
      this.minutesToRenewal = minutesToRenewal;
      this.percent = percent;
      this.teamName = teamName;
   }

   @Override
   public boolean isProModeActive() {
      return this.isProModeActive;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TeamOwnerAccount)) {
         return false;
      } else {
         TeamOwnerAccount account = (TeamOwnerAccount)other;
         // Returns false at the first differing field. teamName is compared last, with
         // Intrinsics.areEqual.
         if (this.isProModeActive != account.isProModeActive) {
            return false;
         } else if (this.timeToRenewal != account.timeToRenewal) {
            return false;
         } else if (this.hoursToRenewal != account.hoursToRenewal) {
            return false;
         } else if (this.minutesToRenewal != account.minutesToRenewal) {
            return false;
         } else if (this.percent != account.percent) {
            return false;
         } else {
            return Intrinsics.areEqual(this.teamName, account.teamName);
         }
      }
   }

   @Override
   public int hashCode() {
      int result = this.isProModeActive ? 1 : 0;
      // Long.hashCode XORs the two 32-bit halves, so different longs can hash alike: both -1 and 0
      // hash to 0. Equality still uses the full values, so such accounts collide in a hash table
      // but stay unequal.
      return ((((result * 31 + Long.hashCode(this.timeToRenewal)) * 31 + Long.hashCode(this.hoursToRenewal)) * 31 + Long.hashCode(this.minutesToRenewal)) * 31 + Integer.hashCode(this.percent)) * 31 + this.teamName.hashCode();
   }

   @Override
   public String toString() {
      return "TeamOwnerAccount(isProModeActive=" + this.isProModeActive + ", timeToRenewal=" + this.timeToRenewal + ", hoursToRenewal=" + this.hoursToRenewal + ", minutesToRenewal=" + this.minutesToRenewal + ", percent=" + this.percent + ", teamName=" + this.teamName + ')';
   }
}
