// Stand-in for the utils library (not served): logging, preferences, a POST off the UI thread and
// the app's alerts.
package com.fenvarix.utilslib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenvarix.utilslib.interfaces.ServiceResponseListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class Utils {

    public static void log(Object from, String message) {
        Log.d(from.getClass().getName(), message);
    }

    public static void savePreferences(Context context, String key, String value) {
        context.getSharedPreferences("utils", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String loadPreferences(Context context, String key) {
        return context.getSharedPreferences("utils", Context.MODE_PRIVATE).getString(key, "");
    }

    /** POSTs params form-encoded off the UI thread; the body ("" when the call fails) comes back on it. */
    public static void makeServiceCall(Context context, String url, HashMap<String, String> params,
                                       ServiceResponseListener listener) {
        new Thread(() -> {
            String response = "";
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                try (InputStream in = connection.getInputStream()) {
                    response = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                }
            } catch (Exception e) {
                log(listener, "makeServiceCall failed: " + e);
            }
            String body = response;
            new Handler(Looper.getMainLooper()).post(() -> listener.onServiceResponse(body));
        }).start();
    }

    public static void showIosAlert(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static void showIosAlertAndGoBack(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> activity.finish()).show();
    }
}
