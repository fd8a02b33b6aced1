/*
 * Receives a broadcast and posts a local notification from it. onReceive acts only when the
 * intent's action matches a fixed string, reading the "body" extra and an "id" extra that defaults
 * to 0. addAppNotify builds an auto-cancelling notification with the default notification sound
 * that opens AppActivity. Notifications posted with the same id replace each other.
 */
package com.renvanex;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.top1.studio.miner.R;

import org.cocos2dx.javascript.AppActivity;

public class LocalPush extends BroadcastReceiver {
    private static final String TAG = "LocalPush";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if("com.top1.studio.miner".equals(intent.getAction())){
            addAppNotify(context,intent.getStringExtra("body"),intent.getIntExtra("id",0));
        }
    }

    /**
     * Tapping the notification brings AppActivity forward and clears any activities above it. The
     * pending intent uses request code 0 and is one-shot, so it fires at most once.
     */
    public static void addAppNotify(Context context,String body,int id){
        Intent intent = new Intent(context, AppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("")
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(contentIntent);
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(id, mBuilder.build());
    }

}
