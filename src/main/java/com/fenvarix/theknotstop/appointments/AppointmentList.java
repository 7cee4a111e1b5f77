package com.fenvarix.theknotstop.appointments;

import android.support.v7.app.AppCompatActivity;

/** Opened from the home screen; its own content lies outside this commit. */
public class AppointmentList extends AppCompatActivity {
    public static int shouldShowAlert;
}
