/*
 * Gives a RecyclerView a LinearLayoutManager on attach and removes it on detach. The view is held
 * only between those two calls.
 */
package ui;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays a list out while its screen shows it.
 */
public class LoadingHelper {
    private RecyclerView recyclerView;

    public void attach(FragmentActivity activity, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // A layout manager the view already has is kept, not replaced.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
    }

    public void detach() {
        // Calling detach before attach, or calling it twice, does nothing.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(null);
            recyclerView = null;
        }
    }
}
