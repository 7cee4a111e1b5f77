/*
 * Downloads the salon's hours off the main thread and stores the raw response body in preferences
 * under "salon_hours", showing nothing. Because getSourceCode returns "" on any failure, a failed
 * request stores an empty string under that key.
 */
package com.fenvarix.theknotstop.async;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvarix.theknotstop.ServerMethod;
import com.fenvarix.theknotstop.constants.Globals;

/** Saves the salon's hours from the salon server as "salon_hours". */
public class GetSalonHours extends AsyncTask<Void, Void, Void> {
    /**
     * Held for the preferences write in doInBackground.
     */
    private final Context context;

    public GetSalonHours(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Globals.savePreferences(context, "salon_hours", ServerMethod.getSourceCode(Globals.SALON_HOURS));
        return null;
    }
}
