package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

/**
 * Stand-in for the Facebook SDK's callback manager (not served by Maven Central). The screen forwards its
 * activity results here; the one of the login request ({@link LoginManager#REQUEST_CODE}) goes to the
 * registered login callback.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Makes callback managers. */
    class Factory {
        public static CallbackManager create() {
            return LoginManager.getInstance()::onActivityResult;
        }
    }
}
