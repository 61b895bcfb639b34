/*
 * Opens the app's SQLite file, termius.db, at schema version 1, and creates every synced table in
 * one pass when the file is first made. Each table starts with the same three columns the adapters
 * rely on: an autoincrement _id, a status that defaults to synced, and a nullable remote_id. These
 * are followed by the table's own column list from its adapter.
 */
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
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SnippetHostDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SnippetPackageDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigIdentityDBAdapter;

/**
 * The app's local database.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private static final String NAME = "termius.db";
    /**
     * Android compares this with the version stored in the file, and a higher value runs
     * onUpgrade, so a schema change needs both a new number and upgrade steps.
     */
    private static final int VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not yet exist and runs it
     * inside one transaction, so a failure on any table rolls back the tables made before it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table with the columns beyond _id, status and remote_id (see each adapter).
        String[][] tables = {{SshConfigDBAdapter.TABLE, SshConfigDBAdapter.COLUMNS},
                {SshConfigIdentityDBAdapter.TABLE, SshConfigIdentityDBAdapter.COLUMNS},
                {TelnetConfigDBAdapter.TABLE, ""}, {TelnetConfigIdentityDBAdapter.TABLE, ""}, {ProxyDBAdapter.TABLE, ""},
                {HostDBAdapter.TABLE, HostDBAdapter.COLUMNS}, {GroupDBAdapter.TABLE, GroupDBAdapter.COLUMNS},
                {SnippetDBAdapter.TABLE, SnippetDBAdapter.COLUMNS}, {SnippetPackageDBAdapter.TABLE, SnippetPackageDBAdapter.COLUMNS},
                {SnippetHostDBAdapter.TABLE, SnippetHostDBAdapter.COLUMNS}, {KnownHostsDBAdapter.TABLE, ""},
                {PFRulesDBAdapter.TABLE, ""}, {IdentityDBAdapter.TABLE, IdentityDBAdapter.COLUMNS},
                {SshKeyDBAdapter.TABLE, SshKeyDBAdapter.COLUMNS}, {TagDBAdapter.TABLE, ""},
                {TagHostDBAdapter.TABLE, ""}, {LastConnectionDBAdapter.TABLE, ""}};
        // An empty column list adds nothing, so those tables hold only the three common columns;
        // for hosts the statement becomes CREATE TABLE hosts (_id INTEGER PRIMARY KEY
        // AUTOINCREMENT, status INTEGER NOT NULL DEFAULT 0, remote_id INTEGER, label TEXT, ...).
        for (String[] table : tables) {
            db.execSQL("CREATE TABLE " + table[0] + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + DbAdapterAbstract.COLUMN_STATUS + " INTEGER NOT NULL DEFAULT " + DbAdapterAbstract.STATUS_SYNCED + ", "
                    + DbAdapterAbstract.COLUMN_REMOTE_ID + " INTEGER" + (table[1].isEmpty() ? "" : ", " + table[1]) + ")");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
