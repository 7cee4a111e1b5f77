/*
 * Receives the proximity broadcast registered by Globals.setGeofenceSettings. Exits are ignored;
 * an entry posts a notification whose tap opens SpaHomeNav with GOTO_SPECIALS set. The
 * notification id is fixed, so each new entry replaces the previous notification instead of adding
 * another.
 */
package com.fenvarix.theknotstop.geofence;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.fenvarix.theknotstop.R;
import com.fenvarix.theknotstop.SpaHomeNav;

/** On entering the salon's area, a notification that opens the home screen on its specials. */
public class GeofenceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra defaults to false, so a broadcast that lacks it is treated like an exit and
        // ignored.
        if (!intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Re-creating a channel that already exists does not duplicate it, so doing this on every
        // entry is harmless; NotificationChannel needs API 26 or later.
        manager.createNotificationChannel(new NotificationChannel("geofence", "Nearby", NotificationManager.IMPORTANCE_DEFAULT));
        Intent specials = new Intent(context, SpaHomeNav.class).putExtra("GOTO_SPECIALS", true);
        // Id 1 and request code 0 are constant, so repeated entries reuse one notification and one
        // PendingIntent; setAutoCancel removes the notification once it is tapped.
        manager.notify(1, new Notification.Builder(context, "geofence")
                .setSmallIcon(R.drawable.ic_1)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("You are near us: see our specials.")
                .setContentIntent(PendingIntent.getActivity(context, 0, specials, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build());
    }
}
