/*
 * Boots SpaHomeNav under Robolectric against a local SalonServer, then lets tests inspect what it
 * did: the activities it started, its latest alert and its saved preferences. launch first resets
 * static state that earlier tests leave behind. It then builds the activity, pumps the main looper
 * until the phone number has arrived, and empties the started-activity queue. waitUntil is the
 * polling loop the other test classes share.
 */
package com.fenvarix.theknotstop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvarix.theknotstop.constants.Globals;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.util.function.BooleanSupplier;

import salonserver.SalonServer;

/** Starts SpaHomeNav as the launcher does, on the salon stand-in server, and waits for its download. */
public class HomeScreen {

    public static SpaHomeNav start() throws Exception {
        return launch(new Intent());
    }

    public static SpaHomeNav launch(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The port comes from Globals.BASE_URL so the app's own requests reach this server.
        SalonServer.start(URI.create(Globals.BASE_URL).getPort());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The screens of earlier tests must not hear this test's broadcasts.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // phonenumber is the readiness signal waited on below; a value left by an earlier test
        // would end that wait before this launch's download finished.
        SpaHomeNav.phonenumber = null;
        // Both flags are reset to 0 so values an earlier test changed don't carry over into this
        // launch.
        Globals.IS_INTEGRATION_ENABLED = Globals.LOGIN_SCREEN_TYPE = 0;
        // setClass changes the caller's Intent in place; setup() takes the activity through
        // create, start and resume before get returns it.
        SpaHomeNav home = Robolectric.buildActivity(SpaHomeNav.class, intent.setClass(app, SpaHomeNav.class)).setup().get();
        waitUntil(() -> SpaHomeNav.phonenumber != null);
        // Drops what startup started, so opened and nextStarted see only the activities a test's
        // own taps start.
        shadowOf(app).clearNextStartedActivities();
        return home;
    }

    /**
     * Polls up to 500 times, idling the main looper so posted callbacks run and sleeping 10 ms so
     * background threads progress, about 5 seconds of sleep in all; the final assert fails the
     * test if the condition still doesn't hold.
     */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Null when no started activity is pending, which TilesTest relies on.
     */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next started screen, checked to be screen. */
    public static Intent opened(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The text of a screen whose content is one TextView, as the screen opened by intent shows it. */
    public static String textShownBy(Class<? extends Activity> screen, Intent intent) {
        Activity shown = Robolectric.buildActivity(screen, intent).setup().get();
        return ((TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    public static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the latest alert, such as AlertDialog.BUTTON_POSITIVE. */
    public static void press(int button) {
        alert().getButton(button).performClick();
        // Idles the main looper so the click's effects, such as finish() or a follow-up dialog,
        // are in place before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void assertAlert(String title, String message) {
        assertEquals(title, shadowOf(alert()).getTitle().toString());
        assertEquals(message, shadowOf(alert()).getMessage().toString());
    }

    /**
     * With no active network, getActiveNetworkInfo returns null for the rest of the test.
     */
    public static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public static void save(String key, String value) {
        Globals.savePreferences(RuntimeEnvironment.getApplication(), key, value);
    }
}
