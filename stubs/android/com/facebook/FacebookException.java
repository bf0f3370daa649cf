package com.facebook;

/** Stand-in for the Facebook SDK's error (com.facebook, not served by Maven Central). */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
