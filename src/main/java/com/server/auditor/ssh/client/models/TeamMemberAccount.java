/*
 * UserAccount variant for a team member, holding the pro-mode flag, three renewal figures, a
 * percent, the team name and the team owner. The constructor rejects a null name or owner.
 * isProModeActive returns the stored flag, and getTeamOwner is the only other getter. equals
 * compares all seven fields in declaration order and stops at the first difference. hashCode
 * combines the same seven fields with the multiplier 31, so equal accounts always hash alike.
 */
package com.server.auditor.ssh.client.models;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TeamMemberAccount extends UserAccount {
   private final boolean isProModeActive;
   private final long timeToRenewal;
   private final long hoursToRenewal;
   private final long minutesToRenewal;
   private final int percent;
   private final String teamName;
   private final String teamOwner;

   /**
    * Both strings are checked for null before any field is set, so hashCode can dereference them
    * directly. The base constructor receives null for its DefaultConstructorMarker parameter.
    */
   public TeamMemberAccount(boolean isProModeActive, long timeToRenewal, long hoursToRenewal, long minutesToRenewal, int percent, String teamName, String teamOwner) {
      super((DefaultConstructorMarker)null);
      Intrinsics.checkNotNullParameter(teamName, "teamName");
      Intrinsics.checkNotNullParameter(teamOwner, "teamOwner");
      this.isProModeActive = isProModeActive;
      this.timeToRenewal = timeToRenewal;
      this.hoursToRenewal = hoursToRenewal;
      this.minutesToRenewal = minutesToRenewal;
      this.percent = percent;
      this.teamName = teamName;
      this.teamOwner = teamOwner;
   }

   @Override
   public boolean isProModeActive() {
      return this.isProModeActive;
   }

   public final String getTeamOwner() {
      return this.teamOwner;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TeamMemberAccount)) {
         return false;
      } else {
         // Primitive fields are compared with != and the strings with Intrinsics.areEqual, and the
         // method returns false at the first mismatch.
         TeamMemberAccount account = (TeamMemberAccount)other;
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
            return Intrinsics.areEqual(this.teamOwner, account.teamOwner);
         }
      }
   }

   @Override
   public int hashCode() {
      int result = this.isProModeActive ? 1 : 0;
      // With the flag false, all longs 0, percent 50, and name and owner hashing to a and b, the
      // result is (50 * 31 + a) * 31 + b = (1550 + a) * 31 + b.
      return (((((result * 31 + Long.hashCode(this.timeToRenewal)) * 31 + Long.hashCode(this.hoursToRenewal)) * 31 + Long.hashCode(this.minutesToRenewal)) * 31 + Integer.hashCode(this.percent)) * 31 + this.teamName.hashCode()) * 31 + this.teamOwner.hashCode();
   }

   @Override
   public String toString() {
      return "TeamMemberAccount(isProModeActive=" + this.isProModeActive + ", timeToRenewal=" + this.timeToRenewal + ", hoursToRenewal=" + this.hoursToRenewal + ", minutesToRenewal=" + this.minutesToRenewal + ", percent=" + this.percent + ", teamName=" + this.teamName + ", teamOwner=" + this.teamOwner + ')';
   }
}
