// Stand-in for Google sign-in's client: the sign-in screen's Intent, and a silent sign-in that
// succeeds only with an account already signed in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.sAccount;
        return new Task<GoogleSignInAccount>(account, account == null ? new Exception("Sign-in required") : null);
    }
}
