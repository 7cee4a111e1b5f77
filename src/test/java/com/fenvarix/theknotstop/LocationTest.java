/*
 * Checks what SpaHomeNav does about location at startup: the prompt and the answer it stores in
 * locStatus, the permission requests, the geofence registered once location is granted and the
 * notification that geofence leads to. It also covers the salon hours, beacon and receiver
 * settings startup applies. ProximityAlerts replaces LocationManager's shadow to capture the last
 * proximity alert in static fields. grantRequest answers the latest permission request the way a
 * user granting it would.
 */
package com.fenvarix.theknotstop;

import static com.fenvarix.theknotstop.HomeScreen.save;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import com.estimote.coresdk.scanning.scheduling.SystemAlarmManager;
import com.fenvarix.beaconlib.BeaconTracker;
import com.fenvarix.theknotstop.constants.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.ProximityAlerts.class)
public class LocationTest {
    static final String PROMPT = "Allow location access so that we can tell you about specials when you are near the salon.";

    /** Robolectric keeps no proximity alerts: this keeps the last one. */
    @Implements(LocationManager.class)
    public static class ProximityAlerts extends ShadowLocationManager {
        /**
         * Static, so the capture outlives a test unless it is reset, as the first test does with
         * alert.
         */
        static double[] area;
        static PendingIntent alert;

        @Implementation
        protected void addProximityAlert(double latitude, double longitude, float radius, long expiration, PendingIntent intent) {
            area = new double[] {latitude, longitude};
            alert = intent;
        }
    }

    /** Grants what the home screen asked for last, as the user would, which ends that request. */
    private static PermissionsRequest grantRequest(SpaHomeNav home) {
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Granting on the application makes checkSelfPermission report these permissions as
        // granted from now on.
        shadowOf(home.getApplication()).grantPermissions(request.requestedPermissions);
        // The Activity sets this flag while a request is open; left set, the next
        // requestPermissions call would get an empty result instead of being recorded as a
        // request.
        ReflectionHelpers.setField(home, "mHasCurrentPermissionsRequest", false);
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so every requested
        // permission reads as granted.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        return request;
    }

    @Test
    public void grantedLocationSetsTheGeofenceThatNotifiesOfSpecials() throws Exception {
        ProximityAlerts.alert = null;
        save("locStatus", "1");
        SpaHomeNav home = HomeScreen.start();
        // No geofence exists before the permissions are granted.
        assertNull(ProximityAlerts.alert);
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                grantRequest(home).requestedPermissions);
        // Delta 0: the coordinates must match exactly.
        assertArrayEquals(new double[] {32.7157, -117.1611}, ProximityAlerts.area, 0);
        // Fires the captured PendingIntent with the entering extra, as LocationManager would when
        // the device enters the area.
        ProximityAlerts.alert.send(home, 0, new Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The content intent of the first notification, unwrapped to the Intent it would start.
        Intent opens = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(SpaHomeNav.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("GOTO_SPECIALS", false));
    }

    @Test
    public void salonHoursAreSaved() throws Exception {
        SpaHomeNav home = HomeScreen.start();
        HomeScreen.waitUntil(() -> Globals.loadPreferences(home, "salon_hours").contains("\"Monday\":\"9am-7pm\""));
    }

    @Test
    public void specialBeaconIsEnabledForTheSalon() throws Exception {
        SpaHomeNav home = HomeScreen.start();
        assertTrue(BeaconTracker.getInstance(home, String.valueOf(Globals.SALON_ID)).specialBeaconEnabled);
    }

    @Test
    public void estimoteReceiverIsDisabled() throws Exception {
        SpaHomeNav home = HomeScreen.start();
        // Startup must leave the beacon SDK's alarm receiver disabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, home.getPackageManager().getComponentEnabledSetting(
                new ComponentName(home, SystemAlarmManager.AlarmBroadcastReceiver.class)));
    }

    @Test
    public void locationPromptAsksUntilAnswered() throws Exception {
        SpaHomeNav home = HomeScreen.start();
        assertEquals(PROMPT, shadowOf(HomeScreen.alert()).getMessage().toString());
        HomeScreen.press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("1", Globals.loadPreferences(home, "locStatus"));
        save("locStatus", "");
        home = HomeScreen.start();
        // This launch also left a permission request open; answering it first lets the background
        // request that the positive button leads to be recorded.
        grantRequest(home);
        HomeScreen.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("", Globals.loadPreferences(home, "locStatus"));
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_BACKGROUND_LOCATION}, grantRequest(home).requestedPermissions);
        assertEquals("1", Globals.loadPreferences(home, "locStatus"));
        HomeScreen.start();
        assertTrue(HomeScreen.alert() instanceof ProgressDialog);
    }
}
