/*
 * Inflates its fragment layout and keeps the online list, the invitation-link button and that
 * button's section as fields. The views are found with findViewById, which returns null for a
 * missing id, so a field is null if the layout lacks that view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.widget.ProgressButton;

/**
 * Binds fragment_who_is_in_termius: the online list and the invitation link section.
 */
public final class FragmentWhoIsInTermiusBinding {
    private final View rootView;
    public final RecyclerView onlineList;
    public final ProgressButton copyInvitationLink;
    public final View copyInvitationLinkSection;

    private FragmentWhoIsInTermiusBinding(View rootView) {
        this.rootView = rootView;
        onlineList = rootView.findViewById(R.id.online_list);
        copyInvitationLink = rootView.findViewById(R.id.copy_invitation_link);
        copyInvitationLinkSection = rootView.findViewById(R.id.copy_invitation_link_section);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, LayoutInflater returns parent itself, so getRoot gives parent.
     */
    public static FragmentWhoIsInTermiusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentWhoIsInTermiusBinding(inflater.inflate(R.layout.fragment_who_is_in_termius, parent, attachToParent));
    }
}
