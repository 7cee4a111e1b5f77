/*
 * Stacks a TextView above a WebView in a vertical LinearLayout built in code, both filled from the
 * launching intent's extras.
 */
package com.fenvarix.theknotstop.webview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Shows the extra "title" over a WebView that loads the extra "url". */
public class WebviewLoad extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        WebView web = new WebView(this);
        // The WebView keeps its default settings, which leave JavaScript disabled.
        web.loadUrl(getIntent().getStringExtra("url"));
        page.addView(title);
        // Added after the title, so the page appears below it.
        page.addView(web);
        setContentView(page);
    }
}
