// Stand-in for the PlaceHolderView library (not served): a vertical list in which each added item
// object shows its own view.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PlaceHolderView extends LinearLayout {

    public interface Item {
        View getView(ViewGroup parent);
    }

    public PlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public PlaceHolderView addView(Item item) {
        addView(item.getView(this));
        return this;
    }
}
