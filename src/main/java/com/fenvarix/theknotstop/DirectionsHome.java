/*
 * Opens a maps app at the salon's downloaded coordinates and then closes itself, so pressing back
 * returns past this screen rather than to an empty page.
 */
package com.fenvarix.theknotstop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Hands the salon's downloaded position to a maps app. */
public class DirectionsHome extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String position = SpaHomeNav.lat + "," + SpaHomeNav.lon;
        // The same "lat,lon" pair is used as the geo point and as the query, e.g. lat 1.5 and lon
        // 2.5 give "geo:1.5,2.5?q=1.5,2.5".
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + position + "?q=" + position)));
        finish();
    }
}
