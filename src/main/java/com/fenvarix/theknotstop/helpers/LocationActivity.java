/*
 * Adds nothing to DynamicPermissionsActivity, so all of its behaviour comes from that class.
 */
package com.fenvarix.theknotstop.helpers;

import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

public class LocationActivity extends DynamicPermissionsActivity {
}
