/*
 * Checks SpaHomeNav's startup: once HomeScreen.start returns, the layout's views exist and the
 * salon data has reached static fields, Globals lists and preferences. Offline, an alert's OK
 * button finishes the screen. The push token reaches SalonServer with the device id HomeScreen
 * set.
 */
package com.fenvarix.theknotstop;

import static com.fenvarix.theknotstop.HomeScreen.assertAlert;
import static com.fenvarix.theknotstop.HomeScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import com.fenvarix.theknotstop.constants.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import salonserver.SalonServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void showsTheHomeScreenAndSavesTheSalonData() throws Exception {
        SpaHomeNav home = HomeScreen.start();
        assertNotNull(home.findViewById(R.id.menu));
        assertNotNull(home.findViewById(R.id.call));
        assertNotNull(home.findViewById(R.id.ic12));
        assertEquals("619-555-0147", SpaHomeNav.phonenumber);
        assertEquals("hello@salon.example", SpaHomeNav.emailString);
        // Index 1 is the second module, so each of these lists needs at least two entries.
        assertEquals("Nails", Globals.menu.get(1).getModule_name());
        assertEquals("Bridal Specials", Globals.specials.get(1).getModule_name());
        assertEquals("Mon-Fri 9am-7pm, Sat 9am-5pm, Sun closed", Globals.loadPreferences(home, "hours"));
        assertEquals("Referrals", Globals.loadPreferences(home, "referrals_type"));
        assertEquals("100", Globals.loadPreferences(home, "loyalty_points"));
        assertEquals(31, Globals.LASTMIN_APPT_ID);
    }

    @Test
    public void offlineAlertFinishesTheScreen() {
        // Offline is set before the activity is built, and HomeScreen.start is avoided because its
        // wait for a phone number would never end.
        HomeScreen.offline();
        SpaHomeNav home = Robolectric.buildActivity(SpaHomeNav.class,
                new Intent(RuntimeEnvironment.getApplication(), SpaHomeNav.class)).setup().get();
        // The title is the app_name string resource, not a fixed text.
        assertAlert(home.getString(R.string.app_name), "Please Check Your Internet Connection.");
        HomeScreen.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void pushTokenReachesTheSalonServer() throws Exception {
        HomeScreen.start();
        // Registration happens in the background, so it is polled for; device-1 is the ANDROID_ID
        // that HomeScreen.launch stores.
        waitUntil(() -> SalonServer.tokens.containsKey(Globals.RegistrationId));
        assertEquals("uniqueAddress=device-1", SalonServer.tokens.get(Globals.RegistrationId));
    }
}
