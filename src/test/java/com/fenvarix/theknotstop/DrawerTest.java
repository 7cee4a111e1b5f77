/*
 * Robolectric tests of the home screen's drawer and quick buttons. Each test uses a SpaHomeNav
 * started by the field initialiser, and JUnit makes a new instance for every test method. Row 0 of
 * drawerView is the header and rows 1 to 7 are the items. Tests tap rows or buttons, then check
 * the opened screens, shown text, started intents and alerts, changing Globals' static flags
 * midway to switch routes.
 */
package com.fenvarix.theknotstop;

import static com.fenvarix.theknotstop.HomeScreen.assertAlert;
import static com.fenvarix.theknotstop.HomeScreen.opened;
import static com.fenvarix.theknotstop.HomeScreen.textShownBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvarix.theknotstop.appointments.AppointmentList;
import com.fenvarix.theknotstop.constants.Globals;
import com.fenvarix.theknotstop.integration.BookLogin;
import com.fenvarix.theknotstop.integration.ConfirmAppts;
import com.fenvarix.theknotstop.integration.CustomLogin;
import com.fenvarix.theknotstop.webview.WebviewLoad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Only this activity is fresh per test; static Globals state is not reset here.
     */
    private final SpaHomeNav home = HomeScreen.start();

    /**
     * Declared only because a field initialiser that throws a checked exception requires every
     * constructor to declare it.
     */
    public DrawerTest() throws Exception {
    }

    /** Taps drawer row 1 (My Account) to 7 (Ks Social); row 0 is the header. */
    private void tapDrawerItem(int row) {
        ((ViewGroup) home.findViewById(R.id.drawerView)).getChildAt(row).performClick();
        // Running the main looper's pending work makes the started activities and dialogs visible
        // to the assertions that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean drawerSettlesOpen() {
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        // 100 frames of 16 ms, about 1.6 seconds of fake time, with computeScroll on each frame so
        // the drawer's slide reaches rest before isDrawerOpen is read.
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        // The drawer is expected on the right edge.
        return drawer.isDrawerOpen(Gravity.RIGHT);
    }

    @Test
    public void menuOpensTheDrawerAndItsHeaderClosesIt() {
        ViewGroup items = home.findViewById(R.id.drawerView);
        // A title of "Ks Social" at row 7 confirms the layout of one header plus seven items.
        assertEquals("Ks Social", ((TextView) items.getChildAt(7).findViewById(R.id.itemName)).getText().toString());
        home.findViewById(R.id.menu).performClick();
        assertTrue(drawerSettlesOpen());
        items.getChildAt(0).findViewById(R.id.closeDrawer).performClick();
        assertFalse(drawerSettlesOpen());
        home.findViewById(R.id.menu).performClick();
        assertTrue(drawerSettlesOpen());
        // A tap on an item must both close the drawer and open its screen; row 2 is Messages.
        tapDrawerItem(2);
        assertFalse(drawerSettlesOpen());
        opened(Messages.class);
    }

    @Test
    public void myAccountOpensByIntegrationAndLogin() {
        // With default flags, My Account opens AppointmentList and sets shouldShowAlert to 1. The
        // drawer row and the account quick button must route the same way as the flags change:
        // BookLogin, then CustomLogin, then ConfirmAppts once an slc_id is saved.
        tapDrawerItem(1);
        opened(AppointmentList.class);
        assertEquals(1, AppointmentList.shouldShowAlert);
        Globals.IS_INTEGRATION_ENABLED = 1;
        Globals.LOGIN_SCREEN_TYPE = 1;
        home.findViewById(R.id.account).performClick();
        opened(BookLogin.class);
        Globals.LOGIN_SCREEN_TYPE = 0;
        tapDrawerItem(1);
        opened(CustomLogin.class);
        HomeScreen.save("slc_id", "42");
        home.findViewById(R.id.account).performClick();
        opened(ConfirmAppts.class);
    }

    @Test
    public void contactHoursAndDirectionsShowTheDownloadedData() {
        tapDrawerItem(4);
        // ContactUs joins the downloaded number and e-mail with a newline, as its onCreate builds
        // the text.
        assertEquals("619-555-0147\nhello@salon.example", textShownBy(ContactUs.class, opened(ContactUs.class)));
        tapDrawerItem(5);
        assertEquals("Mon-Fri 9am-7pm, Sat 9am-5pm, Sun closed", textShownBy(Hours.class, opened(Hours.class)));
        tapDrawerItem(6);
        // DirectionsHome has to be run through setup to reach onCreate, which starts the maps
        // intent and finishes.
        Robolectric.buildActivity(DirectionsHome.class, opened(DirectionsHome.class)).setup();
        assertEquals("geo:32.7157,-117.1611?q=32.7157,-117.1611", HomeScreen.nextStarted().getDataString());
    }

    @Test
    public void shareSendsTheStoreLink() {
        tapDrawerItem(3);
        Intent chooser = HomeScreen.nextStarted();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the SEND intent in EXTRA_INTENT; the share text sits inside it.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Check out the " + Globals.SALON_NAME + " mobile app!"));
        assertTrue(text.endsWith(Globals.PLAY_STORE_SHARE + "com.fenvarix.theknotstop"));
        // An Amazon device whose model starts with "KF" makes SpaHome.isKindleFire true, and the
        // link switches to AMAZON_SHARE.
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("KFTRWI");
        home.findViewById(R.id.share).performClick();
        chooser = HomeScreen.nextStarted();
        text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.endsWith(Globals.AMAZON_SHARE + "com.fenvarix.theknotstop"));
    }

    @Test
    public void socialLinksOpenInTheWebView() {
        tapDrawerItem(7);
        // The social dialog lists the titles of Globals.socialmodels in order, and tapping item 1
        // opens that entry in WebviewLoad; with the list cleared, a "Not found" alert shows
        // instead.
        assertEquals("Facebook", shadowOf(HomeScreen.alert()).getItems()[0].toString());
        shadowOf(HomeScreen.alert()).clickOnItem(1);
        Intent page = opened(WebviewLoad.class);
        assertEquals("Instagram", page.getStringExtra("title"));
        assertEquals("https://www.instagram.com/", page.getStringExtra("url"));
        Globals.socialmodels.clear();
        home.findViewById(R.id.social).performClick();
        assertAlert("Social", "Not found");
    }

    @Test
    public void quickButtonsOpenTheirScreens() {
        home.findViewById(R.id.messages).performClick();
        opened(Messages.class);
        home.findViewById(R.id.hours).performClick();
        opened(Hours.class);
        home.findViewById(R.id.directions).performClick();
        opened(DirectionsHome.class);
        home.findViewById(R.id.call).performClick();
        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
        Intent dial = HomeScreen.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:619-555-0147", dial.getDataString());
    }

    @Test
    public void screensAskForAConnectionOffline() {
        // Offline, the Hours row shows the connection alert and starts nothing.
        HomeScreen.offline();
        tapDrawerItem(5);
        assertAlert("", "Please check your internet connection.");
        assertNull(HomeScreen.nextStarted());
    }
}
