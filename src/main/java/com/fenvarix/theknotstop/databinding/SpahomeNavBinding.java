/*
 * Finds the home layout's quick buttons by id and sends each tap to the matching SpaHomeNav
 * handler. The toolbar binding is made in the constructor, but no listener is attached until
 * setSpaHomeNav is called. The toolbar's menu button needs its own call to
 * ToolbarBinding.setSpaHomeNav.
 */
package com.fenvarix.theknotstop.databinding;

import android.view.View;

import com.fenvarix.theknotstop.R;
import com.fenvarix.theknotstop.SpaHomeNav;

/** What data binding would generate for layout spahome_nav: its toolbar include and the quick buttons' handlers. */
public class SpahomeNavBinding {
    public final ToolbarBinding toolbar;
    private final View root;

    public SpahomeNavBinding(View root) {
        this.root = root;
        // If root has no R.id.toolbar, ToolbarBinding keeps a null root and fails only when its
        // setSpaHomeNav is called.
        toolbar = new ToolbarBinding(root.findViewById(R.id.toolbar));
    }

    public void setSpaHomeNav(SpaHomeNav spaHomeNav) {
        // Each lambda keeps the SpaHomeNav passed here; calling this method again replaces all
        // seven listeners.
        root.findViewById(R.id.account).setOnClickListener(view -> spaHomeNav.onAccountClick());
        root.findViewById(R.id.messages).setOnClickListener(view -> spaHomeNav.onMessageClick());
        root.findViewById(R.id.social).setOnClickListener(view -> spaHomeNav.onSocialClick());
        root.findViewById(R.id.hours).setOnClickListener(view -> spaHomeNav.onHoursClick());
        root.findViewById(R.id.directions).setOnClickListener(view -> spaHomeNav.onDirClick());
        root.findViewById(R.id.call).setOnClickListener(view -> spaHomeNav.onCallClick());
        root.findViewById(R.id.share).setOnClickListener(view -> spaHomeNav.onShareClick());
    }
}
