/*
 * Declares every call that can be made on the bucket form screen, from filling the region, access
 * key, secret token and bucket fields to showing field errors, loading state and navigation. The
 * annotation on each method tells Moxy whether the call is delivered once or kept for replay to
 * views that attach later.
 */
package app.hosts.view;

import com.server.auditor.ssh.client.models.HostBucketWrapper;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface BucketFormView extends MvpView {

    @OneExecution
    void openClearPopupMenu();

    @OneExecution
    void setRegionValue(String regionValue);

    @OneExecution
    void showRegionFieldErrorMessage(String regionError);

    @OneExecution
    void showAccessKeyFieldErrorMessage(String accessKeyError);

    @OneExecution
    void connectToBucket(HostBucketWrapper bucket);

    @OneExecution
    void showSecretTokenFieldErrorMessage(String secretTokenError);

    /**
     * Kept for replay, so each view that attaches later is initialised again, and a newer call
     * replaces the queued one.
     */
    @AddToEndSingle
    void initView();

    @OneExecution
    void navigateUp();

    @OneExecution
    void setAccessKeyValue(String accessKeyValue);

    @OneExecution
    void showOfflineError();

    @AddToEndSingle
    void updateClearMenuVisibility(boolean clearMenuVisible);

    @OneExecution
    void updateLoadingLayoutVisibility(boolean loadingVisible);

    @OneExecution
    void showRegionPickerDialog();

    @OneExecution
    void setSpecificBucketValue(String bucketValue);

    @OneExecution
    void navigateToBucketsList(List<? extends HostBucketWrapper> buckets);

    @OneExecution
    void setSecretTokenValue(String secretTokenValue);
}
