package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in's client (play-services-auth, not served by Maven Central). Its sign-in
 * intent carries the action {@link GoogleSignIn#ACTION_SIGN_IN}; whoever answers it hands the token back,
 * see {@link GoogleSignIn#getSignedInAccountFromIntent}.
 */
public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }

    /** Signs in again with the remembered account; fails when there is none. */
    public Task<GoogleSignInAccount> silentSignIn() {
        return GoogleSignIn.accountTask(GoogleSignIn.getLastSignedInAccount(context));
    }
}
