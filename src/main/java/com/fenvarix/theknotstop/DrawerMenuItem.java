/*
 * Each instance is one drawer row: getView inflates drawer_item, fills its icon and title, and
 * makes a tap report the icon's drawable resource id to a DrawerCallBack. The owner therefore
 * tells rows apart by drawable id, so two rows given the same icon would report the same id.
 */
package com.fenvarix.theknotstop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mindorks.placeholderview.PlaceHolderView;

/** A drawer row with an icon and a title; a tap hands the icon's drawable id to the callback. */
public class DrawerMenuItem implements PlaceHolderView.Item {
    private final Context mContext;
    private final int mDrawableId;
    private final String mTitle;
    private final DrawerCallBack mCallBack;

    /**
     * Implementations receive a drawable resource id, not a row index, and must branch on it.
     */
    public interface DrawerCallBack {
        void onDrawerItemClick(int id);
    }

    public DrawerMenuItem(Context context, int position, int drawableId, String title, DrawerCallBack callBack) {
        mContext = context;
        mDrawableId = drawableId;
        mTitle = title;
        mCallBack = callBack;
    }

    @Override
    public View getView(ViewGroup parent) {
        View row = LayoutInflater.from(mContext).inflate(R.layout.drawer_item, parent, false);
        ((ImageView) row.findViewById(R.id.itemIcon)).setImageResource(mDrawableId);
        ((TextView) row.findViewById(R.id.itemName)).setText(mTitle);
        // The lambda reads the final field, so every tap on a row reports the same id, whatever
        // list position the row has.
        row.setOnClickListener(view -> mCallBack.onDrawerItemClick(mDrawableId));
        return row;
    }
}
