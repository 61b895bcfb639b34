/*
 * UserAccount variant for a student, storing the pro-mode flag and a team name. isProModeActive
 * returns the stored flag, getTeamName exposes the name, and equals, hashCode and toString use
 * both fields.
 */
package com.server.auditor.ssh.client.models;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StudentAccount extends UserAccount {
   private final boolean isProModeActive;
   private final String teamName;

   /**
    * teamName is null-checked so that hashCode can call teamName.hashCode() directly. The base
    * constructor receives null for its DefaultConstructorMarker parameter.
    */
   public StudentAccount(boolean isProModeActive, String teamName) {
      super((DefaultConstructorMarker)null);
      Intrinsics.checkNotNullParameter(teamName, "teamName");
      this.isProModeActive = isProModeActive;
      this.teamName = teamName;
   }

   @Override
   public boolean isProModeActive() {
      return this.isProModeActive;
   }

   public final String getTeamName() {
      return this.teamName;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof StudentAccount)) {
         return false;
      } else {
         StudentAccount account = (StudentAccount)other;
         // The flag is compared first, and the team names are compared only if the flags match.
         if (this.isProModeActive != account.isProModeActive) {
            return false;
         } else {
            return Intrinsics.areEqual(this.teamName, account.teamName);
         }
      }
   }

   @Override
   public int hashCode() {
      int result = this.isProModeActive ? 1 : 0;
      // The flag counts as 1 or 0. If the name hashes to h, flag true gives 31 + h and flag false
      // gives h.
      return result * 31 + this.teamName.hashCode();
   }

   @Override
   public String toString() {
      return "StudentAccount(isProModeActive=" + this.isProModeActive + ", teamName=" + this.teamName + ')';
   }
}
