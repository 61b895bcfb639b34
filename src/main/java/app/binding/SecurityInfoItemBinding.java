/*
 * Inflates one security info row and keeps its title and description views, looked up under the
 * row through ViewLookup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;

import views.ViewLookup;

public final class SecurityInfoItemBinding {
    private final View root;
    public final TextView title;
    public final TextView description;

    private SecurityInfoItemBinding(View root) {
        this.root = root;
        this.title = ViewLookup.findChildViewById(root, R.id.title);
        this.description = ViewLookup.findChildViewById(root, R.id.description);
    }

    public View getRoot() {
        return root;
    }

    public static SecurityInfoItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The row is inflated unattached and added afterwards only when asked, so getRoot returns
        // the row in both cases. With attachToParent true, a null parent throws.
        View root = inflater.inflate(R.layout.security_info_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new SecurityInfoItemBinding(root);
    }
}
