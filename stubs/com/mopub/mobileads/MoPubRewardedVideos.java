// Stand-in for the MoPub ad service's rewarded videos, which are not fetched from ad servers here:
// a load makes one video ready for that ad unit (an empty ad unit id fails), and a show plays the
// waiting video to its end at once; with none waiting, the show ends in a playback error and no close.
package com.mopub.mobileads;

import android.text.TextUtils;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    private static final Set<String> sReady = new HashSet<String>();
    private static MoPubRewardedVideoListener sListener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        sListener = listener;
    }

    public static void loadRewardedVideo(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            sListener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
            return;
        }
        sReady.add(adUnitId);
        sListener.onRewardedVideoLoadSuccess(adUnitId);
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return sReady.contains(adUnitId);
    }

    public static void showRewardedVideo(String adUnitId) {
        if (!sReady.remove(adUnitId)) {
            sListener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
            return;
        }
        sListener.onRewardedVideoStarted(adUnitId);
        sListener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward(true));
        sListener.onRewardedVideoClosed(adUnitId);
    }
}
