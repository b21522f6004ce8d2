package com.dallerix.birdsounds;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The about screen from the drawer: the app's name and a short text, both from strings.
 */
public class Aboutus extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus);
        setTitle(R.string.aboutus_title);
    }
}
