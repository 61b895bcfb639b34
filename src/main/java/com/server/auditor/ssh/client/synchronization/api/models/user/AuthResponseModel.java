package com.server.auditor.ssh.client.synchronization.api.models.user;

import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;

import java.io.Serializable;

/**
 * The cloud's answer to a sign-in: the key that authorises the account's requests and the account.
 * Serializable because it is passed as a navigation argument.
 */
public class AuthResponseModel implements Serializable {

    @SerializedName("api_key")
    private ApiKey apiKey;

    @SerializedName("bulk_account")
    private BulkAccountResponse bulkAccountResponse = new BulkAccountResponse();

    public ApiKey getApiKey() {
        return apiKey;
    }

    public BulkAccountResponse getBulkAccountResponse() {
        return bulkAccountResponse;
    }

    public static class BulkAccountResponse implements Serializable {
        private Account account;

        public Account getAccount() {
            return account;
        }
    }

    public static class Account implements Serializable {
        private String email;
        @SerializedName("user_id")
        private Integer userId;
        @SerializedName("plan_type")
        private String planType;
        @SerializedName("has_sso")
        private boolean hasSSO;
        @SerializedName("team_member")
        private boolean teamMember;

        public String getEmail() {
            return email;
        }

        public Integer getUserId() {
            return userId;
        }

        public String getPlanType() {
            return planType;
        }

        public boolean getHasSSO() {
            return hasSSO;
        }

        /** The account belongs to a team, whose data then takes the place of personal data. */
        public boolean getTeamMember() {
            return teamMember;
        }
    }
}
