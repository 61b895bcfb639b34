package com.server.auditor.ssh.client.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostDBAdapter;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.KnownHostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.LastConnectionDBAdapter;
import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TagDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TagHostDBAdapter;
import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigIdentityDBAdapter;

/**
 * The app's local database.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private static final String NAME = "termius.db";
    private static final int VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String[] tables = {SshConfigDBAdapter.TABLE, SshConfigIdentityDBAdapter.TABLE, TelnetConfigDBAdapter.TABLE,
                TelnetConfigIdentityDBAdapter.TABLE, ProxyDBAdapter.TABLE,
                HostDBAdapter.TABLE, GroupDBAdapter.TABLE,
                KnownHostsDBAdapter.TABLE, PFRulesDBAdapter.TABLE, IdentityDBAdapter.TABLE, SshKeyDBAdapter.TABLE,
                TagDBAdapter.TABLE, TagHostDBAdapter.TABLE, LastConnectionDBAdapter.TABLE};
        for (String table : tables) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + DbAdapterAbstract.COLUMN_STATUS + " INTEGER NOT NULL DEFAULT " + DbAdapterAbstract.STATUS_SYNCED + ")");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
