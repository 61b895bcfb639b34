/*
 * Supplies the texts of the sync settings screen. Each method is a single lookup through the given
 * Context, which is the only state kept.
 */
package repository;

import android.content.Context;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;

/**
 * The texts of the account's sync settings.
 */
public final class InfoMessagesRepository {

    private final Context context;

    public InfoMessagesRepository(Context context) {
        this.context = context;
    }

    public String getInfoMessage(int resId) {
        return context.getString(resId);
    }

    public String getDefaultInfoMessage() {
        return context.getString(R.string.sync_info_default);
    }

    public String getAlternateInfoMessage() {
        return context.getString(R.string.sync_info_alternate);
    }

    public String getApiKeyInfo(ApiKey apiKey) {
        // A null key gives an empty string instead of the signed-in text. Otherwise the key's
        // username fills the resource's placeholder.
        return apiKey == null ? "" : context.getString(R.string.sync_signed_in_as, apiKey.getUsername());
    }

    public String getEmailText(ApiKey apiKey) {
        return apiKey == null ? "" : apiKey.getUsername();
    }

    /**
     * A signed-in user's own seat is freed when their workspace is deleted.
     */
    public int getFreeSeatsAfterWorkspaceDeleting(Integer userId, int freeTeamSeats) {
        // A null userId leaves the count as it is. Any userId adds the user's own seat: for
        // example, 3 free seats and a userId of 42 give 4.
        return userId == null ? freeTeamSeats : freeTeamSeats + 1;
    }

    public String getStatusText() {
        return context.getString(R.string.sync_status);
    }

    public String getTwoFactorEnabledStatusText() {
        return context.getString(R.string.sync_status_two_factor_enabled);
    }

    public String getTwoFactorDisabledStatusText() {
        return context.getString(R.string.sync_status_two_factor_disabled);
    }
}
