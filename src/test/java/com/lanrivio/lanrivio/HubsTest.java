package com.lanrivio.lanrivio;

import static com.lanrivio.lanrivio.StandIn.newUser;
import static com.lanrivio.lanrivio.StandIn.texts;
import static com.lanrivio.lanrivio.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.navigation.Navigation;

import com.lanrivio.lanrivio.Activities.MainActivity;
import com.lanrivio.lanrivio.Application.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** MainActivity's hub check, registering a hub and giving it Wi-Fi, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class HubsTest {

    private Activity activity;

    private Activity start(String mobile, boolean admin) {
        StandIn.host();
        App.setUserMobile(mobile);
        App.setAdminLogin(admin);
        App.setClientLogin(!admin);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    private int screen() {
        return Navigation.findNavController(activity, R.id.mainNavHost).getCurrentDestination().getId();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adminWithNoHubIsOfferedToConnectOne() throws Exception {
        start(newUser("secret1"), true);
        waitFor(() -> activity.findViewById(R.id.hubConnectBtncardView).getVisibility() == View.VISIBLE);
        assertEquals(R.id.connectHubFragment, screen());
        assertTrue(texts(activity.findViewById(R.id.mainNavHost)).contains("هاب متصل نمی باشد"));
    }
}
