/*
 * Checks the local push receiver. A broadcast with the game's action, a body and an id posts a
 * notification under that id that shows the body, uses the launcher icon, is removed on tap and
 * opens AppActivity. A broadcast of another action posts nothing.
 */
package com.renvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.top1.studio.miner.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void broadcastPostsNotificationThatOpensTheGame() {
        context.sendBroadcast(new Intent("com.top1.studio.miner").putExtra("body", "Your gold mine is full").putExtra("id", 7));
        context.sendBroadcast(new Intent("com.top1.studio.miner").putExtra("body", "Come back").putExtra("id", 8));
        // Broadcasts are delivered on the main looper, so the looper must run idle before any
        // notification can be read.
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("Your gold mine is full", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(AppActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Ids 7 and 8 differ, so each broadcast leaves its own notification.
        assertEquals(2, shadowOf(manager).size());
    }

    @Test
    public void otherActionPostsNothing() {
        // onReceive is called directly here, so the empty result comes from the receiver checking
        // the action rather than from how the broadcast was delivered.
        new LocalPush().onReceive(context, new Intent("other").putExtra("body", "x").putExtra("id", 9));
        assertEquals(0, shadowOf(manager).size());
    }
}
