// Stand-in for Google sign-in, a service that needs Google Play services on the device and is not
// rebuilt here. The signed-in account is kept in memory, none at first; the sign-in screen's
// answer, read through Auth.GoogleSignInApi, signs in the account named by its EXTRA_ACCOUNT.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public class GoogleSignIn {
    public static final String EXTRA_ACCOUNT = "account";

    static GoogleSignInAccount sAccount;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
