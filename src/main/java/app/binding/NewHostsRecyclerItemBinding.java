/*
 * Binds a host list item layout to typed fields, with the root ConstraintLayout exposed both
 * through getRoot and as the public container field. inflate attaches the inflated root to the
 * parent only when asked and then calls bind. bind looks up six child views by id and throws a
 * NullPointerException naming the first one that is missing; otherwise it builds the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.hostngroups.SwivelCheckView;
import com.server.auditor.ssh.client.widget.DashRectangleView;

import views.ViewLookup;

public final class NewHostsRecyclerItemBinding {
    private final ConstraintLayout rootView;

    public final AppCompatTextView additionalClickableInfo;

    /**
     * Refers to the same object as the private rootView, so container and getRoot() are
     * interchangeable.
     */
    public final ConstraintLayout container;

    public final AppCompatTextView footerText;

    public final AppCompatTextView headerText;

    public final DashRectangleView roundRectProgress;

    public final AppCompatTextView sharedModeText;

    public final SwivelCheckView swivelCheck;

    /**
     * Takes the root twice, once as rootView and once as container; bind passes the same view for
     * both.
     */
    private NewHostsRecyclerItemBinding(ConstraintLayout rootView,
            AppCompatTextView additionalClickableInfo, ConstraintLayout container,
            AppCompatTextView footerText, AppCompatTextView headerText,
            DashRectangleView roundRectProgress, AppCompatTextView sharedModeText,
            SwivelCheckView swivelCheck) {
        this.rootView = rootView;
        this.additionalClickableInfo = additionalClickableInfo;
        this.container = container;
        this.footerText = footerText;
        this.headerText = headerText;
        this.roundRectProgress = roundRectProgress;
        this.sharedModeText = sharedModeText;
        this.swivelCheck = swivelCheck;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Because the view is added to parent before bind, a failed bind leaves it attached; parent
     * must be non-null whenever attachToParent is true.
     */
    public static NewHostsRecyclerItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.new_hosts_recycler_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast to ConstraintLayout right after the first lookup, so a wrong root type
     * throws ClassCastException before the later ids are checked, but only once
     * additional_clickable_info has been found.
     */
    public static NewHostsRecyclerItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.additional_clickable_info;
            AppCompatTextView additionalClickableInfo = ViewLookup.findChildViewById(rootView, id);
            if (additionalClickableInfo == null) {
                break missingId;
            }

            // The root layout doubles as the item container.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // The remaining lookups run after the root is already cast; a missing footer_text, for
            // example, leaves id at R.id.footer_text for the message below.
            id = R.id.footer_text;
            AppCompatTextView footerText = ViewLookup.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = R.id.header_text;
            AppCompatTextView headerText = ViewLookup.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.round_rect_progress;
            DashRectangleView roundRectProgress = ViewLookup.findChildViewById(rootView, id);
            if (roundRectProgress == null) {
                break missingId;
            }

            id = R.id.shared_mode_text;
            AppCompatTextView sharedModeText = ViewLookup.findChildViewById(rootView, id);
            if (sharedModeText == null) {
                break missingId;
            }

            id = R.id.swivel_check;
            SwivelCheckView swivelCheck = ViewLookup.findChildViewById(rootView, id);
            if (swivelCheck == null) {
                break missingId;
            }

            return new NewHostsRecyclerItemBinding((ConstraintLayout) rootView, additionalClickableInfo,
                    container, footerText, headerText, roundRectProgress, sharedModeText, swivelCheck);
        }
        // Resolves the last attempted id to its full resource name for the NullPointerException
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
