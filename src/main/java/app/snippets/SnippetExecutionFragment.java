package app.snippets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.SnippetItem;

import java.util.ArrayList;

/**
 * The screen that runs a snippet: its hosts tab lists the hosts to pick (SnippetTargetsFragment),
 * with the close-after-run switch and the run / restore-selection buttons; the picked hosts go to
 * the callback.
 */
public class SnippetExecutionFragment extends Fragment implements ActionModeCallback {

    public interface Callback {
        void onSessionsSelected(ArrayList<Integer> sessionIds);

        void onHostsSelected(boolean isSendCommand, ArrayList<Integer> hostIds);
    }

    public interface RunListener {
        void onRun(boolean closeAfterRun, ArrayList<Integer> hostIds);
    }

    private SnippetItem snippet;
    private Callback callback;

    public void setSnippet(SnippetItem snippet) {
        this.snippet = snippet;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.snippet_execution_layout, container, false);
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.snippet_execution_hosts_tab));
        if (snippet == null) {
            // Recreated without its snippet: nothing can run, so the screen closes.
            getParentFragmentManager().popBackStack();
            return view;
        }
        SnippetTargetsFragment targets = new SnippetTargetsFragment();
        targets.bindButtons(view.findViewById(R.id.run_button), view.findViewById(R.id.restore_button));
        targets.setCloseAfterRunSwitch(view.findViewById(R.id.close_after_run));
        targets.setActionModeCallback(this);
        targets.setSnippet(snippet);
        targets.setSelectionListener((closeAfterRun, hostIds) -> {
            if (callback != null) {
                callback.onHostsSelected(closeAfterRun, hostIds);
            }
        });
        getChildFragmentManager().beginTransaction().replace(R.id.targets_container, targets).commit();
        return view;
    }

    @Override
    public void refreshActionBar() {
        requireActivity().invalidateOptionsMenu();
    }

    /** The selection was dismissed without a run: the screen closes. */
    @Override
    public void onDismiss() {
        if (isAdded()) {
            getParentFragmentManager().popBackStack();
        }
    }
}
