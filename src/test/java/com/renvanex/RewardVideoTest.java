/*
 * Checks the reward video scripts. A load makes the unit ready, and a show reports success and
 * uses the video up. Showing an unloaded unit or loading an empty unit id reports failure.
 */
package com.renvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RewardVideoTest extends LaunchedGame {

    @Test
    public void loadedVideoShowsOnce() {
        Sdk.loadRewardVideo("unitA");
        assertEquals("window.Ad.RewardVideoLoadSuccess({adUnitId: \"unitA\"})", lastScript());
        assertTrue(Sdk.isRewardVideoReady("unitA"));

        Sdk.showRewardVideo("unitA");
        assertEquals("window.Ad.RewardVideoShowSuccess({adUnitId: \"unitA\"})", lastScript());
        assertFalse(Sdk.isRewardVideoReady("unitA"));
    }

    @Test
    public void showWithoutLoadAndEmptyUnitFail() {
        Sdk.showRewardVideo("unitB");
        assertEquals("window.Ad.RewardVideoShowFailed({adUnitId: \"unitB\"})", lastScript());

        // An empty ad unit id fails the load, and the id is still echoed in the script.
        Sdk.loadRewardVideo("");
        assertEquals("window.Ad.RewardVideoLoadFailed({adUnitId: \"\"})", lastScript());
    }
}
