/*
 * Builds a single TextView in code, with no layout file, that shows the salon's phone number and
 * e-mail as two lines.
 */
package com.fenvarix.theknotstop;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/** The salon's downloaded phone number and e-mail. */
public class ContactUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView contact = new TextView(this);
        // Reads SpaHomeNav's static fields once, at creation, so the screen shows whatever the
        // last download left there; a null field prints as the text "null".
        contact.setText(SpaHomeNav.phonenumber + "\n" + SpaHomeNav.emailString);
        setContentView(contact);
    }
}
