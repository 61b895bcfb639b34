/*
 * AccountHeader variant that carries a SubscriptionType. Equality, hashing and text output all
 * come from that one value.
 */
package com.server.auditor.ssh.client.models;

import kotlin.jvm.internal.Intrinsics;

public final class RegularAccountHeader extends AccountHeader {
   private final SubscriptionType subscriptionType;

   public RegularAccountHeader(SubscriptionType subscriptionType) {
      // This null check is what lets hashCode dereference subscriptionType directly.
      Intrinsics.checkNotNullParameter(subscriptionType, "subscriptionType");
      this.subscriptionType = subscriptionType;
   }

   public final SubscriptionType getSubscriptionType() {
      return this.subscriptionType;
   }

   @Override
   public String toString() {
      return "RegularAccountHeader(subscriptionType=" + this.subscriptionType + ')';
   }

   @Override
   public int hashCode() {
      return this.subscriptionType.hashCode();
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RegularAccountHeader)) {
         return false;
      } else {
         RegularAccountHeader header = (RegularAccountHeader)other;
         // The four SubscriptionType singletons do not override equals, so for them this
         // comparison comes down to whether both headers hold the same INSTANCE.
         return Intrinsics.areEqual(this.subscriptionType, header.subscriptionType);
      }
   }
}
