/*
 * Maps the snippet_packages table to SnippetPackageDBModel and back, and lists every package not
 * marked deleted as PackageItem objects.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentValues;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel;
import com.server.auditor.ssh.client.models.PackageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Table "snippet_packages": label and is_shared (0/1).
 */
public final class SnippetPackageDBAdapter extends DbAdapterAbstract<SnippetPackageDBModel> {
    public static final String TABLE = "snippet_packages";
    public static final String COLUMNS = "label TEXT, is_shared INTEGER NOT NULL DEFAULT 0";

    public SnippetPackageDBAdapter() {
        super(TABLE);
    }

    @Override
    protected SnippetPackageDBModel fromCursor(Cursor cursor) {
        // is_shared reads as true for any non-zero value; the local id is set after construction
        // so callers can pass it to update, setStatus or remove.
        SnippetPackageDBModel model = new SnippetPackageDBModel(getString(cursor, "label"), getBoolean(cursor, "is_shared"));
        model.setIdInDatabase(getId(cursor));
        return model;
    }

    @Override
    protected ContentValues toValues(SnippetPackageDBModel item) {
        ContentValues values = new ContentValues();
        values.put("label", item.getLabel());
        values.put("is_shared", item.isShared());
        return values;
    }

    public List<PackageItem> getAllPackageItems() {
        List<PackageItem> items = new ArrayList<>();
        // Ordered by local id; an empty table, or one whose rows are all deleted, gives an empty
        // list rather than null.
        for (SnippetPackageDBModel model : getItemListWhichNotDeleted()) {
            items.add(new PackageItem(model));
        }
        return items;
    }
}
