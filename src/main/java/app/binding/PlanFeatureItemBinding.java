/*
 * Inflates one plan-feature row and holds its feature name and two plan columns, looked up under
 * the row through ViewLookup.findChildViewById.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;

import views.ViewLookup;

public final class PlanFeatureItemBinding {
    private final View root;
    public final TextView featureName;
    public final TextView firstPlan;
    public final TextView secondPlan;

    private PlanFeatureItemBinding(View root) {
        this.root = root;
        this.featureName = ViewLookup.findChildViewById(root, R.id.feature_name);
        this.firstPlan = ViewLookup.findChildViewById(root, R.id.first_plan);
        this.secondPlan = ViewLookup.findChildViewById(root, R.id.second_plan);
    }

    public View getRoot() {
        return root;
    }

    public static PlanFeatureItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps root as the row itself, while parent still supplies its
        // layout params. The row is then added by hand, so parent must not be null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.plan_feature_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PlanFeatureItemBinding(root);
    }
}
