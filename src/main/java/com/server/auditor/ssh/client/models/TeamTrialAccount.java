/*
 * UserAccount variant for a team on trial, holding the pro-mode flag, three renewal figures, a
 * percent, the team name and a member count kept as a String. The constructor rejects a null name
 * or count. Getters expose the three renewal figures along with the isProModeActive override.
 * equals compares all seven fields in declaration order, and hashCode combines the same seven with
 * the multiplier 31.
 */
package com.server.auditor.ssh.client.models;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TeamTrialAccount extends UserAccount {
   private final boolean isProModeActive;
   private final long timeToRenewal;
   private final long hoursToRenewal;
   private final long minutesToRenewal;
   private final int percent;
   private final String teamName;
   private final String teamMembersCount;

   /**
    * The member count is text, not a number, so it is checked for null like the team name. The
    * base constructor receives null for its DefaultConstructorMarker parameter.
    */
   public TeamTrialAccount(boolean isProModeActive, long timeToRenewal, long hoursToRenewal, long minutesToRenewal, int percent, String teamName, String teamMembersCount) {
      super((DefaultConstructorMarker)null);
      Intrinsics.checkNotNullParameter(teamName, "teamName");
      // Both null checks run before any field is set, which lets hashCode call hashCode() on both
      // strings directly.
      Intrinsics.checkNotNullParameter(teamMembersCount, "teamMembersCount");
      this.isProModeActive = isProModeActive;
      this.timeToRenewal = timeToRenewal;
      this.hoursToRenewal = hoursToRenewal;
      this.minutesToRenewal = minutesToRenewal;
      this.percent = percent;
      this.teamName = teamName;
      this.teamMembersCount = teamMembersCount;
   }

   @Override
   public boolean isProModeActive() {
      return this.isProModeActive;
   }

   public final long getHoursToRenewal() {
      return this.hoursToRenewal;
   }

   public final long getMinutesToRenewal() {
      return this.minutesToRenewal;
   }

   /**
    * The three renewal getters return the stored values as given. They do nothing to make the
    * figures agree with each other.
    */
   public final long getTimeToRenewal() {
      return this.timeToRenewal;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TeamTrialAccount)) {
         return false;
      } else {
         TeamTrialAccount account = (TeamTrialAccount)other;
         // Primitive fields are compared with != and the two strings with Intrinsics.areEqual, and
         // the method stops at the first difference.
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
         } else if (!Intrinsics.areEqual(this.teamName, account.teamName)) {
            return false;
         } else {
            // Because the count is compared as a string, "05" and "5" make two accounts unequal.
            return Intrinsics.areEqual(this.teamMembersCount, account.teamMembersCount);
         }
      }
   }

   @Override
   public int hashCode() {
      int result = this.isProModeActive ? 1 : 0;
      // With every numeric field 0, flag false, and name and count hashing to a and b, the result
      // is a * 31 + b.
      return (((((result * 31 + Long.hashCode(this.timeToRenewal)) * 31 + Long.hashCode(this.hoursToRenewal)) * 31 + Long.hashCode(this.minutesToRenewal)) * 31 + Integer.hashCode(this.percent)) * 31 + this.teamName.hashCode()) * 31 + this.teamMembersCount.hashCode();
   }

   @Override
   public String toString() {
      return "TeamTrialAccount(isProModeActive=" + this.isProModeActive + ", timeToRenewal=" + this.timeToRenewal + ", hoursToRenewal=" + this.hoursToRenewal + ", minutesToRenewal=" + this.minutesToRenewal + ", percent=" + this.percent + ", teamName=" + this.teamName + ", teamMembersCount=" + this.teamMembersCount + ')';
   }
}
