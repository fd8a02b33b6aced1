/*
 * Declares a class whose constructor takes an Activity and keeps no state.
 */
package com.renvanex;

import android.app.Activity;

public class Adsforce {
    public Adsforce(Activity activity){
    }
}
