/*
 * Robolectric tests of the alert SpaHomeNav shows when a notification launches it. Each case
 * launches the home screen with a "message" and a "type", checks the alert text, presses the
 * positive button and checks which screen opens or which dialog follows. Several cases change
 * Globals' static ints or saved preferences after the alert is shown but before OK is pressed.
 * They therefore require SpaHomeNav to read that state when the button is pressed, not when the
 * alert appears.
 */
package com.fenvarix.theknotstop;

import static com.fenvarix.theknotstop.HomeScreen.assertAlert;
import static com.fenvarix.theknotstop.HomeScreen.opened;
import static com.fenvarix.theknotstop.HomeScreen.save;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.fenvarix.theknotstop.appointments.AppointmentList;
import com.fenvarix.theknotstop.constants.Globals;
import com.fenvarix.theknotstop.events.EventsList;
import com.fenvarix.theknotstop.giftcards.GiftcardMain;
import com.fenvarix.theknotstop.integration.BookLogin;
import com.fenvarix.theknotstop.integration.CustomLogin;
import com.fenvarix.theknotstop.integration.MillList;
import com.fenvarix.theknotstop.lottery.ScratchOff;
import com.fenvarix.theknotstop.loyalty.LoyaltyRegister;
import com.fenvarix.theknotstop.modules.Specials;
import com.fenvarix.theknotstop.newbookonline.ScrollService;
import com.fenvarix.theknotstop.refer.ReferMain;
import com.fenvarix.theknotstop.refer.ReferMain2;
import com.fenvarix.theknotstop.reviews.ReviewDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertTest {

    /** Launches SpaHomeNav as a notification does and checks that its alert shows the message. */
    private static SpaHomeNav showAlert(Intent launch) throws Exception {
        save("locStatus", "1");
        SpaHomeNav home = HomeScreen.launch(launch.putExtra("message", "Hello"));
        // Every type first shows the "message" extra as the alert text; routing happens only on
        // OK.
        assertEquals("Hello", shadowOf(HomeScreen.alert()).getMessage().toString());
        return home;
    }

    private static SpaHomeNav showAlert(String type) throws Exception {
        return showAlert(new Intent().putExtra("type", type));
    }

    private static void ok() {
        HomeScreen.press(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void typesOpenTheirScreens() throws Exception {
        // Each pair maps a "type" string to the screen OK must open; every route gets a fresh
        // launch.
        Object[][] routes = {{"1", ReviewDetail.class}, {"6", ScratchOff.class}, {"12", GiftcardMain.class},
                {"13", LoyaltyRegister.class}};
        for (Object[] route : routes) {
            showAlert((String) route[0]);
            ok();
            opened((Class<?>) route[1]);
        }
        showAlert("4");
        ok();
        // Type "4" opens MillList with the title "My Confirmed Appointments".
        assertEquals("My Confirmed Appointments", opened(MillList.class).getStringExtra("title"));
        // Types "2" and "7" pass their module_id and salon_id through, e.g. module 52 reaches
        // Specials titled "Special" and module 21 reaches EventsList titled "Events".
        showAlert(new Intent().putExtra("type", "2").putExtra("module_id", 52).putExtra("salon_id", 1));
        ok();
        Intent specials = opened(Specials.class);
        assertEquals("Special", specials.getStringExtra("title"));
        assertEquals(52, specials.getIntExtra("module_id", 0));
        assertEquals(1, specials.getIntExtra("salon_id", 0));
        showAlert(new Intent().putExtra("type", "7").putExtra("module_id", 21).putExtra("salon_id", 1));
        ok();
        Intent events = opened(EventsList.class);
        assertEquals("Events", events.getStringExtra("title"));
        assertEquals(21, events.getIntExtra("module_id", 0));
        assertEquals(1, events.getIntExtra("salon_id", 0));
        SpaHomeNav home = HomeScreen.start();
        // A notification that arrives while the home screen is already running comes in through
        // onNewIntent; the new intent's module_id, 53, must be the one that reaches Specials.
        new Instrumentation().callActivityOnNewIntent(home, new Intent().putExtra("type", "2").putExtra("module_id", 53));
        ok();
        assertEquals(53, opened(Specials.class).getIntExtra("module_id", 0));
    }

    @Test
    public void closingTypesOnlyClose() throws Exception {
        // These types only dismiss: after OK nothing is started and the alert is no longer
        // showing.
        for (String type : new String[] {"5", "Customer alert", "18"}) {
            showAlert(type);
            ok();
            assertNull(HomeScreen.nextStarted());
            assertFalse(HomeScreen.alert().isShowing());
        }
    }

    @Test
    public void topScreenHearsABroadcast() throws Exception {
        for (Class<?> top : new Class<?>[] {AppointmentList.class, ReferMain2.class}) {
            // Type "3" pairs with AppointmentList and "11" with ReferMain2; when that screen is
            // already in front, OK must notify it instead of opening it again.
            SpaHomeNav home = showAlert(top == AppointmentList.class ? "3" : "11");
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = new ComponentName(home, top);
            // Fakes the running task list so a check of the front task sees the chosen class on
            // top.
            shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
            List<String> heard = new ArrayList<>();
            LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    heard.add(intent.getAction());
                }
            }, new IntentFilter(top.getCanonicalName()));
            ok();
            assertEquals(List.of(top.getCanonicalName()), heard);
            assertNull(HomeScreen.nextStarted());
        }
    }

    @Test
    public void appointmentAndReferralTypesOpenByIntegrationAndLogin() throws Exception {
        // Each row is type, IS_INTEGRATION_ENABLED, saved "slc_id" and expected screen. Type "3"
        // opens AppointmentList with integration off, CustomLogin with integration on and an empty
        // id, and AppointmentList again with id "42". Type "11" likewise picks ReferMain,
        // CustomLogin or ReferMain2.
        Object[][] routes = {{"3", 0, "", AppointmentList.class}, {"3", 1, "", CustomLogin.class},
                {"3", 1, "42", AppointmentList.class}, {"11", 0, "", ReferMain.class},
                {"11", 1, "", CustomLogin.class}, {"11", 1, "42", ReferMain2.class}};
        for (Object[] route : routes) {
            showAlert((String) route[0]);
            Globals.IS_INTEGRATION_ENABLED = (Integer) route[1];
            save("slc_id", (String) route[2]);
            ok();
            opened((Class<?>) route[3]);
        }
    }

    @Test
    public void lastMinuteTypeListsTheAvailableAppointments() throws Exception {
        showAlert("10");
        ok();
        // The list comes from GetAvailableAppts after a background download, so the test waits for
        // the new dialog's title instead of asserting at once.
        HomeScreen.waitUntil(() -> shadowOf(HomeScreen.alert()).getTitle().toString().equals("Available Appointments"));
        assertArrayEquals(new CharSequence[] {"Friday 10:00 Haircut", "Friday 14:30 Manicure"},
                shadowOf(HomeScreen.alert()).getItems());
        showAlert("10");
        // Set after the alert is shown and before OK; the response for id 99 yields no entries, so
        // the "no available appointments" message appears.
        Globals.LASTMIN_APPT_ID = 99;
        ok();
        HomeScreen.waitUntil(() -> shadowOf(HomeScreen.alert()).getTitle().toString().equals("Available Appointments"));
        assertAlert("Available Appointments", "There are no available appointments.");
    }

    @Test
    public void bookOnlineTypeOpensBookingOrLogin() throws Exception {
        showAlert("17");
        // For type "17", LOGIN_SCREEN_TYPE 1 with no slc_id opens BookLogin, the saved id "42"
        // then opens ScrollService, and going offline shows the connection alert with an empty
        // title; each setting carries over to the next press.
        Globals.LOGIN_SCREEN_TYPE = 1;
        ok();
        opened(BookLogin.class);
        showAlert("17");
        save("slc_id", "42");
        ok();
        opened(ScrollService.class);
        showAlert("17");
        HomeScreen.offline();
        ok();
        assertAlert("", "Please check your internet connection.");
    }

    @Test
    public void otherTypesShowTheMessage() throws Exception {
        // An unrecognised type such as "99" shows the message again, in a dialog titled "Alert".
        showAlert("99");
        ok();
        assertAlert("Alert", "Hello");
    }
}
