/*
 * Inflates one plan section heading row and keeps its title view as a field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;

import views.ViewLookup;

public final class PlanSectionItemBinding {
    private final View root;
    public final TextView title;

    private PlanSectionItemBinding(View root) {
        this.root = root;
        this.title = ViewLookup.findChildViewById(root, R.id.title);
    }

    public View getRoot() {
        return root;
    }

    public static PlanSectionItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so root is always the row, not parent. attachToParent then
        // only adds the row, which needs a non-null parent.
        View root = inflater.inflate(R.layout.plan_section_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PlanSectionItemBinding(root);
    }
}
