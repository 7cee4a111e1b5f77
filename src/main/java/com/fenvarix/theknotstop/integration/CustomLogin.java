package com.fenvarix.theknotstop.integration;

import android.support.v7.app.AppCompatActivity;

/** Opened from the home screen; its own content lies outside this commit. */
public class CustomLogin extends AppCompatActivity {
}
