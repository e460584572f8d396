/*
 * Checks that the package's launcher intent resolves to LoginActivity and that the application
 * object is RetrofitAPI.Application. It then starts LoginActivity with that intent, checks that
 * the first-screen button is shown, and saves the drawn screen as a PNG.
 */
package com.lanrivio.lanrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.lanrivio.lanrivio.Activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the launcher that the manifest names is started as Android starts it, and its
 * first screen is saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsTheSignInScreen() throws Exception {
        // Loads StandIn so Retrofit is set up as it is in the other tests before any activity
        // runs.
        StandIn.host();
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Resolved from the manifest Robolectric loaded; get(0) throws if no activity declares
        // MAIN and LAUNCHER.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
        assertEquals(LoginActivity.class.getName(), launcher.activityInfo.name);
        assertTrue(context instanceof com.lanrivio.lanrivio.RetrofitAPI.Application);

        // Started with the launch intent, as the system would start it.
        Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(activity.findViewById(R.id.loginButt).isShown());

        View screen = activity.getWindow().getDecorView();
        // setup() has already laid out the decor view, so its size is known; NATIVE graphics mode
        // makes draw() put real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run; PNG compression ignores
        // the quality value 100.
        try (FileOutputStream out = new FileOutputStream(new File("target/start-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
