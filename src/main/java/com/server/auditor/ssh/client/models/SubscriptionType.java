/*
 * Marker interface for subscription kinds, with four stateless implementations: basic, pro, team
 * and trial. Each implementation has a private constructor, so its INSTANCE is the only way to
 * reach it. None of the four overrides equals, so two of these values match only when they are the
 * same instance.
 */
package com.server.auditor.ssh.client.models;

public interface SubscriptionType {
   public static final class BasicSubscription implements SubscriptionType {
      public static final SubscriptionType.BasicSubscription INSTANCE = new SubscriptionType.BasicSubscription();

      private BasicSubscription() {
      }
   }

   public static final class ProSubscription implements SubscriptionType {
      public static final SubscriptionType.ProSubscription INSTANCE = new SubscriptionType.ProSubscription();

      private ProSubscription() {
      }
   }

   public static final class TeamSubscription implements SubscriptionType {
      public static final SubscriptionType.TeamSubscription INSTANCE = new SubscriptionType.TeamSubscription();

      private TeamSubscription() {
      }
   }

   public static final class TrialSubscription implements SubscriptionType {
      public static final SubscriptionType.TrialSubscription INSTANCE = new SubscriptionType.TrialSubscription();

      private TrialSubscription() {
      }
   }
}
