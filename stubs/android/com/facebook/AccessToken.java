package com.facebook;

/** Stand-in for the Facebook SDK's access token (not served by Maven Central): the token text. */
public final class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /** The Facebook app the token was issued to: the setting facebook.appId (Java system property), else null. */
    public String getApplicationId() {
        return System.getProperty("facebook.appId");
    }
}
