package com.lanrivio.lanrivio.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrivio.lanrivio.R;

/**
 * The signed-in side of the app, started by the sign-in screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
