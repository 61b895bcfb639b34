/*
 * Inflates one online-member row and keeps its avatar image, letter and name views as fields. They
 * are found with findViewById, so any of them is null if the layout lacks it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.server.auditor.ssh.client.R;

/**
 * Binds item_team_online: a member's avatar (or initial) and name.
 */
public final class ItemTeamOnlineBinding {
    private final View rootView;
    public final SimpleDraweeView avatar;
    public final TextView letter;
    public final TextView name;

    private ItemTeamOnlineBinding(View rootView) {
        this.rootView = rootView;
        avatar = rootView.findViewById(R.id.avatar);
        letter = rootView.findViewById(R.id.letter);
        name = rootView.findViewById(R.id.name);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, inflate returns parent, and getRoot then gives parent rather
     * than the row.
     */
    public static ItemTeamOnlineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemTeamOnlineBinding(inflater.inflate(R.layout.item_team_online, parent, attachToParent));
    }
}
