package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * View lookup used by the hand-written bindings in app.binding.
 */
public final class ViewLookup {
    private ViewLookup() {
    }

    /**
     * Searches the direct children of rootView, each with its whole subtree, and returns the first
     * view with the given id. rootView itself is not matched. Returns null when rootView is not a
     * ViewGroup or no child holds the id.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        int childCount = rootViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            T view = (T) rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
