package com.fenvarix.theknotstop.loyalty;

import android.support.v7.app.AppCompatActivity;

/** Opened from the home screen; its own content lies outside this commit. */
public class LoyaltyRegister extends AppCompatActivity {
}
