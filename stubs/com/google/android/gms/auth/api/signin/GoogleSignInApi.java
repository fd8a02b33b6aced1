// Stand-in for Google sign-in: reads the sign-in screen's answer. Data naming an account signs it
// in; no data, or no account named, fails with a status that has no message.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInApi {

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(GoogleSignIn.EXTRA_ACCOUNT);
        if (email == null) {
            return new GoogleSignInResult(null);
        }
        GoogleSignIn.sAccount = new GoogleSignInAccount(email);
        return new GoogleSignInResult(GoogleSignIn.sAccount);
    }
}
