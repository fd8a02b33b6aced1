/*
 * Checks that launching AppActivity alone sends the scripts window.Ad.MopubInitSuccess().
 */
package com.renvanex;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends LaunchedGame {

    @Test
    public void launchInitialisesAdsForTheScripts() {
        assertTrue(scripts().contains("window.Ad.MopubInitSuccess()"));
    }
}
