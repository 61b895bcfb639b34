/*
 * An immutable account kind whose pro mode comes from the value it is built with, not from a fixed
 * false as in the field-less kinds. It carries renewal countdown values, a percent and a team
 * name, and gives them value semantics: equals, hashCode and toString cover all six fields,
 * including percent and teamName, which have no getters.
 */
package com.server.auditor.ssh.client.models;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Account for a member of a team on trial: renewal countdown values, a percent and the team name,
 * which is empty when not given.
 */
public final class TeamTrialMemberAccount extends UserAccount {
   private final boolean isProModeActive;
   private final long timeToRenewal;
   private final long hoursToRenewal;
   private final long minutesToRenewal;
   private final int percent;
   private final String teamName;

   public TeamTrialMemberAccount(boolean isProModeActive, long timeToRenewal, long hoursToRenewal, long minutesToRenewal, int percent, String teamName) {
      super((DefaultConstructorMarker)null);
      // Throws at once on a null team name, so hashCode can call teamName.hashCode() without a
      // null check.
      Intrinsics.checkNotNullParameter(teamName, "teamName");
      this.isProModeActive = isProModeActive;
      this.timeToRenewal = timeToRenewal;
      this.hoursToRenewal = hoursToRenewal;
      this.minutesToRenewal = minutesToRenewal;
      this.percent = percent;
      this.teamName = teamName;
   }

   public TeamTrialMemberAccount(boolean isProModeActive, long timeToRenewal, long hoursToRenewal, long minutesToRenewal, int percent) {
      // When the team name is left out it becomes the empty string, so two accounts built this way
      // are equal whenever the other five fields match.
      this(isProModeActive, timeToRenewal, hoursToRenewal, minutesToRenewal, percent, "");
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

   public final long getTimeToRenewal() {
      return this.timeToRenewal;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TeamTrialMemberAccount)) {
         return false;
      } else {
         TeamTrialMemberAccount account = (TeamTrialMemberAccount)other;
         // Compares all six fields; percent and teamName count here even though nothing outside
         // the class can read them.
         return this.isProModeActive == account.isProModeActive && this.timeToRenewal == account.timeToRenewal
                 && this.hoursToRenewal == account.hoursToRenewal && this.minutesToRenewal == account.minutesToRenewal
                 && this.percent == account.percent && Intrinsics.areEqual(this.teamName, account.teamName);
      }
   }

   @Override
   public int hashCode() {
      int result = this.isProModeActive ? 1 : 0;
      // Folds the fields in declaration order with multiplier 31, starting from 1 or 0 for the
      // flag; Long.hashCode XORs each long's high and low 32 bits.
      return ((((result * 31 + Long.hashCode(this.timeToRenewal)) * 31 + Long.hashCode(this.hoursToRenewal)) * 31 + Long.hashCode(this.minutesToRenewal)) * 31 + Integer.hashCode(this.percent)) * 31 + this.teamName.hashCode();
   }

   @Override
   public String toString() {
      return "TeamTrialMemberAccount(isProModeActive=" + this.isProModeActive + ", timeToRenewal=" + this.timeToRenewal + ", hoursToRenewal=" + this.hoursToRenewal + ", minutesToRenewal=" + this.minutesToRenewal + ", percent=" + this.percent + ", teamName=" + this.teamName + ')';
   }
}
