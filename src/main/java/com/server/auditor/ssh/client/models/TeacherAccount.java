/*
 * UserAccount variant for a teacher, with the same two fields as the student account: a pro-mode
 * flag and a team name. isProModeActive returns the stored flag, and equals, hashCode and toString
 * cover both fields.
 */
package com.server.auditor.ssh.client.models;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TeacherAccount extends UserAccount {
   private final boolean isProModeActive;
   private final String teamName;

   /**
    * Fails fast on a null teamName, which keeps the later teamName.hashCode() call free of null
    * handling. The base constructor receives null for its marker parameter.
    */
   public TeacherAccount(boolean isProModeActive, String teamName) {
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
      } else if (!(other instanceof TeacherAccount)) {
         return false;
      } else {
         TeacherAccount account = (TeacherAccount)other;
         // Checks the flag first and returns false as soon as it differs, before comparing team
         // names.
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
      // For example, flag false and a name hashing to 100 gives 0 * 31 + 100 = 100, and flag true
      // gives 131.
      return result * 31 + this.teamName.hashCode();
   }

   @Override
   public String toString() {
      return "TeacherAccount(isProModeActive=" + this.isProModeActive + ", teamName=" + this.teamName + ')';
   }
}
