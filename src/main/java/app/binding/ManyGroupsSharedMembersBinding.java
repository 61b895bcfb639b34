/*
 * Binds the nine child views of the many-groups-shared-members layout, among them two
 * RecyclerViews and a NestedScrollView, to typed public final fields. inflate inflates the layout
 * without attaching it, adds it to the parent when asked, and passes the root to bind. bind checks
 * each lookup for null in turn and throws a NullPointerException naming the first missing id;
 * otherwise it casts the root to RelativeLayout and builds the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;

import views.ViewLookup;

public final class ManyGroupsSharedMembersBinding {
    private final RelativeLayout rootView;

    public final AppCompatTextView doneButton;

    public final RecyclerView emailsList;

    public final Guideline endMarginGuide;

    public final AppCompatTextView inviteMembersTitle;

    /**
     * A child NestedScrollView found by id, not the root; getRoot returns the RelativeLayout that
     * bind was given.
     */
    public final NestedScrollView scrollView;

    public final RecyclerView sharedGroupsList;

    public final Guideline startMarginGuide;

    public final AppCompatTextView subtitleText;

    public final AppCompatTextView titleText;

    /**
     * Assigns the references unchecked; every one is non-null only because bind rejects null
     * lookups before calling it.
     */
    private ManyGroupsSharedMembersBinding(RelativeLayout rootView, AppCompatTextView doneButton,
            RecyclerView emailsList, Guideline endMarginGuide, AppCompatTextView inviteMembersTitle,
            NestedScrollView scrollView, RecyclerView sharedGroupsList, Guideline startMarginGuide,
            AppCompatTextView subtitleText, AppCompatTextView titleText) {
        this.rootView = rootView;
        this.doneButton = doneButton;
        this.emailsList = emailsList;
        this.endMarginGuide = endMarginGuide;
        this.inviteMembersTitle = inviteMembersTitle;
        this.scrollView = scrollView;
        this.sharedGroupsList = sharedGroupsList;
        this.startMarginGuide = startMarginGuide;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflation uses attachToRoot false, so parent only supplies layout params. When
     * attachToParent is true, parent must be non-null and receives the view before bind, so the
     * view remains attached even if bind throws.
     */
    public static ManyGroupsSharedMembersBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.many_groups_shared_members_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ManyGroupsSharedMembersBinding bind(View rootView) {
        // Holds the id of the lookup in progress; after a break it identifies the missing view for
        // the message.
        int id;
        missingId: {
            // Example: if done_button is absent, the very first check breaks with id equal to
            // R.id.done_button and no further views are looked up.
            id = R.id.done_button;
            AppCompatTextView doneButton = ViewLookup.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.emails_list;
            RecyclerView emailsList = ViewLookup.findChildViewById(rootView, id);
            if (emailsList == null) {
                break missingId;
            }

            id = R.id.end_margin_guide;
            Guideline endMarginGuide = ViewLookup.findChildViewById(rootView, id);
            if (endMarginGuide == null) {
                break missingId;
            }

            id = R.id.invite_members_title;
            AppCompatTextView inviteMembersTitle = ViewLookup.findChildViewById(rootView, id);
            if (inviteMembersTitle == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewLookup.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.shared_groups_list;
            RecyclerView sharedGroupsList = ViewLookup.findChildViewById(rootView, id);
            if (sharedGroupsList == null) {
                break missingId;
            }

            id = R.id.start_margin_guide;
            Guideline startMarginGuide = ViewLookup.findChildViewById(rootView, id);
            if (startMarginGuide == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            AppCompatTextView subtitleText = ViewLookup.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.title_text;
            AppCompatTextView titleText = ViewLookup.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The RelativeLayout cast runs only after all nine lookups succeed, so a missing view
            // is reported before a wrong root type would raise ClassCastException.
            return new ManyGroupsSharedMembersBinding((RelativeLayout) rootView, doneButton, emailsList, endMarginGuide,
                    inviteMembersTitle, scrollView, sharedGroupsList, startMarginGuide, subtitleText,
                    titleText);
        }
        // Converts the stored id to its full resource name so the NullPointerException message
        // names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
