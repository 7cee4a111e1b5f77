// Stand-in for the client library's DynamicPermissionsActivity (not served): asks for the permissions
// a listener names and tells it once all of them are granted.
package com.fenvarix.wacclientlib.helpers;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

public class DynamicPermissionsActivity extends AppCompatActivity {

    public interface DynamicPermissionsListener {
        void addRequiredPermissions(LinkedHashSet<String> requiredPermissions);

        void onRequestedPermissionsGranted();
    }

    private final HashMap<Integer, DynamicPermissionsListener> pendingRequests = new HashMap<>();
    private int nextRequestCode = 1;

    public void requestDynamicPermissions(DynamicPermissionsListener listener) {
        LinkedHashSet<String> required = new LinkedHashSet<>();
        listener.addRequiredPermissions(required);
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : required) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onRequestedPermissionsGranted();
        } else {
            pendingRequests.put(nextRequestCode, listener);
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), nextRequestCode++);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DynamicPermissionsListener listener = pendingRequests.remove(requestCode);
        if (listener == null || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        listener.onRequestedPermissionsGranted();
    }
}
