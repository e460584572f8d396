package com.lanrivio.lanrivio.Activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.lanrivio.lanrivio.R;

/**
 * The signed-in side of the app, started by the sign-in screens: the main graph, which opens on the
 * hub check, and a menu of the screens that nothing else opens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each menu item id matches a destination id in the main graph, which is what lets
        // onNavDestinationSelected open it.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // An item with no matching destination falls through to the default handling.
        return NavigationUI.onNavDestinationSelected(item, Navigation.findNavController(this, R.id.mainNavHost))
                || super.onOptionsItemSelected(item);
    }
}
