/*
 * Single shared AccountHeader value with no fields, reached through INSTANCE.
 */
package com.server.auditor.ssh.client.models;

public final class FreeAccountHeader extends AccountHeader {
   public static final FreeAccountHeader INSTANCE = new FreeAccountHeader();

   private FreeAccountHeader() {
   }
}
