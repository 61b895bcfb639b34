package sorting;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppStorage;

/**
 * Keeps a list's sort order in the preference {@code prefKey}; the sort menu item opens a choice of
 * orders, and a new choice is stored and the list told.
 */
public class SortPreferences {
    public static final SortType DEFAULT_SORT_TYPE = SortType.ByDate;

    private final String prefKey;
    private final Runnable onChanged;

    public SortPreferences(String prefKey, Runnable onChanged) {
        this.prefKey = prefKey;
        this.onChanged = onChanged;
    }

    public void setupMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sort_menu, menu);
    }

    public void showDialog(Activity activity) {
        SortType current = SortType.valueOf(AppStorage.getInstance().getPreferences().getString(prefKey, DEFAULT_SORT_TYPE.name()));
        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.sort_title)
                .setSingleChoiceItems(R.array.sort_types, current.ordinal(), (dialog, which) -> {
                    AppStorage.getInstance().getPreferences().edit().putString(prefKey, SortType.values()[which].name()).apply();
                    dialog.dismiss();
                    onChanged.run();
                })
                .show();
    }
}
