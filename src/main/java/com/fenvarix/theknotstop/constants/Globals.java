/*
 * Holds the app-wide server addresses, mutable static state shared by every screen, and small
 * helpers. The addresses are built by concatenating paths onto BASE_URL. Preference and log calls
 * go straight to Utils, and the static lists and ints are filled elsewhere and read by screens
 * such as ReviewsList. setGeofenceSettings needs SpaHomeNav.lat and lon to be set to numeric text
 * first. GetAvailableAppts reads LASTMIN_APPT_ID on its background thread, so the id must be set
 * before execute is called.
 */
package com.fenvarix.theknotstop.constants;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.provider.Settings;

import com.fenvarix.theknotstop.ServerMethod;
import com.fenvarix.theknotstop.SpaHomeNav;
import com.fenvarix.theknotstop.geofence.GeofenceReceiver;
import com.fenvarix.theknotstop.newbookonline.ScrollService;
import com.fenvarix.theknotstop.webview.WebviewLoad;
import com.fenvarix.utilslib.Utils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class Globals {
    /** The salon server. The system property salon.url points the app at another one. */
    public static final String BASE_URL = System.getProperty("salon.url", "http://127.0.0.1:8765/");
    /**
     * Endpoints are plain concatenations, so BASE_URL has to end in "/": with a base of "x/",
     * SALON_HOURS is "x/hours", but with "x" it would be "xhours".
     */
    public static final String ALL_SALON_DATA = BASE_URL + "salon";
    public static final String PUSH_TOKEN = BASE_URL + "push/";
    public static final String SALON_HOURS = BASE_URL + "hours";
    /**
     * Ends in "/" because an id is appended: with LASTMIN_APPT_ID 99 the request goes to BASE_URL
     * + "appts/99".
     */
    public static final String AVAILABLE_APPTS = BASE_URL + "appts/";
    /**
     * Both share prefixes end at the query parameter, so the app's package name can be appended
     * directly.
     */
    public static final String PLAY_STORE_SHARE = "https://play.google.com/store/apps/details?id=";
    public static final String AMAZON_SHARE = "https://www.amazon.com/gp/mas/dl/android?p=";
    public static final int SALON_ID = 1;
    public static final String SALON_NAME = "Salon";

    /**
     * These statics live only as long as the process; nothing here saves them, so they start again
     * from these defaults after a restart.
     */
    public static String RegistrationId = "";
    public static int IS_INTEGRATION_ENABLED, LOGIN_TYPE, isAccorReferorCheckin, LOGIN_SCREEN_TYPE, LASTMIN_APPT_ID, APPT_ID;
    public static boolean fromApptorMenu;
    public static List<SocialModel> socialmodels = new ArrayList<>(), reviewsmodels = new ArrayList<>();
    public static List<ModuleModel> menu = new ArrayList<>(), gallery = new ArrayList<>(), events = new ArrayList<>(),
            staff2 = new ArrayList<>(), specials = new ArrayList<>(), last_min_appointment = new ArrayList<>();

    public static boolean haveInternet(Context context) {
        // getActiveNetworkInfo returns null when no network is active; both that and a network
        // that is not connected count as offline.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void savePreferences(Context context, String key, String value) {
        Utils.savePreferences(context, key, value);
    }

    public static String loadPreferences(Context context, String key) {
        return Utils.loadPreferences(context, key);
    }

    public static void log(Object from, String message) {
        Utils.log(from, message);
    }

    /**
     * Uses Globals.class as the log source when the caller passes none.
     */
    public static void log(String message) {
        Utils.log(Globals.class, message);
    }

    public static boolean isTopActivity(Context context, Class<?> activity) {
        // getRunningTasks(1) asks only for the front task; an empty list gives false, and the
        // check compares full class names, e.g.
        // "com.fenvarix.theknotstop.appointments.AppointmentList".
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        return !tasks.isEmpty() && tasks.get(0).topActivity.getClassName().equals(activity.getName());
    }

    /** Called once the location permissions are granted: GeofenceReceiver hears of entering 200 m around the salon. */
    @SuppressLint("MissingPermission")
    public static void setGeofenceSettings(Context context) {
        // FLAG_MUTABLE lets the system add KEY_PROXIMITY_ENTERING to the broadcast, which
        // GeofenceReceiver reads. The radius is 200 metres and an expiration of -1 means the alert
        // never expires. Double.parseDouble throws if lat or lon is null or not a number.
        PendingIntent geofence = PendingIntent.getBroadcast(context, 0, new Intent(context, GeofenceReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).addProximityAlert(
                Double.parseDouble(SpaHomeNav.lat), Double.parseDouble(SpaHomeNav.lon), 200, -1, geofence);
    }

    /** The Appointments tile: the saved online booking page, or the app's own booking screen without one. */
    public static void appts(Activity activity, Context context, Context con, boolean flag, String first, String second, String third) {
        // Only the length is checked, so any non-empty saved text is handed to WebviewLoad as the
        // page to load.
        String url = loadPreferences(con, "appt_url");
        if (url.length() > 0) {
            activity.startActivity(new Intent(con, WebviewLoad.class).putExtra("title", "Appointments").putExtra("url", url));
        } else {
            activity.startActivity(new Intent(con, ScrollService.class));
        }
    }

    /** Lists the available appointments of the last-minute module LASTMIN_APPT_ID. */
    public static class GetAvailableAppts extends AsyncTask<Void, Void, String> {
        /**
         * Used to build the AlertDialog, so it must be a context that can show a dialog, such as
         * an Activity.
         */
        private final Context context;

        public GetAvailableAppts(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs on a background thread; a network failure comes back as "".
            return ServerMethod.getSourceCode(AVAILABLE_APPTS + LASTMIN_APPT_ID);
        }

        @Override
        protected void onPostExecute(String response) {
            // onPostExecute runs on the main thread, which is where the dialog has to be built.
            List<String> appointments = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    appointments.add(array.getString(i));
                }
            } catch (JSONException e) {
                // A failed download yields "", which JSONArray rejects, so the list stays empty
                // and the dialog reports no appointments; a failure partway through keeps the
                // entries already added.
                log(this, "No appointments in : " + response);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("Available Appointments");
            // An empty list gets a message and an OK button. Otherwise, e.g. a two-string array,
            // each string becomes a list item with no click listener.
            if (appointments.isEmpty()) {
                builder.setMessage("There are no available appointments.").setPositiveButton("OK", null);
            } else {
                builder.setItems(appointments.toArray(new CharSequence[0]), null);
            }
            builder.show();
        }
    }
}
