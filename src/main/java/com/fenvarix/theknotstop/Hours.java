/*
 * Shows the text saved under the preference key "hours" in a TextView built in code; nothing here
 * downloads it, so the screen reflects only what was stored before it opened.
 */
package com.fenvarix.theknotstop;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.fenvarix.theknotstop.constants.Globals;

/** The salon's hours as the last download saved them. */
public class Hours extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hours = new TextView(this);
        hours.setText(Globals.loadPreferences(this, "hours"));
        setContentView(hours);
    }
}
