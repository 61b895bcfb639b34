/*
 * Holds a snippet's fields, taken from a database model or copied from another item, and carries
 * them across Android parcels. writeToParcel and CREATOR must handle the same fields in the same
 * order, since a parcel holds no field names. The private constructor is the path shared by both
 * public constructors and CREATOR, and execute is set apart from it, so the model constructor
 * leaves it false.
 */
package com.server.auditor.ssh.client.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.models.SnippetDBModel;

/**
 * A snippet as the screens show and hand it on. {@code execute} marks a snippet that is about to
 * run.
 */
public class SnippetItem implements Parcelable {
    private final long id;
    private String title;
    private String script;
    private final boolean closeAfterRun;
    private boolean shared;
    private Long packageId;
    private final String scriptStructure;
    private boolean execute;

    public SnippetItem(SnippetDBModel model) {
        this(model.getIdInDatabase(), model.getTitle(), model.getScript(), model.isCloseAfterRun(), model.isShared(),
                model.getPackageId(), model.getScriptStructure());
    }

    /**
     * Unlike the model constructor, this also copies execute.
     */
    public SnippetItem(SnippetItem other) {
        this(other.id, other.title, other.script, other.closeAfterRun, other.shared, other.packageId, other.scriptStructure);
        execute = other.execute;
    }

    private SnippetItem(long id, String title, String script, boolean closeAfterRun, boolean shared, Long packageId,
                        String scriptStructure) {
        this.id = id;
        this.title = title;
        this.script = script;
        this.closeAfterRun = closeAfterRun;
        this.shared = shared;
        this.packageId = packageId;
        this.scriptStructure = scriptStructure;
    }

    public long getId() { return id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getScript() { return script; }
    public void setScript(String script) { this.script = script; }
    public boolean isCloseAfterRun() { return closeAfterRun; }
    public boolean isShared() { return shared; }
    public void setShared(boolean shared) { this.shared = shared; }
    public Long getPackageId() { return packageId; }
    public void setPackageId(Long packageId) { this.packageId = packageId; }
    public String getScriptStructure() { return scriptStructure; }
    public boolean isExecute() { return execute; }
    public void setExecute(boolean execute) { this.execute = execute; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(script);
        dest.writeInt(closeAfterRun ? 1 : 0);
        dest.writeInt(shared ? 1 : 0);
        // writeValue rather than writeLong, so a null package id survives the trip; readValue
        // returns it as null or a Long.
        dest.writeValue(packageId);
        dest.writeString(scriptStructure);
        // Written after scriptStructure, so CREATOR reads it last, once the constructor has run.
        dest.writeInt(execute ? 1 : 0);
    }

    public static final Creator<SnippetItem> CREATOR = new Creator<SnippetItem>() {
        @Override
        public SnippetItem createFromParcel(Parcel in) {
            // Values are read back in writing order: id, title, script, the two flags, packageId,
            // scriptStructure. A flag is true only when its int is exactly 1, matching the 1 or 0
            // written.
            SnippetItem item = new SnippetItem(in.readLong(), in.readString(), in.readString(), in.readInt() == 1,
                    in.readInt() == 1, (Long) in.readValue(Long.class.getClassLoader()), in.readString());
            item.execute = in.readInt() == 1;
            return item;
        }

        @Override
        public SnippetItem[] newArray(int size) {
            return new SnippetItem[size];
        }
    };
}
