/*
 * Activity that downloads the salon's configuration, keeps it in static fields, Globals and
 * preferences, and routes taps from the grid icons, a right-hand drawer and notification dialogs
 * to other screens. onCreate binds the layout, builds the drawer, sets the static ctx and calls
 * init, which starts DownloadPhoneNumber; a ".pushpops" local broadcast repeats that load. The
 * background download fills Globals lists such as socialmodels and menu, and onPostExecute then
 * requests location permissions, starts GetSalonHours and replays the current intent through
 * onNewIntent, turning a notification's type into a dialog and a destination. Most navigation goes
 * through the startActivity(Class) overload, which checks for internet first. Login-dependent
 * paths choose between a target screen and a login screen by whether the "slc_id" preference is
 * blank.
 */
package com.fenvarix.theknotstop;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;
import android.widget.ViewSwitcher;

import com.estimote.coresdk.scanning.scheduling.SystemAlarmManager;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.mindorks.placeholderview.PlaceHolderView;
import com.fenvarix.beaconlib.BeaconTracker;
import com.fenvarix.theknotstop.appointments.AppointmentList;
import com.fenvarix.theknotstop.async.GetSalonHours;
import com.fenvarix.theknotstop.constants.Globals;
import com.fenvarix.theknotstop.constants.ModuleModel;
import com.fenvarix.theknotstop.constants.SocialModel;
import com.fenvarix.theknotstop.customviews.CustomDialog;
import com.fenvarix.theknotstop.customviews.CustomProgressDialog;
import com.fenvarix.theknotstop.databinding.SpahomeNavBinding;
import com.fenvarix.theknotstop.events.EventsList;
import com.fenvarix.theknotstop.gallery.Gallery;
import com.fenvarix.theknotstop.geofence.GeofenceReceiver;
import com.fenvarix.theknotstop.giftcards.GiftcardMain;
import com.fenvarix.theknotstop.helpers.LocationActivity;
import com.fenvarix.theknotstop.imagegallery.ImageAlbum;
import com.fenvarix.theknotstop.integration.BookLogin;
import com.fenvarix.theknotstop.integration.ConfirmAppts;
import com.fenvarix.theknotstop.integration.CustomLogin;
import com.fenvarix.theknotstop.integration.MillList;
import com.fenvarix.theknotstop.lottery.ScratchOff;
import com.fenvarix.theknotstop.loyalty.LoyaltyRegister;
import com.fenvarix.theknotstop.modules.Menu;
import com.fenvarix.theknotstop.modules.Specials;
import com.fenvarix.theknotstop.newbookonline.ScrollService;
import com.fenvarix.theknotstop.refer.ReferMain;
import com.fenvarix.theknotstop.refer.ReferMain2;
import com.fenvarix.theknotstop.reviews.ReviewDetail;
import com.fenvarix.theknotstop.reviews.ReviewsList;
import com.fenvarix.theknotstop.webview.WebviewLoad;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DrawerCallBack so the DrawerMenuItem rows built in setupDrawer can report taps to
 * onDrawerItemClick. Several helpers (dyService, gallery, staff, share) are static and reach the
 * activity through the static ctx rather than an instance.
 */
