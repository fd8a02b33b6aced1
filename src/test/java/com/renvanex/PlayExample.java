/*
 * Runs one pass of the game's calls in order: product details, a cancelled purchase and a consume,
 * a reward video loaded and shown, a leaderboard upload and show while signed out, and a local
 * push broadcast. After each step it prints only the scripts that arrived since the previous
 * print, along with the screens and notification those steps opened.
 */
package com.renvanex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import inapp.util.IabHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * The README's start: launches AppActivity as Android does, then makes the calls that the game's
 * scripts make, once each, and prints what reaches the scripts. Run: mvn -B test -Dtest=PlayExample
 */
public class PlayExample extends LaunchedGame {
    /**
     * Counts the scripts already printed. Because scripts() returns the whole log oldest first,
     * starting the loop from this count prints only the new ones.
     */
    private int printed;

    private void print(String step) {
        List<String> scripts = scripts();
        System.out.println("== " + step);
        for (; printed < scripts.size(); printed++) {
            System.out.println("   scripts <- " + scripts.get(printed));
        }
    }

    @Test
    public void play() throws Exception {
        print("launch");

        // The billing stand-in's store lists two products.
        IabHelper.listProducts("{\"productId\":\"miner.coin100\",\"price\":\"$0.99\",\"title\":\"100 coins\"}",
                "{\"productId\":\"miner.coin500\",\"price\":\"$3.99\",\"title\":\"500 coins\"}");
        // Maps the game's product keys to store ids, and the store listed both of these ids just
        // above.
        Sdk.getProductDetails("{\"coin100\":{\"googleplay_id\":\"miner.coin100\"},"
                + "\"coin500\":{\"googleplay_id\":\"miner.coin500\"}}");
        print("Sdk.getProductDetails");

        Sdk.purchase("miner.coin100", "order-1");
        ShadowActivity.IntentForResult store = nextScreen();
        System.out.println("   screen: " + store.intent + " request " + store.requestCode + "; the player cancels");
        // Cancelling answers the purchase screen unpaid, so purchaseCallBack reports success
        // false.
        answer(store, Activity.RESULT_CANCELED, null);
        print("Sdk.purchase");
        Sdk.consumePurchase(true);
        print("Sdk.consumePurchase(true)");

        Sdk.loadRewardVideo("YOUR_MOPUB_AD_UNIT_ID");
        // Readiness is read after the load, before the show below uses the loaded video up.
        print("Sdk.loadRewardVideo; ready: " + Sdk.isRewardVideoReady("YOUR_MOPUB_AD_UNIT_ID"));
        Sdk.showRewardVideo("YOUR_MOPUB_AD_UNIT_ID");
        print("Sdk.showRewardVideo");

        GoogleGamePlay.uploadLeaderboard(150);
        GoogleGamePlay.showLeaderboard(150);
        ShadowActivity.IntentForResult signIn = nextScreen();
        print("GoogleGamePlay.uploadLeaderboard, showLeaderboard: signed out, so the screen is "
                + signIn.intent + " request " + signIn.requestCode);

        activity.sendBroadcast(new Intent("com.top1.studio.miner").putExtra("body", "Your gold mine is full").putExtra("id", 7));
        // The broadcast reaches the receiver only once the main looper runs, so the notification
        // is read after this.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(7);
        print("local push: notification 7 \"" + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                + "\" opens " + shadowOf(notification.contentIntent).getSavedIntent().getComponent().getShortClassName());
    }
}
