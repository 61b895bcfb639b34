/*
 * Maps rows of the snippets table to SnippetDBModel and back. It lists the live snippets either
 * for one package or wrapped as SnippetItem objects, and both lists leave out rows marked deleted.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentValues;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.models.SnippetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Table "snippets": title, script, close_after_run (0/1), package_id (local id in
 * snippet_packages or null), is_shared (0/1) and script_structure (the script's parts as JSON).
 */
public final class SnippetDBAdapter extends DbAdapterAbstract<SnippetDBModel> {
    public static final String TABLE = "snippets";
    public static final String COLUMNS = "title TEXT, script TEXT, close_after_run INTEGER NOT NULL DEFAULT 0, "
            + "package_id INTEGER, is_shared INTEGER NOT NULL DEFAULT 0, script_structure TEXT";

    public SnippetDBAdapter() {
        super(TABLE);
    }

    @Override
    protected SnippetDBModel fromCursor(Cursor cursor) {
        // Only title, script and close_after_run go through the constructor; the package, shared
        // flag and script structure are set afterwards, and package_id stays null for a snippet in
        // no package.
        SnippetDBModel model = new SnippetDBModel(getString(cursor, "title"), getString(cursor, "script"),
                getBoolean(cursor, "close_after_run"));
        model.setIdInDatabase(getId(cursor));
        model.setPackageId(getLong(cursor, "package_id"));
        model.setShared(getBoolean(cursor, "is_shared"));
        model.setScriptStructure(getString(cursor, "script_structure"));
        return model;
    }

    @Override
    protected ContentValues toValues(SnippetDBModel item) {
        ContentValues values = new ContentValues();
        values.put("title", item.getTitle());
        values.put("script", item.getScript());
        values.put("close_after_run", item.isCloseAfterRun());
        values.put("package_id", item.getPackageId());
        values.put("is_shared", item.isShared());
        // The script structure is written as the stored string, unchanged; this adapter does not
        // parse it.
        values.put("script_structure", item.getScriptStructure());
        return values;
    }

    public List<SnippetDBModel> getSnippetModelsByPackageId(long packageId) {
        // Rows with status 2 (deleted here and waiting for the cloud) are left out, and a package
        // with no snippets gives an empty list.
        return queryNotDeleted("package_id", packageId);
    }

    public List<SnippetItem> getAllSnippetItems() {
        List<SnippetItem> items = new ArrayList<>();
        // Skips deleted rows and keeps the order of local ids, since query sorts by _id.
        for (SnippetDBModel model : getItemListWhichNotDeleted()) {
            items.add(new SnippetItem(model));
        }
        return items;
    }
}
