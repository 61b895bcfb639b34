/*
 * UserAccount variant that pairs a PremiumAccount with a TeamTrialAccount under its own pro-mode
 * flag. equals and hashCode delegate to the two nested accounts, so two wrappers match only when
 * the flags and every field of both nested accounts match. Of the nested accounts, only the team
 * trial has a getter.
 */
package com.server.auditor.ssh.client.models;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TeamTrialWithPremiumAccount extends UserAccount {
   private final boolean isProModeActive;
   private final PremiumAccount premiumAccount;
   private final TeamTrialAccount teamTrialAccount;

   /**
    * Both nested accounts must be non-null, which lets hashCode call their hashCode methods
    * directly. The wrapper's flag is stored separately and is not checked against the nested
    * accounts' flags.
    */
   public TeamTrialWithPremiumAccount(boolean isProModeActive, PremiumAccount premiumAccount, TeamTrialAccount teamTrialAccount) {
      super((DefaultConstructorMarker)null);
      Intrinsics.checkNotNullParameter(premiumAccount, "premiumAccount");
      Intrinsics.checkNotNullParameter(teamTrialAccount, "teamTrialAccount");
      this.isProModeActive = isProModeActive;
      this.premiumAccount = premiumAccount;
      this.teamTrialAccount = teamTrialAccount;
   }

   @Override
   public boolean isProModeActive() {
      return this.isProModeActive;
   }

   public final TeamTrialAccount getTeamTrialAccount() {
      return this.teamTrialAccount;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TeamTrialWithPremiumAccount)) {
         return false;
      } else {
         TeamTrialWithPremiumAccount account = (TeamTrialWithPremiumAccount)other;
         // Checks the wrapper's flag first and then the premium account, and compares the team
         // trial account only when both of those match.
         if (this.isProModeActive != account.isProModeActive) {
            return false;
         } else if (!Intrinsics.areEqual(this.premiumAccount, account.premiumAccount)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.teamTrialAccount, account.teamTrialAccount);
         }
      }
   }

   @Override
   public int hashCode() {
      int result = this.isProModeActive ? 1 : 0;
      // For example, with the flag false and nested hashes p and t, the result is p * 31 + t.
      // Setting the flag to true adds 961.
      return (result * 31 + this.premiumAccount.hashCode()) * 31 + this.teamTrialAccount.hashCode();
   }

   @Override
   public String toString() {
      return "TeamTrialWithPremiumAccount(isProModeActive=" + this.isProModeActive + ", premiumAccount=" + this.premiumAccount + ", teamTrialAccount=" + this.teamTrialAccount + ')';
   }
}