public class SpaHomeNav extends LocationActivity implements DrawerMenuItem.DrawerCallBack
  {
    ImageView  dots;
    ImageButton share, shar, fbLink, imgButton, twitter, instagram, giftcards;
    ImageView ic1, ic2, ic3, ic4, ic5, ic6, ic7, ic8, ic9, ic10, ic11, ic12;
    private ImageView backarrow;
    VideoView vv;
    LinearLayout topbg, homebg;
    private LinearLayout home_layout;
    CustomProgressDialog pd;
    /**
     * Overwritten from the "slc_id" preference by account, referFriend2, appointmentList and
     * bookOnline just before each test; a non-blank value after trim selects the logged-in path.
     */
    String slcidStr = "";
    /**
     * Shared between dyService and its chooser callback. The callback compares it when the row is
     * tapped, not when the dialog is built, so it reflects the most recent dyService call.
     */
    static String moduleType = "";
    /**
     * Assigned from config_phone in onPostExecute and again when location permissions are granted;
     * null until a download has parsed that key.
     */
    public static String phonenumber;
    /**
     * Set in onCreate before init runs, because DownloadPhoneNumber and the static dyService,
     * gallery and staff helpers use it; each newly created SpaHomeNav overwrites it.
     */
    static Context ctx;
    /**
     * Parallel lists filled by dyService: index i of dynListItems is a module name and index i of
     * dynListvalues its module_id, so one chooser position maps to both.
     */
    static List<String> dynListItems = new ArrayList<String>();
    static List<Integer> dynListvalues = new ArrayList<Integer>();
    static CharSequence dynCharSequenceItems[];
    /**
     * Parallel lists rebuilt by multiSocial from Globals.socialmodels: the titles shown in the
     * chooser and the URLs opened for the same index.
     */
    List<String> listItems = new ArrayList<String>();
    List<String> listvalues = new ArrayList<String>();
    CharSequence charSequenceItems[];
    public static boolean is_spa_home_visible = false;
    List<String> list;
    List<Integer> listImg;
    /**
     * Defaults used until DownloadPhoneNumber overwrites them with salon_latitude and
     * salon_longitude; both stay strings exactly as received.
     */
    public static String lat = "32.749294741";
    public static String lon = "-117.1536027";
    /**
     * amexcode and emailString are filled from salon_code and config_emailid by the download and
     * are empty until then.
     */
    public static String amexcode = "";
    public static String emailString = "";
    private PlaceHolderView mDrawerView;
    private PlaceHolderView mGalleryView;
    private DrawerLayout mDrawer;
    private Toolbar mToolbar;
    public static int show_cancel = 0;
    public static int show_appt = 0;
    AsyncTask<Void, Void, Void> mRegisterTask;
    private static final int MULTI_ALARM_RC = 1;
    private static final int NO_FLAGS = 0;
    /**
     * Written on the background thread from the location_permission key and shown later by
     * locationpermission as the dialog text.
     */
    private String location_permission;
    Handler handler;
    ViewSwitcher switcher;
    public static int datePicker = 0;
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final int MY_PERMISSIONS_REQUEST_LOCATION_ACCESS = 99;
    public static int onlineBookingDesignType = 0;
    private String loyaltyLoginType = "";


    GeofenceReceiver geoReceiver;
    /**
     * Held in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver pushpopsReceiver;
    SpahomeNavBinding spahomenavbinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // DataBindingUtil inflates the layout and sets it as the content view, so the findViewById
        // calls below resolve inside that inflated tree.
        spahomenavbinding= DataBindingUtil.setContentView(this, R.layout.spahome_nav);

        mDrawer = findViewById(R.id.drawerLayout);
        mDrawerView = findViewById(R.id.drawerView);
        mToolbar = findViewById(R.id.toolbar);
        // Both the included toolbar binding and the root binding receive this activity as their
        // SpaHomeNav variable, so expressions in either layout can reach its public click methods.
        spahomenavbinding.toolbar.setSpaHomeNav(this);

        spahomenavbinding.setSpaHomeNav(this);
        mGalleryView = findViewById(R.id.galleryView);

        // An empty VmPolicy replaces any earlier VM policy for the process, so no VM-level
        // StrictMode checks or penalties remain active.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());



        // setupDrawer needs mDrawer, mDrawerView and mToolbar, which must be looked up first.
        setupDrawer();

        // Must run before init: onPreExecute builds its progress dialog on ctx and doInBackground
        // saves preferences through it.
        ctx = SpaHomeNav.this;

        init();

        // Runs on every creation; the component's disabled state is written to the package manager
        // each time.
        disableEstimoteBroadCastReceiver();

        // The listener is registered with this activity, so it is removed if the activity stops
        // before the token arrives.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        final String newToken = instanceIdResult.getToken();

                        Utils.log(this, "newToken : " + newToken);
                        // The token is stored in Globals before the internet check, so it is kept
                        // even when the server call below is skipped.
                        Globals.RegistrationId = newToken;

                        // Make Push Token Service Call..
                        if (Globals.haveInternet(SpaHomeNav.this)) {
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("uniqueAddress", Globals.getDeviceId(SpaHomeNav.this));

                            // The token is placed in the URL path, followed by "/2/", and the
                            // device id is sent as uniqueAddress; the response is only logged.
                            Utils.makeServiceCall(SpaHomeNav.this, Globals.PUSH_TOKEN + newToken + "/2/", params, new ServiceResponseListener() {
                                @Override
                                public void onServiceResponse(String response) {
                                    Utils.log(this, "onSuccess() :: response : " + response);
                                }
                            });
                        }

                    }
                });

        // Each ".pushpops" local broadcast reruns init, which starts a new download and clears and
        // rebuilds the social and review lists. onDestroy unregisters the receiver.
        LocalBroadcastManager.getInstance(SpaHomeNav.this).registerReceiver(pushpopsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Utils.log(this, "LB SpaHome Triggered.");

                // Reload the data in view
                init();
            }
        }, new IntentFilter(getPackageName() + ".pushpops"));

    }

    @Override
    protected void onDestroy() {
        // Unregisters the exact receiver from onCreate before the activity is torn down.
        LocalBroadcastManager.getInstance(SpaHomeNav.this).unregisterReceiver(pushpopsReceiver);
        super.onDestroy();
    }

    /**
     * Turns off the library's SystemAlarmManager.AlarmBroadcastReceiver component through
     * PackageManager. The enabled state persists across app restarts until changed again, and
     * DONT_KILL_APP keeps the running process alive while the change is applied.
     */
    private void disableEstimoteBroadCastReceiver() {
        PackageManager pm = getPackageManager();

        ComponentName alarmManager = new ComponentName(this, SystemAlarmManager.AlarmBroadcastReceiver.class);
        pm.setComponentEnabledSetting(alarmManager, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        Utils.log(this, "Cancelled SystemAlarmManager.AlarmBroadcastReceiver");
    }

    /**
     * message and type are read here, but DownloadPhoneNumber only logs type; the notification
     * itself is handled later through pushmethod. Without internet, showIosAlertAndGoBack is
     * called instead and no download starts.
     */
    void init() {
        String msg = getIntent().getStringExtra("message");
        String type = getIntent().getStringExtra("type");
        if (!Globals.haveInternet(SpaHomeNav.this)) {
            Utils.showIosAlertAndGoBack(SpaHomeNav.this, getString(R.string.app_name), "Please Check Your Internet Connection.");
        } else {
            (new DownloadPhoneNumber(type, msg)).execute();
        }

    }

    private void setupDrawer() {

        // The header's click closes the drawer at the right edge, matching onMenuClick, which
        // opens it there. Each row gets a position, an icon and a label, and onDrawerItemClick
        // switches on the icon resource ids.
        mDrawerView.addView(new DrawerHeader(view -> mDrawer.closeDrawer(Gravity.RIGHT)))
                .addView(new DrawerMenuItem(getApplicationContext(),0, R.drawable.ic_1 ,"My Account", SpaHomeNav.this ))
                .addView(new DrawerMenuItem(getApplicationContext(),1, R.drawable.ic_2,"Messages", SpaHomeNav.this ))
                .addView(new DrawerMenuItem(getApplicationContext(),2, R.drawable.ic_3,"Share", SpaHomeNav.this ))
                .addView(new DrawerMenuItem(getApplicationContext(),3, R.drawable.ic_4,"Contact Us", SpaHomeNav.this ))
                .addView(new DrawerMenuItem(getApplicationContext(),4, R.drawable.ic_5,"Hours", SpaHomeNav.this ))
                .addView(new DrawerMenuItem(getApplicationContext(),5, R.drawable.ic_6,"Directions", SpaHomeNav.this ))
                .addView(new DrawerMenuItem(getApplicationContext(),6, R.drawable.ic_7,"Ks Social", SpaHomeNav.this ));


        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawer, mToolbar, R.string.opendrawer, R.string.closedrawer){

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        // With the indicator disabled the toggle draws no drawer icon on the toolbar; it is still
        // added as a listener and synced, so it keeps tracking the drawer state.
        drawerToggle.setDrawerIndicatorEnabled(false);
        mDrawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    void checkAppt(){
        // Set before launching so AppointmentList can read it; the launch goes through the
        // internet-checked helper, so offline the flag is set but nothing opens.
        AppointmentList.shouldShowAlert=1;
        startActivity(AppointmentList.class);
    }

    public void onAccountClick(){
        // Same branch as the ic_1 drawer row: with IS_INTEGRATION_ENABLED == 1 it checks login
        // through account, otherwise it opens AppointmentList directly.
        if (Globals.IS_INTEGRATION_ENABLED == 1){
            account();
        } else {
            checkAppt();
        }
    }

    public void onMessageClick(){
        messages(ctx);
    }

    public void onSocialClick(){
        multiSocial();
    }

    public void onHoursClick(){
        hours();
    }

    public void onDirClick(){
        directions();
    }

    public void onCallClick(){
        callUs();
    }

    public void onShareClick(){
        share(ctx);
    }

    public void callUs() {
        new Call().call(this);
    }

    public static void share(Context con) {
        // The link is a store prefix followed by this package name; the Kindle body differs only
        // in using AMAZON_SHARE instead of PLAY_STORE_SHARE.
        String defaultBody = "Hi,\n\nCheck out the " + Globals.SALON_NAME + " mobile app!\n\n You can download it from\n\n" + Globals.PLAY_STORE_SHARE + con.getPackageName();
        String kindleBody = "Hi,\n\nCheck out the " + Globals.SALON_NAME + " mobile app!\n\n You can download it from\n\n" + Globals.AMAZON_SHARE + con.getPackageName();

        String body = SpaHome.isKindleFire() ? kindleBody : defaultBody;

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, Globals.SALON_NAME);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
        // createChooser always shows a picker titled "Share via" instead of sending straight to a
        // default app.
        con.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    void directions() {
        startActivity(DirectionsHome.class);
    }

    void hours() {
        startActivity(Hours.class);
    }

    void multiSocial() {
        // Clearing and rebuilding both lists on each call keeps titles and URLs aligned by index
        // with the current Globals.socialmodels, which every download refills.
        listItems.clear();
        listvalues.clear();
        charSequenceItems = null;
        for (int i = 0; i < Globals.socialmodels.size(); i++) {
            String title = Globals.socialmodels.get(i).getTitle();
            String url = Globals.socialmodels.get(i).getUrl();
            listItems.add(title);
            listvalues.add(url);

        }
        charSequenceItems = listItems.toArray(new CharSequence[listItems.size()]);

        Log.d("size", "" + charSequenceItems.length);
        // An empty list (no social_media keys, or a failed parse) shows "Not found" instead of an
        // empty chooser.
        if (charSequenceItems.length > 0) {
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);
            builder.setTitle("Choose an option to continue");
            builder.setItems(charSequenceItems, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    String selection = listItems.get(which);
                    String weburl = listvalues.get(which);
                    // loadUrlInWebView opens WebviewLoad directly, without the internet check the
                    // startActivity(Class) helper applies.
                    loadUrlInWebView(ctx, selection, weburl);
                }

            });
            final android.app.AlertDialog alert = builder.create();
            alert.show();
        } else {
            Utils.showIosAlert((Activity) ctx, "Social", "Not found");
        }

    }

    public void onMenuClick(){
        // DrawerLayout finds the drawer by gravity, so Gravity.RIGHT must match the drawer view's
        // layout gravity.
        mDrawer.openDrawer(Gravity.RIGHT);
        Globals.log(ctx, " OnMenu Clicked :: ");
    }

    void confirmAppts() {
        startActivity(ConfirmAppts.class);
    }

    void account() {
        // Both globals are set before branching, so they hold whichever screen opens. A non-blank
        // slc_id goes to ConfirmAppts; a blank or whitespace-only one goes to the login screen
        // chosen by Appts.
        Globals.LOGIN_TYPE = 1;
        Globals.isAccorReferorCheckin = 1;
        slcidStr = Globals.loadPreferences(SpaHomeNav.this, "slc_id");

        Globals.log("slcidStr : " + slcidStr);

        if (slcidStr.trim().length() > 0) {
            confirmAppts();
        } else {
            // Show Login Screen
            Appts();
        }
    }

    void Appts() {
        // LOGIN_SCREEN_TYPE 1 selects BookLogin; any other value, including 0, selects
        // CustomLogin.
        if (Globals.LOGIN_SCREEN_TYPE == 1)
            startActivity(BookLogin.class);
        else
            startActivity(CustomLogin.class);

    }

    void messages(Context con) {
        startActivity(Messages.class);
    }


    /**
     * Overload used by most navigation here: it opens the class only when Globals.haveInternet
     * passes, otherwise it shows a connection alert. Calls that pass an Intent reach the framework
     * method instead and skip this check.
     */
    void startActivity(Class cl){
        if (Globals.haveInternet(this)) {
            Intent i = new Intent(this, cl);
            startActivity(i);
        } else {
            Utils.showIosAlert(this, "", "Please check your internet connection.");
        }
    }

    public void onClick(View v) {
        // Maps grid icon ids to actions; any id not listed does nothing. ic2 runs its own internet
        // check before Globals.appts.
        switch (v.getId()) {
            case R.id.ic1:
                // The "Service" label makes dyService open Menu screens, using Globals.menu, which
                // the download fills from the "Menu" key.
                dyService("Service", Globals.menu);
                break;
            case R.id.ic2:
                if (Globals.haveInternet(ctx)) {
                    Globals.appts(this,this, ctx, true, "", "", "");
                } else {
                    Utils.showIosAlert((Activity)ctx, "", "Please check your internet connection.");
                }
                break;
            case R.id.ic3:
                giftCards();
                break;
            case R.id.ic4:
                dyService("Specials", Globals.specials);
                break;
            case R.id.ic5:
                // The "Staff" label is paired with Globals.staff2, filled from the "Staff2" key.
                dyService("Staff",Globals.staff2);
                break;
            case R.id.ic6:
                reviews();
                break;
            case R.id.ic7:
                lottery();
                break;
            case R.id.ic8:
                dynamicreferrals();
                break;
            case R.id.ic9:
                dyService("Events", Globals.events);
                break;
        }
    }

    @Override
    public void onDrawerItemClick(int id) {
        // Cases match the drawable ids given to each DrawerMenuItem in setupDrawer, not the 0 to 6
        // positions; ContactUs is the only row opened inline rather than through a named helper.
        switch(id){
            case R.drawable.ic_1:
                if (Globals.IS_INTEGRATION_ENABLED == 1) {
                    account();
                } else {
                    checkAppt();
                }
                break;
            case R.drawable.ic_2:
                messages(ctx);
                break;
            case R.drawable.ic_3:
                share(ctx);
                break;
            case R.drawable.ic_4:
                startActivity(ContactUs.class);
                break;
            case R.drawable.ic_5:
                hours();
                break;
            case R.drawable.ic_6:
                directions();
                break;
            case R.drawable.ic_7:
                multiSocial();
                break;
        }
        // Runs for every id, matched or not, so the drawer is always shut after a tap.
        mDrawer.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Static, and driven by moduleType, which the dialog callback reads at tap time. Several
     * modules show a chooser, one opens directly, and none shows "Not found" titled with the type.
     * Only "Service", "Gallery", "Events", "Staff" and "Specials" lead anywhere. fromApptorMenu is
     * set even when nothing opens.
     */
    static void dyService(String typeFrom, final List<ModuleModel> dyn) {
        moduleType = typeFrom;
        Globals.fromApptorMenu = true;
        // Both lists are cleared before filling, so a chooser never shows entries left over from
        // an earlier module type.
        dynListItems.clear();
        dynListvalues.clear();
        dynCharSequenceItems = null;
        for (int i = 0; i < dyn.size(); i++) {
            String moduleName = dyn.get(i).getModule_name();
            int moduleId = dyn.get(i).getModule_id();
            dynListItems.add(moduleName);
            dynListvalues.add(moduleId);
        }
        if (dynListItems.size() > 0) {
            dynCharSequenceItems = dynListItems.toArray(new CharSequence[dynListItems.size()]);
            Log.d("size", "" + dynCharSequenceItems.length);
            // Several modules: let the user pick one; a single module opens directly
            if (dynCharSequenceItems.length > 1) {
                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);
                builder.setTitle("Choose an option to continue");
                builder.setItems(dynCharSequenceItems, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (moduleType.equals("Service")) {
                            ctx.startActivity(new Intent(ctx, Menu.class)
                                    .putExtra("title", dynListItems.get(which))
                                    .putExtra("module_id", dynListvalues.get(which)));
                        } else if (moduleType.equals("Gallery")) {
                            gallery(dynListItems.get(which),
                                    ctx, dynListvalues.get(which));
                        } else if (moduleType.equals("Events")) {
                            ctx.startActivity(new Intent(ctx, EventsList.class)
                                    .putExtra("title", dynListItems.get(which))
                                    .putExtra("module_id", dynListvalues.get(which))
                                    .putExtra("salon_id", Globals.SALON_ID));
                        } else if (moduleType.equals("Staff")) {
                            Log.d("size", String.valueOf(dynListvalues.get(which)));
                            // Only the module id reaches staff; the module name is not passed and
                            // the screen's title is fixed there.
                            staff(ctx, dynListvalues.get(which), 0);
                        } else if (moduleType.equals("Specials")) {
                            ctx.startActivity(new Intent(ctx, Specials.class)
                                    .putExtra("title", dynListItems.get(which))
                                    .putExtra("module_id", dynListvalues.get(which))
                                    .putExtra("salon_id", Globals.SALON_ID));
                        }

                    }

                });
                final android.app.AlertDialog alert = builder.create();
                // If showing the dialog throws, the exception is printed and no chooser appears.
                try {
                    alert.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                if (moduleType.equals("Service")) {
                    ctx.startActivity(new Intent(ctx, Menu.class)
                            .putExtra("title", dynListItems.get(0))
                            .putExtra("module_id", dynListvalues.get(0)));
                } else if (moduleType.equals("Gallery")) {
                    gallery(dynListItems.get(0),
                            ctx, dynListvalues.get(0));
                } else if (moduleType.equals("Events")) {
                    ctx.startActivity(new Intent(ctx, EventsList.class)
                            .putExtra("title", dynListItems.get(0))
                            .putExtra("module_id", dynListvalues.get(0))
                            .putExtra("salon_id", Globals.SALON_ID));
                } else if (moduleType.equals("Staff")) {
                    Log.d("size", String.valueOf(dynListvalues.get(0)));
                    staff(ctx, dynListvalues.get(0), 0);
                } else if (moduleType.equals("Specials")) {
                    ctx.startActivity(new Intent(ctx, Specials.class)
                            .putExtra("title", dynListItems.get(0))
                            .putExtra("module_id", dynListvalues.get(0))
                            .putExtra("salon_id", Globals.SALON_ID));
                }
            }
        } else {
            Utils.showIosAlert((Activity) ctx, moduleType, "Not found");
        }
    }

    void aboutUs() {
        startActivity(AboutUs.class);
    }

    void beforeNAfter() {
        startActivity(ImageAlbum.class);

    }

    void lottery() {
        startActivity(ScratchOff.class);


    }


    void reviews() {
        startActivity(ReviewsList.class);
    }


    public void loadUrlInWebView(Context con, String title, String url) {
        Intent i = new Intent(con, WebviewLoad.class);
        i.putExtra("title", title);
        i.putExtra("url", url);
        con.startActivity(i);
    }

    void giftCards() {
        // giftcard_url is saved from gift_card_url by the last download that got that far. A
        // non-empty value opens that URL in WebviewLoad without an internet check, while an empty
        // one opens GiftcardMain through the checked helper.
        String weburl = Globals.loadPreferences(ctx, "giftcard_url");
        if (weburl.length() > 0) {
            loadUrlInWebView(ctx, "Gift Cards", weburl);
        } else {
            startActivity(GiftcardMain.class);
        }

    }

    void dynamicreferrals() {
        // Compares referrals_type case-insensitively: "Referrals2" goes to referFriend2,
        // "Referrals" to ReferMain, and any other value, including empty, does nothing.
        if(Utils.loadPreferences(ctx,"referrals_type").equalsIgnoreCase("Referrals2")){
            referFriend2();
        }else if(Utils.loadPreferences(ctx,"referrals_type").equalsIgnoreCase("Referrals")){
            referFriend();
        }
    }

    void referFriend() {
        startActivity(ReferMain.class);
    }

    void referFriend2() {
        // LOGIN_TYPE 2 and isAccorReferorCheckin 2 are set first; a non-blank slc_id opens
        // ReferMain2, otherwise Appts picks the login screen.
        Globals.LOGIN_TYPE = 2;
        Globals.isAccorReferorCheckin = 2;
        slcidStr = Globals.loadPreferences(ctx, "slc_id");
        if (slcidStr.trim().length() > 0) {
            // Show My Reference Screen
            startActivity(ReferMain2.class);
        } else {
            // Show Login Screen
            Appts();
        }


    }

    public void loyalty() {
        startActivity(LoyaltyRegister.class);
    }

    static void gallery(String name, Context con, int modid) {
        // con must be an Activity, since the offline path casts it for the alert. The Gallery
        // screen receives the module name as galName, fromgal set to true and the module id.
        if (Globals.haveInternet(con)) {
            Intent i = new Intent(con, Gallery.class);
            i.putExtra("galName", name);
            i.putExtra("fromgal", true);
            i.putExtra("module_id", modid);
            con.startActivity(i);
        } else {
            Utils.showIosAlert((Activity) con, "", "Please check your internet connection.");
        }
    }

    static void staff(Context ctx, int value, int type) {
        // title is fixed to "Staff" and slc_id is sent empty; only module_id varies with the
        // chosen module. ctx must be an Activity for the offline alert cast.
        if (Globals.haveInternet(ctx)) {
            Intent i = new Intent(ctx, Staff2List.class);
            i.putExtra("title","Staff");
            i.putExtra("slc_id","");
            i.putExtra("module_id", value);
            i.putExtra("fromTeamMenu", true);
            ctx.startActivity(i);

        } else {
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
        }
    }

    /**
     * "locStatus" becomes "1" in three cases: on NO, on YES below API 29, and on YES at 29 and
     * above only once background location is granted. Until then the prompt returns on the next
     * load. The message is location_permission from the last successful download.
     */
    void locationpermission() {
        new CustomDialog(SpaHomeNav.this)
                .message(location_permission)
                .positiveButton("YES", customDialog -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        requestDynamicPermissions(new DynamicPermissionsActivity.DynamicPermissionsListener() {
                            @Override
                            public void addRequiredPermissions(LinkedHashSet<String> requiredPermissions) {
                                requiredPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                            }

                            @Override
                            public void onRequestedPermissionsGranted() {
                                Globals.savePreferences(SpaHomeNav.this, "locStatus", "1");
                            }
                        });
                    } else {
                        Globals.savePreferences(SpaHomeNav.this, "locStatus", "1");
                    }

                })
                .negativeButton("NO", new CustomDialog.OnNegativeButtonClick() {
                    @Override
                    public void negativeButtonClick(CustomDialog customDialog) {
                        Globals.savePreferences(SpaHomeNav.this, "locStatus", "1");
                    }
                })
                .show();
    }

    /**
     * Loads ALL_SALON_DATA once per init call. onPreExecute, on the UI thread, shows the progress
     * dialog and empties the social and review lists. doInBackground fetches and parses the data
     * into statics, Globals and preferences, and onPostExecute, back on the UI thread, applies the
     * results and starts follow-up work.
     */
    public class DownloadPhoneNumber extends AsyncTask<Void, Integer, Boolean> {
        ProgressDialog pd;
        boolean callLastMinWs;
        String phone, type, msg;

        DownloadPhoneNumber(String type, String msg) {
            this.type = type;
            this.msg = msg;
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {

            // The fetch runs on the background thread, and the whole returned text is parsed as
            // one JSON object.
            String returnString = ServerMethod.getSourceCode(Globals.ALL_SALON_DATA);

            System.out.println("SalonInfo"+Globals.ALL_SALON_DATA);
            try {

                // getString throws JSONException when a key is missing, and the outer catch then
                // skips every later assignment, so this order decides what survives a partial
                // response. For example, a response without salon_code still sets phone, email,
                // hours, lat and lon, but not amexcode, location_permission, the lists or the
                // saved URLs.
                JSONObject job = new JSONObject(returnString);
                phone = job.getString("config_phone");
                emailString = job.getString("config_emailid");
                Globals.savePreferences(ctx, "hours", job.getString("config_hours"));
                lat = job.getString("salon_latitude");
                lon = job.getString("salon_longitude");
                amexcode = job.getString("salon_code");

                location_permission = job.getString("location_permission");

                try {
                    // Each key of social_media becomes one SocialModel with the key as title and
                    // its value as URL. Any error is swallowed here, leaving the entries already
                    // added and letting parsing continue.
                    JSONObject jsonObject = new JSONObject(job.getString("social_media"));
                    Iterator<String> iter = jsonObject.keys();
                    while (iter.hasNext()) {
                        SocialModel socialModel = new SocialModel();
                        String key = iter.next();

                        socialModel.setTitle(key);
                        socialModel.setUrl(jsonObject.getString(key));

                        Globals.socialmodels.add(socialModel);

                    }
                } catch (Exception e) {
                }
                try {
                    // Same key-to-URL shape as social_media, but appended to
                    // Globals.reviewsmodels, which is a separate list.
                    JSONObject jsonObject = new JSONObject(job.getString("Reviews"));
                    Iterator<String> iter = jsonObject.keys();
                    while (iter.hasNext()) {
                        SocialModel socialModel = new SocialModel();
                        String key = iter.next();

                        socialModel.setTitle(key);
                        socialModel.setUrl(jsonObject.getString(key));

                        Globals.reviewsmodels.add(socialModel);

                    }
                } catch (Exception e) {
                }
                try {
                    // modules is re-parsed from its string form; each modulesmethod call catches
                    // its own errors, so one bad key affects only its own list.
                    JSONObject jsonObject = new JSONObject(job.get("modules").toString());
                    modulesmethod(jsonObject, "Menu", Globals.menu);
                    modulesmethod(jsonObject, "Gallery", Globals.gallery);
                    modulesmethod(jsonObject, "Events", Globals.events);
                    modulesmethod(jsonObject, "Staff2", Globals.staff2);
                    modulesmethod(jsonObject, "Last_min_appointments", Globals.last_min_appointment);
                    modulesmethod(jsonObject, "Specials", Globals.specials);
                    modulesmethod(jsonObject, "Appointments", Globals.last_min_appointment);
                } catch (Exception e) {
                }

                // These saved strings are read later by giftCards, dynamicreferrals and other
                // screens. A missing key stops the remaining saves, so those preferences keep
                // their values from an earlier run.
                Globals.savePreferences(ctx, "appt_url", job.getString("online_booking_url"));
                Globals.savePreferences(ctx, "beacons", job.getString("beacons"));
                Globals.savePreferences(ctx, "giftcard_url", job.getString("gift_card_url"));
                Globals.savePreferences(ctx, "booking_types", job.getString("appointment_booking_types"));
                Globals.savePreferences(ctx, "onlinebookingtype", job.getString("onlinebooking_type"));
                Utils.savePreferences(SpaHomeNav.this, "loyalty_points", job.getString("loyalty_points"));
                Utils.savePreferences(ctx, "app_myaccount_settings", job.getString("app_myaccount_settings"));
                Utils.savePreferences(ctx, "referrals_type", job.getString("referrals_type"));


            } catch (JSONException e) {
                e.printStackTrace();
                System.out.println("devlog" + e.getMessage());
            }
            // The result is always null, and onPostExecute does not read it.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                pd = new CustomProgressDialog(ctx);
                // Not cancelable, so the back key cannot dismiss it; it is shown only while the
                // activity is not finishing.
                pd.setCancelable(false);
                pd.setMessage("Loading...");
                if (!isFinishing())
                    pd.show();
                // Clearing on the UI thread before doInBackground appends keeps repeated init
                // calls from duplicating entries.
                Globals.socialmodels.clear();
                Globals.reviewsmodels.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                // Wrapped because pd stays null if its construction in onPreExecute threw.
                pd.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // phone stays null when parsing stopped before config_phone.
            phonenumber = phone;

            // Checked only after the download, so dyService sees the freshly parsed
            // Globals.specials.
            if (getIntent().getBooleanExtra("GOTO_SPECIALS", false)) {
                dyService("Specials", Globals.specials);
            }

            // Enables the special beacon for the current SALON_ID, passed as a string.
            BeaconTracker.getInstance(SpaHomeNav.this, String.valueOf(Globals.SALON_ID)).enableSpecialBeacon(true);
            // Display UI and wait for user interaction
            requestDynamicPermissions(new DynamicPermissionsActivity.DynamicPermissionsListener() {
                @Override
                public void addRequiredPermissions(LinkedHashSet<String> requiredPermissions) {
                    requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }

                @Override
                public void onRequestedPermissionsGranted() {
                    phonenumber = phone;

                    Globals.setGeofenceSettings(SpaHomeNav.this);
                }
            });
            Globals.log(this, "DownloadPhoneNumber :: type : " + type);

            (new GetSalonHours(SpaHomeNav.this)).execute();
            // Replays the current intent through onNewIntent, so a launch intent carrying a type
            // shows its dialog only after the data has loaded.
            pushmethod();
            // The prompt is skipped only when locStatus is already "1"; locationpermission decides
            // when it gets set.
            if (!Globals.loadPreferences(SpaHomeNav.this, "locStatus").equals("1"))
                locationpermission();
        }
    }

    public void modulesmethod(JSONObject jsonObject, String key, List<ModuleModel> list) {
        // Replaces list with the array under key. The clear happens before the lookup, so a
        // missing key or non-array value leaves the list empty, and a bad element stops the loop
        // with earlier elements kept. For Last_min_appointments and Appointments every element
        // overwrites the saved id, so the last one wins: ids 5 then 9 leave LASTMIN_APPT_ID = 9
        // and "lma" = "9".
        try {
            list.clear();
            JSONArray jsonArray = jsonObject.getJSONArray(key);
            Log.d("StringValue", jsonArray.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                ModuleModel moduleModel = new ModuleModel();
                int moduleId = jsonArray.getJSONObject(i).getInt("module_id");
                String name = jsonArray.getJSONObject(i).getString("module_name");
                moduleModel.setModule_id(moduleId);
                moduleModel.setModule_name(name);
                if (key.equals("Last_min_appointments")) {
                    Globals.LASTMIN_APPT_ID = moduleId;
                    Globals.savePreferences(ctx, "lma", "" + moduleId);
                }
                if (key.equals("Appointments")) {
                    Globals.APPT_ID = moduleId;
                    Globals.savePreferences(ctx, "apptid", "" + moduleId);
                }
                Log.d("StringValue", moduleId + "  " + name);
                list.add(moduleModel);

            }
            Log.d("Lastimin", "" + Globals.LASTMIN_APPT_ID);
        } catch (Exception e) {
        }
    }

    public void pushmethod(){
        // Passes the current intent, not a new one, so whatever extras launched or last reached
        // the activity are handled again.
        onNewIntent(getIntent());
    }

    /**
     * setIntent makes getIntent() elsewhere return this intent, not the launching one. That
     * includes the salon_id and module_id read in alertDialog.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        String msg = intent.getStringExtra("message");
        String type = intent.getStringExtra("type");
        Globals.log(this," type SpaHomeNav:: "+type);
        Globals.log(this," msg SpaHomeNav:: "+msg);
        System.out.print(type);
        // Only a non-null type opens the dialog; msg may be null and is shown as the dialog text.
        if (type!=null) {
            alertDialog(msg,type);
        }
    }
    public void alertDialog(String msg,String type){
        // Shows msg with a single OK button, and all routing waits for that tap. Types 1 and 4 set
        // notificationIntent, which is launched after the chain; types 2 and 7 start their screens
        // directly with an Intent and skip the internet check; other types call helpers or do
        // nothing.
        new CustomDialog(ctx)
                .message(msg)
                .positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
                    @Override
                    public void positiveButtonClick(CustomDialog customDialog) {
                        setResult(RESULT_OK);

                        // Read from getIntent() at tap time, which onNewIntent has set to the
                        // notification intent; missing extras give 0.
                        int salonId = getIntent().getIntExtra("salon_id", 0);

                        int modid = getIntent().getIntExtra("module_id", 0);

                        Globals.log(this," type Alert MSG:: "+type);

                        Intent notificationIntent = null;
                        if (type!=null) {

                            if (type.equals("1")) {
                                notificationIntent = new Intent(ctx, ReviewDetail.class);

                            }
                            else if(type.equals("2")){
                                Intent specialsIntent = new Intent(ctx, Specials.class);
                                specialsIntent.putExtra("module_id", modid);
                                specialsIntent.putExtra("salon_id", salonId);
                                specialsIntent.putExtra("title", "Special");
                                startActivity(specialsIntent);
                            }

                            else if(type.equals("3")){
                                notificationIntent = null;
                                Utils.log(this, "AppointmentList :: type  SpaHomeNav :" + type);
                                Globals.log(this," type Alert Type:: "+type);
                                Globals.log(this," msg Alert Type:: "+msg);
                                // When AppointmentList is already on top, it gets a local
                                // broadcast named after its class instead of a second copy being
                                // opened.
                                if(Globals.isTopActivity(ctx, AppointmentList.class)) {

                                    Utils.log(this, "AppointmentList :: isTopActivity()");
                                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(AppointmentList.class.getCanonicalName()));

                                } else {

                                    // Don't fire the LB intent, just open the AppointmentList..

                                    if (Globals.IS_INTEGRATION_ENABLED == 1) {
                                        appointmentList();

                                    } else {
                                        checkAppt();

                                    }
                                }

                            } else if (type.equals("4")) {
                                notificationIntent = new Intent(ctx, MillList.class);
                                notificationIntent.putExtra("title", "My Confirmed Appointments");
                            } else if (type.equals("Customer alert") || type.equals("5")) {

                                // "Customer alert", "5" and "18" just close the dialog with no
                                // further action.
                                notificationIntent = null;

                            } else if (type.equals("6")) {
                                notificationIntent = null;
                                lottery();
                            } else if (type.equals("7")) {
                                Intent eventsIntent = new Intent(ctx, EventsList.class);
                                eventsIntent.putExtra("module_id", modid);
                                eventsIntent.putExtra("salon_id", salonId);
                                eventsIntent.putExtra("title", "Events");

                                startActivity(eventsIntent);
                            } else if (type.equals("10")) {
                                notificationIntent = null;
                                // Type 10 starts GetAvailableAppts with ctx instead of opening a
                                // screen here.
                                new Globals.GetAvailableAppts(ctx).execute();
                            } else if (type.equals("11")) {
                                notificationIntent = null;

                                // Same pattern as type 3: a ReferMain2 already on top gets a local
                                // broadcast named after its class.
                                if(Globals.isTopActivity(ctx, ReferMain2.class)) {

                                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(ReferMain2.class.getCanonicalName()));

                                } else {

                                    // With integration on, referFriend2 checks login first;
                                    // otherwise ReferMain opens through the checked helper.
                                    if (Globals.IS_INTEGRATION_ENABLED == 1)
                                        referFriend2();
                                    else referFriend();
                                }


                            } else if (type.equals("12")) {
                                notificationIntent = null;
                                giftCards();
                            } else if (type.equals("13")) {
                                notificationIntent = null;
                                loyalty();
                            } else if (type.equals("17")) {   //Book Online
                                notificationIntent = null;

                                bookOnline();

                            } else if (type.equals("18")) {
                                notificationIntent = null;
                            }

                            else {
                                // Unlisted types show msg again in an alert titled "Alert", unless
                                // it is null or empty.
                                notificationIntent = null;
                                if (msg != null && msg.length() > 0) {
                                    Utils.showIosAlert((Activity)ctx, "Alert", msg);
                                }
                            }
                        }
                        Globals.log(this, "notificationIntent : " + notificationIntent);
                        if (notificationIntent != null) {

                            // Uses the framework startActivity(Intent), so types 1 and 4 open
                            // without an internet check.
                            startActivity(notificationIntent);

                        }

                    }
                }).show();
    }
    // appointmentlist integration
    void appointmentList(){
        // Sets LOGIN_TYPE 6 but leaves isAccorReferorCheckin unchanged; a non-blank slc_id goes to
        // checkAppt, otherwise to the login screen chosen by Appts.
        Globals.LOGIN_TYPE = 6;
        slcidStr = Globals.loadPreferences(ctx, "slc_id");
        if (slcidStr.trim().length() > 0) {
            checkAppt();
        } else {
            // Show Login Screen
            Appts();
        }
    }

    void bookOnline(){
        // Checks internet once, then starts every screen with an Intent. It sets LOGIN_TYPE 3 and
        // isAccorReferorCheckin 4; a non-blank slc_id opens ScrollService, otherwise it makes the
        // same BookLogin or CustomLogin choice as Appts.
        if (Globals.haveInternet(ctx)) {

            Globals.LOGIN_TYPE = 3;
            Globals.isAccorReferorCheckin = 4;
            slcidStr = Globals.loadPreferences(ctx, "slc_id");

            if (slcidStr.trim().length() > 0) {
                // If SLC ID is present for integration, we are book online..
                startActivity(new Intent(ctx, ScrollService.class));
            } else {
                // Open Login Screen
                if (Globals.LOGIN_SCREEN_TYPE == 1)
                    startActivity(new Intent(this, BookLogin.class));
                else
                    startActivity(new Intent(this, CustomLogin.class));
            }

        } else {
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
        }
    }
}
