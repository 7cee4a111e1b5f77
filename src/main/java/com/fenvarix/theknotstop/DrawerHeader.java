/*
 * Inflates the drawer's header row for a PlaceHolderView and attaches the owner's listener to its
 * close control, so all drawer-closing logic stays with the owner.
 */
package com.fenvarix.theknotstop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mindorks.placeholderview.PlaceHolderView;

/** The drawer's header; its close control calls the listener. */
public class DrawerHeader implements PlaceHolderView.Item {
    private final View.OnClickListener mCloseListener;

    public DrawerHeader(View.OnClickListener closeListener) {
        mCloseListener = closeListener;
    }

    @Override
    public View getView(ViewGroup parent) {
        // Inflating with attachToRoot false gives the header the parent's layout params without
        // adding it, leaving the adding to whoever called getView.
        View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_header, parent, false);
        header.findViewById(R.id.closeDrawer).setOnClickListener(mCloseListener);
        return header;
    }
}
