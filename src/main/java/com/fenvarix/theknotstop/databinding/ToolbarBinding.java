package com.fenvarix.theknotstop.databinding;

import android.view.View;

import com.fenvarix.theknotstop.R;
import com.fenvarix.theknotstop.SpaHomeNav;

/** What data binding would generate for layout toolbar: its menu button's handler. */
public class ToolbarBinding {
    private final View root;

    public ToolbarBinding(View root) {
        this.root = root;
    }

    public void setSpaHomeNav(SpaHomeNav spaHomeNav) {
        root.findViewById(R.id.menu).setOnClickListener(view -> spaHomeNav.onMenuClick());
    }
}
