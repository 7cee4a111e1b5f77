/*
 * Taps each home-screen tile by view id and checks what the tap starts and with which extras, or
 * which alert it shows instead. Tiles whose target depends on a saved preference are tapped again
 * after save. The last two tests cover two more paths. One is a launch intent that opens the
 * specials chooser directly. The other is the pushpops local broadcast, which reloads the lists
 * only while the screen is alive.
 */
package com.fenvarix.theknotstop;

import static com.fenvarix.theknotstop.HomeScreen.assertAlert;
import static com.fenvarix.theknotstop.HomeScreen.opened;
import static com.fenvarix.theknotstop.HomeScreen.save;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenvarix.theknotstop.constants.Globals;
import com.fenvarix.theknotstop.constants.SocialModel;
import com.fenvarix.theknotstop.events.EventsList;
import com.fenvarix.theknotstop.giftcards.GiftcardMain;
import com.fenvarix.theknotstop.integration.CustomLogin;
import com.fenvarix.theknotstop.lottery.ScratchOff;
import com.fenvarix.theknotstop.modules.Menu;
import com.fenvarix.theknotstop.modules.Specials;
import com.fenvarix.theknotstop.newbookonline.ScrollService;
import com.fenvarix.theknotstop.refer.ReferMain;
import com.fenvarix.theknotstop.refer.ReferMain2;
import com.fenvarix.theknotstop.reviews.ReviewsList;
import com.fenvarix.theknotstop.webview.WebviewLoad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TilesTest {

    /**
     * Returns home so launching and tapping fit in one expression.
     */
    private static SpaHomeNav tap(SpaHomeNav home, int tile) {
        home.findViewById(tile).performClick();
        return home;
    }

    /**
     * The chooser is the latest alert; its items are compared in order.
     */
    private static void assertChooser(String... names) {
        assertEquals("Choose an option to continue", shadowOf(HomeScreen.alert()).getTitle().toString());
        assertArrayEquals(names, shadowOf(HomeScreen.alert()).getItems());
    }

    @Test
    public void moduleTilesChooseOrOpenTheirModule() throws Exception {
        // ic1 has two menu modules, so it asks first; item 1, Nails, opens Menu with module 12.
        SpaHomeNav home = tap(HomeScreen.start(), R.id.ic1);
        assertChooser("Hair", "Nails");
        shadowOf(HomeScreen.alert()).clickOnItem(1);
        Intent menu = opened(Menu.class);
        assertEquals("Nails", menu.getStringExtra("title"));
        assertEquals(12, menu.getIntExtra("module_id", 0));
        // ic4 also asks; item 0 gives specials module 51 for this salon.
        tap(home, R.id.ic4);
        shadowOf(HomeScreen.alert()).clickOnItem(0);
        Intent specials = opened(Specials.class);
        assertEquals(51, specials.getIntExtra("module_id", 0));
        assertEquals(Globals.SALON_ID, specials.getIntExtra("salon_id", 0));
        // ic9 and ic5 start their screens with no chooser.
        tap(home, R.id.ic9);
        Intent events = opened(EventsList.class);
        assertEquals("Open House", events.getStringExtra("title"));
        assertEquals(Globals.SALON_ID, events.getIntExtra("salon_id", 0));
        tap(home, R.id.ic5);
        Intent staff = opened(Staff2List.class);
        assertEquals("Staff", staff.getStringExtra("title"));
        assertEquals("", staff.getStringExtra("slc_id"));
        assertEquals(41, staff.getIntExtra("module_id", 0));
        assertTrue(staff.getBooleanExtra("fromTeamMenu", false));
        // With events emptied, the same tile shows a Not found alert instead of starting a screen.
        Globals.events.clear();
        tap(home, R.id.ic9);
        assertAlert("Events", "Not found");
    }

    @Test
    public void appointmentsTileOpensTheBookingPage() throws Exception {
        // ic2 opens ScrollService with no appt_url saved and WebviewLoad once one is saved;
        // offline, it shows an alert with an empty title.
        SpaHomeNav home = tap(HomeScreen.start(), R.id.ic2);
        opened(ScrollService.class);
        save("appt_url", "https://book.example/");
        tap(home, R.id.ic2);
        assertEquals("https://book.example/", opened(WebviewLoad.class).getStringExtra("url"));
        HomeScreen.offline();
        tap(home, R.id.ic2);
        assertAlert("", "Please check your internet connection.");
    }

    @Test
    public void giftCardsTileOpensTheSavedPageOrTheGiftCardScreen() throws Exception {
        // ic3 likewise: GiftcardMain until giftcard_url is saved, then WebviewLoad titled Gift
        // Cards with that url.
        SpaHomeNav home = tap(HomeScreen.start(), R.id.ic3);
        opened(GiftcardMain.class);
        save("giftcard_url", "https://gift.example/");
        tap(home, R.id.ic3);
        Intent page = opened(WebviewLoad.class);
        assertEquals("Gift Cards", page.getStringExtra("title"));
        assertEquals("https://gift.example/", page.getStringExtra("url"));
    }

    @Test
    public void reviewsTileListsTheReviewLinks() throws Exception {
        tap(HomeScreen.start(), R.id.ic6);
        // ReviewsList is built from the intent ic6 started; its content's only child is the list.
        ListView reviews = (ListView) ((ViewGroup) Robolectric.buildActivity(ReviewsList.class, opened(ReviewsList.class))
                .setup().get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Yelp", reviews.getAdapter().getItem(0));
        // Position 1 is the second review link; no row view is passed.
        reviews.performItemClick(null, 1, 1);
        assertEquals("https://www.google.com/maps", opened(WebviewLoad.class).getStringExtra("url"));
    }

    @Test
    public void scratchOffAndReferralTilesFollowTheSettings() throws Exception {
        // ic8 follows referrals_type: its startup value Referrals gives ReferMain, referrals2
        // gives CustomLogin until slc_id is saved and ReferMain2 after it, and an empty type
        // starts nothing.
        SpaHomeNav home = tap(HomeScreen.start(), R.id.ic7);
        opened(ScratchOff.class);
        tap(home, R.id.ic8);
        opened(ReferMain.class);
        save("referrals_type", "referrals2");
        tap(home, R.id.ic8);
        opened(CustomLogin.class);
        save("slc_id", "42");
        tap(home, R.id.ic8);
        opened(ReferMain2.class);
        save("referrals_type", "");
        tap(home, R.id.ic8);
        assertNull(HomeScreen.nextStarted());
    }

    @Test
    public void launchForSpecialsOpensTheSpecialsChooser() throws Exception {
        // Presets the answered location prompt, so the chooser is the latest alert after launch.
        save("locStatus", "1");
        // GOTO_SPECIALS is the extra the geofence notification's intent carries in LocationTest.
        HomeScreen.launch(new Intent().putExtra("GOTO_SPECIALS", true));
        assertChooser("Summer Specials", "Bridal Specials");
    }

    @Test
    public void pushpopsBroadcastReloadsTheLists() throws Exception {
        // Startup gives two social models, two reviews and two menu modules. After an added model,
        // an emptied menu and the broadcast, there are two of each again, so the lists are
        // replaced, not appended to.
        SpaHomeNav home = HomeScreen.start();
        Globals.socialmodels.add(new SocialModel());
        Globals.menu.clear();
        // Cleared so the wait below marks the end of the reload.
        SpaHomeNav.phonenumber = null;
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(home.getPackageName() + ".pushpops"));
        HomeScreen.waitUntil(() -> SpaHomeNav.phonenumber != null);
        assertEquals(2, Globals.socialmodels.size());
        assertEquals(2, Globals.reviewsmodels.size());
        assertEquals(2, Globals.menu.size());
        // After onDestroy the broadcast must no longer reload anything, so the third model added
        // stays.
        new Instrumentation().callActivityOnDestroy(home);
        Globals.socialmodels.add(new SocialModel());
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(home.getPackageName() + ".pushpops"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, Globals.socialmodels.size());
    }
}
