/*
 * Immutable UserAccount variant for a premium account, holding the pro-mode flag, three renewal
 * figures and a percent. isProModeActive overrides the base method by returning the stored flag.
 * timeToRenewal is the only other field with a getter, and equals, hashCode and toString use all
 * five fields.
 */
package com.server.auditor.ssh.client.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PremiumAccount extends UserAccount {
   private final boolean isProModeActive;
   private final long timeToRenewal;
   private final long hoursToRenewal;
   private final long minutesToRenewal;
   private final int percent;

   /**
    * Every argument is primitive, so there are no null checks. The base constructor receives null
    * for its DefaultConstructorMarker parameter.
    */
   public PremiumAccount(boolean isProModeActive, long timeToRenewal, long hoursToRenewal, long minutesToRenewal, int percent) {
      super((DefaultConstructorMarker)null);
      this.isProModeActive = isProModeActive;
      this.timeToRenewal = timeToRenewal;
      this.hoursToRenewal = hoursToRenewal;
      this.minutesToRenewal = minutesToRenewal;
      this.percent = percent;
   }

   @Override
   public boolean isProModeActive() {
      return this.isProModeActive;
   }

   public final long getTimeToRenewal() {
      return this.timeToRenewal;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PremiumAccount)) {
         return false;
      } else {
         // Compares the fields in declaration order and returns false at the first difference.
         PremiumAccount account = (PremiumAccount)other;
         if (this.isProModeActive != account.isProModeActive) {
            return false;
         } else if (this.timeToRenewal != account.timeToRenewal) {
            return false;
         } else if (this.hoursToRenewal != account.hoursToRenewal) {
            return false;
         } else if (this.minutesToRenewal != account.minutesToRenewal) {
            return false;
         } else {
            return this.percent == account.percent;
         }
      }
   }

   @Override
   public int hashCode() {
      int result = this.isProModeActive ? 1 : 0;
      // Each flag counts as 1 or 0, and each long goes through Long.hashCode, which XORs its high
      // and low 32 bits. With the flag true and every other field 0, the result is 1 * 31^4 =
      // 923521.
      return (((result * 31 + Long.hashCode(this.timeToRenewal)) * 31 + Long.hashCode(this.hoursToRenewal)) * 31 + Long.hashCode(this.minutesToRenewal)) * 31 + Integer.hashCode(this.percent);
   }

   @Override
   public String toString() {
      return "PremiumAccount(isProModeActive=" + this.isProModeActive + ", timeToRenewal=" + this.timeToRenewal + ", hoursToRenewal=" + this.hoursToRenewal + ", minutesToRenewal=" + this.minutesToRenewal + ", percent=" + this.percent + ')';
   }
}
