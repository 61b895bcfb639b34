/*
 * Binds the share-credentials info screen to typed fields: four Guidelines, a description
 * ConstraintLayout, three numbered image views, three numbered text views, a logo, a title and a
 * share button. inflate inflates the layout detached, adds it to the parent if requested and
 * delegates to bind. bind looks up all fourteen children by id in order and jumps to a
 * NullPointerException naming the first missing one; only after every lookup succeeds does it cast
 * the root to ScrollView and build the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;

import views.ViewLookup;

/**
 * Final with a private constructor; an instance only comes from bind, so each public field is
 * guaranteed non-null.
 */
public final class ShareCredentialsInfoBinding {
    private final ScrollView rootView;

    public final Guideline bottomGuideline;

    public final ConstraintLayout descriptionLayout;

    public final Guideline leftGuideline;

    public final Guideline rightGuideline;

    /**
     * selection1 to selection3 and textItem1 to textItem3 are separate fields looked up by
     * distinct ids; nothing in this class pairs or indexes them.
     */
    public final AppCompatImageView selection1;

    public final AppCompatImageView selection2;

    public final AppCompatImageView selection3;

    public final MaterialButton shareButton;

    public final AppCompatImageView sharingModeLogo;

    public final AppCompatTextView sharingModeTitle;

    public final AppCompatTextView textItem1;

    public final AppCompatTextView textItem2;

    public final AppCompatTextView textItem3;

    public final Guideline topGuideline;

    /**
     * Plain assignment of the fifteen references, root included; it relies on bind having rejected
     * nulls.
     */
    private ShareCredentialsInfoBinding(ScrollView rootView, Guideline bottomGuideline,
            ConstraintLayout descriptionLayout, Guideline leftGuideline, Guideline rightGuideline,
            AppCompatImageView selection1, AppCompatImageView selection2,
            AppCompatImageView selection3, MaterialButton shareButton, AppCompatImageView sharingModeLogo,
            AppCompatTextView sharingModeTitle, AppCompatTextView textItem1, AppCompatTextView textItem2,
            AppCompatTextView textItem3, Guideline topGuideline) {
        this.rootView = rootView;
        this.bottomGuideline = bottomGuideline;
        this.descriptionLayout = descriptionLayout;
        this.leftGuideline = leftGuideline;
        this.rightGuideline = rightGuideline;
        this.selection1 = selection1;
        this.selection2 = selection2;
        this.selection3 = selection3;
        this.shareButton = shareButton;
        this.sharingModeLogo = sharingModeLogo;
        this.sharingModeTitle = sharingModeTitle;
        this.textItem1 = textItem1;
        this.textItem2 = textItem2;
        this.textItem3 = textItem3;
        this.topGuideline = topGuideline;
    }

    /**
     * Returns the root typed as ScrollView, the same object that bind received.
     */
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * The inflater gets parent with attachToRoot false, so parent only shapes the layout params.
     * Attaching, when asked, is done by the explicit addView, which needs a non-null parent and
     * happens before bind can fail.
     */
    public static ShareCredentialsInfoBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_share_credentials_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ShareCredentialsInfoBinding bind(View rootView) {
        // Set before each lookup so that a break leaves it naming the view that was not found.
        int id;
        missingId: {
            // Lookups follow the id names alphabetically. If both bottom_guideline and
            // top_guideline are missing, only bottom_guideline is reported, since the first break
            // ends the search.
            id = R.id.bottom_guideline;
            Guideline bottomGuideline = ViewLookup.findChildViewById(rootView, id);
            if (bottomGuideline == null) {
                break missingId;
            }

            id = R.id.description_layout;
            ConstraintLayout descriptionLayout = ViewLookup.findChildViewById(rootView, id);
            if (descriptionLayout == null) {
                break missingId;
            }

            id = R.id.left_guideline;
            Guideline leftGuideline = ViewLookup.findChildViewById(rootView, id);
            if (leftGuideline == null) {
                break missingId;
            }

            id = R.id.right_guideline;
            Guideline rightGuideline = ViewLookup.findChildViewById(rootView, id);
            if (rightGuideline == null) {
                break missingId;
            }

            id = R.id.selection_1;
            AppCompatImageView selection1 = ViewLookup.findChildViewById(rootView, id);
            if (selection1 == null) {
                break missingId;
            }

            id = R.id.selection_2;
            AppCompatImageView selection2 = ViewLookup.findChildViewById(rootView, id);
            if (selection2 == null) {
                break missingId;
            }

            id = R.id.selection_3;
            AppCompatImageView selection3 = ViewLookup.findChildViewById(rootView, id);
            if (selection3 == null) {
                break missingId;
            }

            id = R.id.share_button;
            MaterialButton shareButton = ViewLookup.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.sharing_mode_logo;
            AppCompatImageView sharingModeLogo = ViewLookup.findChildViewById(rootView, id);
            if (sharingModeLogo == null) {
                break missingId;
            }

            id = R.id.sharing_mode_title;
            AppCompatTextView sharingModeTitle = ViewLookup.findChildViewById(rootView, id);
            if (sharingModeTitle == null) {
                break missingId;
            }

            id = R.id.text_item_1;
            AppCompatTextView textItem1 = ViewLookup.findChildViewById(rootView, id);
            if (textItem1 == null) {
                break missingId;
            }

            id = R.id.text_item_2;
            AppCompatTextView textItem2 = ViewLookup.findChildViewById(rootView, id);
            if (textItem2 == null) {
                break missingId;
            }

            id = R.id.text_item_3;
            AppCompatTextView textItem3 = ViewLookup.findChildViewById(rootView, id);
            if (textItem3 == null) {
                break missingId;
            }

            id = R.id.top_guideline;
            Guideline topGuideline = ViewLookup.findChildViewById(rootView, id);
            if (topGuideline == null) {
                break missingId;
            }

            // All fourteen lookups succeeded; the ScrollView cast is checked only now and throws
            // ClassCastException for any other root type.
            return new ShareCredentialsInfoBinding((ScrollView) rootView, bottomGuideline,
                    descriptionLayout, leftGuideline, rightGuideline, selection1, selection2, selection3,
                    shareButton, sharingModeLogo, sharingModeTitle, textItem1, textItem2, textItem3,
                    topGuideline);
        }
        // Maps the id to its package:type/entry resource name, which is appended to the fixed
        // prefix of the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so callers of bind and inflate see it without any throws clause; a mismatched
        // layout fails at bind time rather than on first field use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
