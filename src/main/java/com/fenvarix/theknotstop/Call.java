package com.fenvarix.theknotstop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Call {

    /** The dialer with the salon's downloaded phone number. */
    public void call(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SpaHomeNav.phonenumber)));
    }
}
