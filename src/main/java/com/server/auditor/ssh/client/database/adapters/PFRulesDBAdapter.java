/*
 * Gives table-wide count, clear and mark-for-upload access to pf_rules, which keeps no models.
 */
package com.server.auditor.ssh.client.database.adapters;

public final class PFRulesDBAdapter extends DbAdapterAbstract {
    public static final String TABLE = "pf_rules";

    public PFRulesDBAdapter() {
        super(TABLE);
    }
}
