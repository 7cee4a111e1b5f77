package com.fenvarix.theknotstop;

import android.os.Build;

public class SpaHome {

    /** Kindle Fire models are made by Amazon and named "KF...". */
    public static boolean isKindleFire() {
        return Build.MANUFACTURER.equalsIgnoreCase("Amazon") && Build.MODEL.startsWith("KF");
    }
}
