/*
 * Robolectric tests of the add-device flow of MainActivity. Each test starts from a fresh admin
 * user with one registered hub, passes the hub check and presses the add button. add() taps a
 * category and a type, types a name and confirms. The tests then read the server through api() and
 * StandIn.log() to see what the app registered and what pairing sent. The radio test checks that
 * the first pairing registers the module (sub-category 18) before the device (11), and that a
 * third add of the same type leaves the device count at 2.
 */
package com.lanrivio.lanrivio;

import static com.lanrivio.lanrivio.StandIn.api;
import static com.lanrivio.lanrivio.StandIn.newUser;
import static com.lanrivio.lanrivio.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrivio.lanrivio.Adapter.ChoiceIconGridRecyclerViewAdapter;
import com.lanrivio.lanrivio.Application.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Adding a device from the hub check: category, type, name, pairing through the simulated hub. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    private Activity activity;
    private String mobile, hub;

    /** An admin with one hub and no device passes the hub check and opens the add screen. */
    @Before
    public void start() throws Exception {
        StandIn.host();
        mobile = newUser("secret1");
        // The hub id is "HB" followed by the user's number from its third character on, so it is
        // as distinct as that number.
        hub = "HB" + mobile.substring(2);
        api("hubidapi.php", "mobileNo", mobile, "hubId", hub, "hubName", "خانه", "getId", "100", "status", "1");
        // Signs in with the admin flag true; DevicesTest shows a non-admin refused the long-press
        // actions.
        activity = StandIn.signedIn(mobile, true);
        StandIn.hubCheck(1);
        // The add-button layout appearing shows that the hub check found a hub with no device yet.
        waitFor(() -> activity.findViewById(R.id.addButtonLayout).isShown());
        click(R.id.addDeviceBtn);
        assertEquals(R.id.mainListFragment, screen());
    }

    /**
     * Idling the main looper after the click lets navigation and posted work finish before the
     * next assertion.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int screen() {
        return nav().getCurrentDestination().getId();
    }

    private NavController nav() {
        return Navigation.findNavController(activity, R.id.mainNavHost);
    }

    /** Picks the category and type, and names the device as a user types it. */
    private void add(int category, int type, String name) {
        click(category);
        click(type);
        EditText field = activity.findViewById(R.id.choiceIconName);
        // Focus goes to the field first, as a user's tap would give it, before the text is set.
        shadowOf(activity).setCurrentFocus(field);
        field.setText(name);
        click(R.id.choiceIconBtn);
    }

    private String devices() throws Exception {
        return api("devicegetapi.php", "mobileNo", mobile, "hubId", hub);
    }

    /** The device id the app registered for that sub-category on this hub (from the stand-in's log). */
    private String registered(int subCat) {
        // The loop keeps the last match, so the most recent registration wins; the result is null
        // when no line matches.
        String id = null;
        for (String line : StandIn.log().split("\n")) {
            Matcher m = Pattern.compile("deviceId=(\\w+)").matcher(line);
            // A line counts only if it comes from deviceusersapi.php, names this test's hub, and
            // has the sub-category followed by ',' or '}'. Requiring that following character
            // stops idSubCat=1 from matching idSubCat=18.
            if (line.startsWith("deviceusersapi.php") && line.contains("hub_id=" + hub) && line.matches(".*idSubCat=" + subCat + "[,}].*") && m.find()) id = m.group(1);
        }
        return id;
    }

    @Test
    public void irDeviceIsRegisteredAtOnce() throws Exception {
        // A television needs no pairing step: the app registers it and returns straight to the hub
        // check.
        add(R.id.voicevideoSysAddBtn, R.id.televisionAddBtn, "سالن");
        waitFor(() -> screen() == R.id.connectHubFragment);
        assertEquals("devices 1", devices());
        // The registered name is the type's label, a space, then the typed name.
        assertTrue(StandIn.log().contains("name=تلویزیون سالن"));
    }

    @Test
    public void lightSwitchIsPairedThroughTheHub() throws Exception {
        add(R.id.lightAddBtn, R.id.onePolAddBtn, "پذیرایی");
        // A light switch stops on the connection screen instead, titled with the same combined
        // name.
        assertEquals(R.id.connectionDeviceFragment, screen());
        assertEquals("کلید تک پل پذیرایی", ((TextView) activity.findViewById(R.id.deviceNameTv)).getText().toString());
        click(R.id.deviceConnetiontBtn);
        waitFor(() -> screen() == R.id.connectHubFragment);
        assertEquals("devices 1", devices());
        assertTrue(StandIn.log().contains("data_val1=EL110"));
        assertTrue(StandIn.log().contains("name=کلید تک پل پذیرایی"));
    }

    /** Back on the hub check: it finishes, opens the dashboard of a hub with devices, whose add button opens the add screen. */
    private void addMore() {
        // Sets the hub status back to 4 before the check runs again; DevicesTest.start likewise
        // waits for the status to leave 4.
        App.setHubStatus(4);
        StandIn.hubCheck(1);
        // The hub now has a device, so the check ends on the dashboard instead of the add layout.
        waitFor(() -> screen() == R.id.deviceAddedFragment);
        click(R.id.addMoreDeviceBtn);
        assertEquals(R.id.mainListFragment, screen());
    }

    @Test
    public void radioDeviceNeedsTheModuleFirst() throws Exception {
        add(R.id.securityAddBtn, R.id.parkingDoorAddBtn, "حیاط");
        waitFor(() -> screen() == R.id.connectionDeviceFragment);
        // The first radio device is held on the connection screen with a toast until the module is
        // paired.
        assertTrue(ShadowToast.showedToast("لطفا ابتدا مبدل را متصل نمایید!"));
        click(R.id.deviceConnetiontBtn);
        waitFor(() -> screen() == R.id.connectHubFragment);
        String module = api("getModuleStatusapi.php", "mobileNo", mobile, "hub_id", hub);
        // Pairing registered the module under sub-category 18, with the id that
        // getModuleStatusapi.php reports for this hub.
        assertEquals(module, registered(18));

        addMore();
        add(R.id.securityAddBtn, R.id.parkingDoorAddBtn, "حیاط");
        // The second add registers the door (11) under the module's id, so the wait needs both the
        // screen change and that log line.
        waitFor(() -> screen() == R.id.connectHubFragment && module.equals(registered(11)));
        assertEquals("devices 2", devices());

        addMore();
        add(R.id.securityAddBtn, R.id.parkingDoorAddBtn, "حیاط");
        // The third identical add is refused with a toast, and the server still lists 2 devices.
        waitFor(() -> ShadowToast.showedToast("دستگاه وارد شده تکراری است!"));
        assertEquals("devices 2", devices());
    }

    @Test
    public void iconGridHighlightsTheTappedRow() {
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        grid.setAdapter(new ChoiceIconGridRecyclerViewAdapter(new ArrayList<>(Arrays.asList(R.drawable.ic_onepolwithoutback,
                R.drawable.ic_twopolwithoutback)), new ArrayList<>(Arrays.asList("یک", "دو")), activity));
        // The grid is not attached to a window, so it is measured and laid out by hand; the second
        // pass rebinds the rows after the click.
        grid.measure(400, 400);
        grid.layout(0, 0, 400, 400);
        grid.getChildAt(1).performClick();
        grid.measure(400, 400);
        grid.layout(0, 0, 400, 400);
        assertEquals("دو", ShadowToast.getTextOfLatestToast());
        // The adapter records the tapped row in App; the second icon is position 1.
        assertEquals(1, App.getIconPosition());
    }

    @Test
    public void emptyNameIsRefused() {
        // Snapshot of the log; the log being equal afterwards shows that the empty name sent no
        // request.
        String before = StandIn.log();
        add(R.id.lightAddBtn, R.id.onePolAddBtn, "  ");
        assertTrue(ShadowToast.showedToast("لطفا فیلدها را پر نمایید"));
        assertEquals(R.id.choiceIconFragment, screen());
        assertEquals(before, StandIn.log());
    }
}
