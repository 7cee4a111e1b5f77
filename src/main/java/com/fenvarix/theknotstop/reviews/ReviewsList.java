/*
 * Builds a ListView in code from the titles of Globals.reviewsmodels and opens the tapped entry's
 * title and URL in WebviewLoad. A list position maps directly to an entry because the titles are
 * added in the same order as the copied list.
 */
package com.fenvarix.theknotstop.reviews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvarix.theknotstop.constants.Globals;
import com.fenvarix.theknotstop.constants.SocialModel;
import com.fenvarix.theknotstop.webview.WebviewLoad;

import java.util.ArrayList;
import java.util.List;

/** The downloaded review links; a tap opens one in WebviewLoad. */
public class ReviewsList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is copied once at creation, so later changes to the shared static list cannot
        // shift entries under the adapter; an empty list gives an empty screen.
        List<SocialModel> reviews = new ArrayList<>(Globals.reviewsmodels);
        List<String> titles = new ArrayList<>();
        for (SocialModel review : reviews) {
            titles.add(review.getTitle());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        // Taps index the copy, so position 1 opens the second review even if Globals.reviewsmodels
        // has changed since.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, WebviewLoad.class)
                .putExtra("title", reviews.get(position).getTitle())
                .putExtra("url", reviews.get(position).getUrl())));
        setContentView(list);
    }
}
