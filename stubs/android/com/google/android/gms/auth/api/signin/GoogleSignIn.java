package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

/**
 * Stand-in for Google sign-in (play-services-auth, not served by Maven Central). There is no Google
 * account service here: the sign-in intent (action {@link #ACTION_SIGN_IN}) is answered by whoever handles
 * it (a test, or another screen), with the id token as the extra {@link #EXTRA_ID_TOKEN} and the e-mail as
 * {@link #EXTRA_EMAIL}. The account made from that answer is remembered for the process.
 */
public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ID_TOKEN = "googleSignIn.idToken";
    public static final String EXTRA_EMAIL = "googleSignIn.email";

    private static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    /** The account of a sign-in answer; fails with an ApiException when the answer holds no id token. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) return accountTask(null);
        String email = data.getStringExtra(EXTRA_EMAIL);
        // The play-services-base factory of an account from its parts, in the order
        // (id, idToken, email, displayName, givenName, familyName, photoUrl, expirationTimeSecs,
        // obfuscatedIdentifier, grantedScopes).
        GoogleSignInAccount account = GoogleSignInAccount.zaa(null, idToken, email, null, null, null, null,
                Long.MAX_VALUE / 1000, email == null ? idToken : email, Collections.emptySet());
        lastSignedInAccount = account;
        return accountTask(account);
    }

    static Task<GoogleSignInAccount> accountTask(GoogleSignInAccount account) {
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(account);
    }
}
