package com.fenvarix.theknotstop.imagegallery;

import android.support.v7.app.AppCompatActivity;

/** Opened from the home screen; its own content lies outside this commit. */
public class ImageAlbum extends AppCompatActivity {
}
