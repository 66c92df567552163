/*
 * Gson target for the token endpoint's reply: the snake_case OAuth fields are mapped to camelCase
 * fields, with the user's phone and mail nested in UserInfo.
 */
package com.garnovex.southcloud.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the token endpoint (password, mobile code and refresh grants).
 */
public class LoginBean {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    /**
     * Seconds, as OAuth 2 defines expires_in, which is the unit setTokenExpiresIn takes.
     */
    @SerializedName("expires_in")
    private long expiresIn;
    private UserInfo userInfo;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public static class UserInfo {
        private String phone;
        private String mail;

        public String getPhone() {
            return phone;
        }

        public String getMail() {
            return mail;
        }
    }
}
