// Stand-in for the MoPub ad service, which is not rebuilt here (it needs MoPub's ad servers):
// initialisation finishes at once, and there is never a full-screen ad for Back to close.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;

public class MoPub {

    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration,
            SdkInitializationListener sdkInitializationListener) {
        if (sdkInitializationListener != null) {
            sdkInitializationListener.onInitializationFinished();
        }
    }

    public static boolean onBackPressed(Activity activity) {
        return false;
    }
}
