/*
 * Hosts the game and relays its lifecycle to three singletons. Sdk and GoogleGamePlay are set up
 * with the activity on create and are told of resume, while only Sdk hears of pause. Every
 * activity result goes to InappUtil and then to GoogleGamePlay, and only InappUtil is told of
 * destroy.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.renvanex.GoogleGamePlay;
import com.renvanex.InappUtil;
import com.renvanex.Sdk;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Sdk.getInstance().init(this);
        // The id given here is the one the leaderboard screen later carries, as LeaderboardTest
        // checks.
        GoogleGamePlay.getInstance().init(this, "YOUR_LEADERBOARD_ID");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume();
        GoogleGamePlay.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        InappUtil.getInstance().onActivityResult(requestCode, resultCode, data);
        GoogleGamePlay.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InappUtil.getInstance().onDestroy();
    }
}
