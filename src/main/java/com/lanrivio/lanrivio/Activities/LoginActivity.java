package com.lanrivio.lanrivio.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrivio.lanrivio.R;

/**
 * The launcher: hosts the sign-in screens (the login graph), which start MainActivity once a user
 * is signed in.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sign-in screens are fragments of the login graph that this layout hosts.
        setContentView(R.layout.activity_login);
    }
}
