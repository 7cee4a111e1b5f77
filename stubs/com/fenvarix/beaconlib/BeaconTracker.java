// Stand-in for the beacon library (a device library, not served): one tracker a salon, which keeps
// whether special beacons are enabled.
package com.fenvarix.beaconlib;

import android.content.Context;

import java.util.HashMap;

public class BeaconTracker {
    private static final HashMap<String, BeaconTracker> TRACKERS = new HashMap<>();
    public boolean specialBeaconEnabled;

    public static synchronized BeaconTracker getInstance(Context context, String salonId) {
        if (!TRACKERS.containsKey(salonId)) {
            TRACKERS.put(salonId, new BeaconTracker());
        }
        return TRACKERS.get(salonId);
    }

    public void enableSpecialBeacon(boolean enable) {
        specialBeaconEnabled = enable;
    }
}
