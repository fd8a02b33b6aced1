// Stand-in for the MoPub ad service: the reward a watched video earns.
package com.mopub.common;

public class MoPubReward {
    private final boolean mSuccessful;

    public MoPubReward(boolean successful) {
        mSuccessful = successful;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }
}
