// Stand-in for the MoPub ad service: told when initialisation has finished.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
