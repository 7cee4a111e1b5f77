package com.fenvarix.theknotstop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.fenvarix.theknotstop.constants.Globals;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.function.BooleanSupplier;

import salonserver.SalonServer;

/** Starts SpaHomeNav as the launcher does, on the salon stand-in server, and waits for its download. */
public class HomeScreen {

    public static ActivityController<SpaHomeNav> launch(Intent intent) throws Exception {
        SalonServer.start(URI.create(Globals.BASE_URL).getPort());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        SpaHomeNav.phonenumber = null;
        ActivityController<SpaHomeNav> home = Robolectric.buildActivity(SpaHomeNav.class, intent).setup();
        waitUntil(() -> SpaHomeNav.phonenumber != null);
        return home;
    }

    public static SpaHomeNav start() throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), SpaHomeNav.class)).get();
    }

    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
