/*
 * Wraps MoPub rewarded videos and forwards their events to a game callback. initMopub stores the
 * callback, initialises the SDK with the reward unit id and registers the rewarded-video listener.
 * The static methods check for, load and show ads by ad unit id. Showing clears a shared success
 * flag, and completion sets that flag from the reward. On close, the listener reports success or
 * failure depending on the flag.
 */
package com.renvanex;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Set;

public class MopubAd {

    private static final String TAG = "Mopub";

    public interface rewardVideoCallback{
        void mopubInitSuccess();
        void rewardVideoLoadFailed(String adUnitId);
        void rewardVideoLoadSuccess(String adUnitId);
        void rewardVideoGetReward(String adUnitId);
        void rewardVideoShowFailed(String adUnitId);
        void rewardVideoShowSuccess(String adUnitId);
    }


    /**
     * The context is cast to Activity in onBackPressed, so an Activity must be passed here.
     */
    public MopubAd(Context context){
        this.context = context;
    }

    public void initMopub(rewardVideoCallback callback){
        this.callback = callback;
        /**
         * 广告初始化方法，首次需调用，完成后会回调 {@link SdkInitializationListener#onInitializationFinished()} 方法。
         */
        final rewardVideoCallback cb = this.callback;
        // The SDK is configured with REWARD_UNIT_ID; mopubInitSuccess is called only after the SDK
        // reports that initialisation has finished.
        final SdkConfiguration sdkConfig = new SdkConfiguration.Builder(REWARD_UNIT_ID).build();
        MoPub.initializeSdk(context, sdkConfig, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                Log.d(TAG, "onInitializationFinished: ");
                cb.mopubInitSuccess();
            }
        });

        // The listener is registered straight after the initialise call, without waiting for it to
        // finish.
        setRewardVideoListener();
    }


    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Throws ClassCastException if the context given to the constructor is not an Activity.
     */
    public void onBackPressed() {
        MoPub.onBackPressed((Activity)context);
    }

    //-----------------reward video-----------------//
    private static String REWARD_UNIT_ID = "YOUR_MOPUB_AD_UNIT_ID";
    /**
     * Static, so it is shared across instances; false from each show until a completion reports a
     * reward.
     */
    private static boolean showSuccess ;
    private rewardVideoCallback callback;
    private MoPubRewardedVideoListener rewardedVideoListener;
    private Context context;

    public static boolean hasRewardVideo(String adUnitID) {
        Log.d(TAG, "hasRewardVideo: " + adUnitID);
        return MoPubRewardedVideos.hasRewardedVideo(adUnitID);
    }

    /**
     * Resets the flag before showing so that an earlier success does not count for this ad.
     */
    public static void showRewardVideo(String adUnitID) {
        Log.d(TAG, "showRewardVideo: " + adUnitID);
        showSuccess = false;

        MoPubRewardedVideos.showRewardedVideo(adUnitID);
    }

    public static void loadRewardVideo(String adUnitID) {
        Log.d(TAG, "loadRewardVideo: " + adUnitID);
        MoPubRewardedVideos.loadRewardedVideo(adUnitID);
    }


    /**
     * Captures the current callback, so a later initMopub call re-registers the listener with the
     * new one.
     */
    public void setRewardVideoListener(){
        final rewardVideoCallback cb = this.callback;
        rewardedVideoListener = new MoPubRewardedVideoListener() {

            @Override
            public void onRewardedVideoLoadSuccess(String adUnitId) {
                Log.d(TAG, "onRewardedVideoLoadSuccess: " + adUnitId);
                cb.rewardVideoLoadSuccess(adUnitId);
            }

            @Override
            public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                Log.d(TAG, "onRewardedVideoLoadFailure: " + errorCode);
                cb.rewardVideoLoadFailed(adUnitId);
            }

            @Override
            public void onRewardedVideoStarted(String adUnitId) {
                Log.d(TAG, "onRewardedVideoStarted: " + adUnitId);
            }

            @Override
            public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
                Log.d(TAG, "onRewardedVideoPlaybackError: ");
                cb.rewardVideoShowFailed(adUnitId);
            }

            @Override
            public void onRewardedVideoClicked(@NonNull String adUnitId) {
                Log.d(TAG, "onRewardedVideoClicked: ");
            }

            // Example: a viewer closes the ad early, no completion arrives, and the flag stays
            // false, so rewardVideoShowFailed is called. If a successful reward completed first,
            // rewardVideoShowSuccess is called instead.
            @Override
            public void onRewardedVideoClosed(String adUnitId) {
                Log.d(TAG, "onRewardedVideoClosed: " + adUnitId);
                if(showSuccess) {
                    cb.rewardVideoShowSuccess(adUnitId);
                }else{
                    cb.rewardVideoShowFailed(adUnitId);
                }
            }

            @Override
            public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
                // Logs only the first ad unit id in the set; the flag takes the reward's success
                // value.
                Log.d(TAG, "onRewardedVideoCompleted: " + adUnitIds.toArray()[0]);
                showSuccess = reward.isSuccessful();
            }

        };
        MoPubRewardedVideos.setRewardedVideoListener(rewardedVideoListener);
    }

}
