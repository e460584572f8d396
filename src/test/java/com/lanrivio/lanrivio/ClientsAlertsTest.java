/*
 * Robolectric tests of the screens MainActivity's menu opens: sub-users (add, edit, block,
 * delete), the sensor alert list and the info pages, plus DatabaseHelper's tables. Setup gives a
 * main user one hub and sets the hub and the sub-user form's flags in App to zero values. It then
 * signs in as an admin and lets the hub check finish, so each test starts with the menu usable.
 * Tests act through the UI, then check the result with api() calls. Client logins, for example,
 * answer clientLoginSuccess or noClientUser. Helpers idle the main looper after each action so
 * that navigation finishes before an assertion.
 */
package com.lanrivio.lanrivio;

import static com.lanrivio.lanrivio.StandIn.api;
import static com.lanrivio.lanrivio.StandIn.newMobile;
import static com.lanrivio.lanrivio.StandIn.newUser;
import static com.lanrivio.lanrivio.StandIn.texts;
import static com.lanrivio.lanrivio.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrivio.lanrivio.Activities.MainActivity;
import com.lanrivio.lanrivio.Adapter.DatabaseHelper;
import com.lanrivio.lanrivio.Application.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


/** Sub-users, alerts and the info screens, opened from MainActivity's menu, against the cloud API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClientsAlertsTest {

    private AppCompatActivity activity;
    private String main, hub;

    @Before
    public void start() throws Exception {
        StandIn.host();
        main = newUser("secret1");
        // Here the hub id is "HB" plus the whole number, which is enough to keep it distinct per
        // user.
        hub = "HB" + main;
        api("hubidapi.php", "mobileNo", main, "hubId", hub, "hubName", "خانه", "getId", "100");
        // These App values are set before the activity starts, so the screens begin from these
        // values and not from whatever App already held.
        App.setHubId(hub);
        App.setClientHub("0");
        App.setClientIsAdminChecked(0);
        App.setClientIsHubChecked(0);
        App.setClientIsDeviceChecked(0);
        App.setClientIsSecurityChecked(0);
        activity = StandIn.signedIn(main, true);
        // the hub check finishes (its hub answers, then its two seconds pass) before the menu is used
        StandIn.hubCheck(1);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * MainActivity routes the menu click to NavigationUI, and each menu item id equals its
     * destination id, as infoScreens checks with screen().
     */
    private void open(int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private int screen() {
        return Navigation.findNavController(activity, R.id.mainNavHost).getCurrentDestination().getId();
    }

    /**
     * Waits until the list has more than position laid-out children, so row(rv, 1) also waits for
     * two rows to load.
     */
    private View row(int recycler, int position) {
        RecyclerView rv = activity.findViewById(recycler);
        waitFor(() -> rv.getChildCount() > position);
        return rv.getChildAt(position);
    }

    /**
     * Presses the positive button of the latest dialog; callers use it after an action that asks
     * for confirmation.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * No idle is needed here: the save button reads the field only when it is clicked.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Adds a sub-user straight through the API with every permission 0 and returns the new number,
     * so the test does not have to go through the form.
     */
    private String addClient(String password) throws Exception {
        String client = newMobile();
        api("clientAddApi.php", "mobileNo", main, "clientMobileNo", client, "clientPass", password, "clientHubId", hub,
                "isAdmin", "0", "isHub", "0", "isDevice", "0", "isSecurity", "0", "status", "100");
        return client;
    }

    private String clientLogin(String client, String password) throws Exception {
        // Signs in as a sub-user of main (choiceUser 200); the plain answer string is compared
        // with clientLoginSuccess or noClientUser.
        return api("loginapiWithClient.php", "mobileno", client, "password", password, "choiceUser", "200", "mainUserMobile", main);
    }

    private void toast(String text) {
        // Toasts follow server answers, so this waits instead of asserting at once.
        waitFor(() -> ShadowToast.showedToast(text));
    }

    @Test
    public void addSubUserWithHubAndPermissionsWhoThenSignsIn() throws Exception {
        open(R.id.clientsFragment);
        // A new main user has no sub-users, so the empty-list text shows before anything is added.
        waitFor(() -> activity.findViewById(R.id.noMoreClientsTv).getVisibility() == View.VISIBLE);
        click(R.id.addMoreClientsBtn);
        assertEquals(R.id.editClientsFragment, screen());
        // Tapping the first hub row picks the hub the new sub-user is given.
        row(R.id.clientsHubsRv, 0).findViewById(R.id.choiceHubIdRow).performClick();
        // Only these two boxes are ticked, so the listing should show isDevice and isSecurity as 1
        // and the other two flags as 0.
        click(R.id.canAddRemoveDevicesCheckBox);
        click(R.id.canSeeSecurityLogsCheckBox);
        String client = newMobile();
        type(R.id.clientUserNameEt, client);
        type(R.id.clientPasswordEt, "pass22");
        click(R.id.editClientsSabtBtn);
        toast("کاربر زیر مجموعه جدید ثبت شد!");
        String listed = api("getClientsUserapi.php", "mobileNo", main, "status", "100");
        // The exact JSON fragment checks the hub id and the flags in the order the script returns
        // them; on failure the message prints the whole listing.
        assertTrue(listed, listed.contains("\"hubId\":\"" + hub + "\",\"isAdmin\":0,\"isHub\":0,\"isDevice\":1,\"isSecurity\":1"));
        assertEquals("clientLoginSuccess", clientLogin(client, "pass22"));
    }

    @Test
    public void checkedHubListsItsOwnDevices() throws Exception {
        // the user's second hub is the one the app works on; the sub-user is given the first
        waitFor(() -> StandIn.log().contains("devicegetapi.php {hubId=" + hub));
        // A second hub gets its own device, with a name distinct from the first hub's device, so
        // the list shows which hub's devices were loaded.
        String other = "HB" + newMobile();
        api("hubidapi.php", "mobileNo", main, "hubId", other, "hubName", "باغ", "getId", "100");
        api("deviceusersapi.php", "hub_id", hub, "deviceId", "EL" + main, "name", "سالن", "nameSubCat", "کلید تک پل", "idCat", "1", "idSubCat", "6");
        api("deviceusersapi.php", "hub_id", other, "deviceId", "EL" + other, "name", "آشپزخانه", "nameSubCat", "کلید تک پل", "idCat", "1", "idSubCat", "6");
        // App's hub becomes the second hub while the first row is tapped; the device list must
        // follow the tapped row.
        App.setHubId(other);
        open(R.id.clientsFragment);
        click(R.id.addMoreClientsBtn);
        row(R.id.clientsHubsRv, 0).findViewById(R.id.choiceHubIdRow).performClick();
        // Waits for either name, so the assertions below decide which hub's devices appeared
        // instead of racing the load.
        waitFor(() -> texts(activity.findViewById(R.id.clientsDevicesRv)).matches("(?s).*(سالن|آشپزخانه).*"));
        assertTrue(texts(activity.findViewById(R.id.clientsDevicesRv)).contains("سالن"));
        assertFalse(texts(activity.findViewById(R.id.clientsDevicesRv)).contains("آشپزخانه"));
    }

    @Test
    public void editingAPlainSubUserAfterAnAdminSendsItsOwnFlags() throws Exception {
        // The admin sub-user is added first, so it is row 0, with every flag 1.
        api("clientAddApi.php", "mobileNo", main, "clientMobileNo", newMobile(), "clientPass", "pass22", "clientHubId", hub,
                "isAdmin", "1", "isHub", "1", "isDevice", "1", "isSecurity", "1", "status", "100");
        String plain = addClient("pass33");
        open(R.id.clientsFragment);
        row(R.id.clientsRv, 0).findViewById(R.id.editClientsItem).performClick();
        idle();
        assertEquals(R.id.editClientsFragment, screen());
        // Leaves the admin's edit screen without saving, after it has filled the form with the
        // admin's 1s; saving the plain sub-user must still send that sub-user's 0s.
        activity.onBackPressed();
        idle();
        row(R.id.clientsRv, 1).findViewById(R.id.editClientsItem).performClick();
        idle();
        click(R.id.editClientsSabtBtn);
        toast("اطلاعات کاربر به روزرسانی شد!");
        String listed = api("getClientsUserapi.php", "mobileNo", main, "status", "100");
        // Cuts the listing from this sub-user's number to the next '}', so only its own object's
        // flags are checked.
        String entry = listed.substring(listed.indexOf("\"mobileNo\":\"" + plain));
        assertTrue(listed, entry.substring(0, entry.indexOf('}')).contains("\"isAdmin\":0,\"isHub\":0,\"isDevice\":0,\"isSecurity\":0"));
    }

    @Test
    public void editScreenGetsTheSubUsersNumberAndSavesIt() throws Exception {
        String client = addClient("pass22");
        open(R.id.clientsFragment);
        row(R.id.clientsRv, 0).findViewById(R.id.editClientsItem).performClick();
        idle();
        assertEquals(R.id.editClientsFragment, screen());
        // The edit screen is the nav host's primary navigation fragment; its private mobileNo
        // field is read by reflection to check the number it was given.
        Fragment edit = activity.getSupportFragmentManager().findFragmentById(R.id.mainNavHost).getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals(client, ReflectionHelpers.getField(edit, "mobileNo"));
        assertEquals(client, text(R.id.clientUserNameEt));
        type(R.id.clientPasswordEt, "pass33");
        click(R.id.editClientsSabtBtn);
        toast("اطلاعات کاربر به روزرسانی شد!");
        assertEquals("clientLoginSuccess", clientLogin(client, "pass33"));
    }

    @Test
    public void blockAndUnblock() throws Exception {
        String client = addClient("pass22");
        open(R.id.clientsFragment);
        // The same view is clicked twice: it blocks, then unblocks, and each click needs a
        // confirmation.
        View block = row(R.id.clientsRv, 0).findViewById(R.id.blockClientsItem);
        block.performClick();
        confirm();
        toast("دسترسی این کاربر متوقف شد!");
        // A blocked sub-user's login gets the same answer as a deleted one.
        assertEquals("noClientUser", clientLogin(client, "pass22"));
        block.performClick();
        confirm();
        toast("دسترسی این کاربر آزاد شد!");
        assertEquals("clientLoginSuccess", clientLogin(client, "pass22"));
    }

    @Test
    public void deleteOneThenAll() throws Exception {
        String first = addClient("pass22");
        addClient("pass33");
        open(R.id.clientsFragment);
        // Waits for both rows before reading the count text.
        row(R.id.clientsRv, 1);
        assertEquals("2", text(R.id.clientsTedadTv));
        row(R.id.clientsRv, 0).findViewById(R.id.deleteClientsItem).performClick();
        confirm();
        toast("این کاربر حذف شد!");
        assertEquals("1", text(R.id.clientsTedadTv));
        assertEquals("noClientUser", clientLogin(first, "pass22"));
        // The delete-all icon empties the list; the empty text shows again and the server returns
        // [].
        click(R.id.delAllClientsIv);
        confirm();
        toast("تمامی کاربران حذف شدند!");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noMoreClientsTv).getVisibility());
        assertEquals("[]", api("getClientsUserapi.php", "mobileNo", main, "status", "100"));
    }

    @Test
    public void alertListShowsStoredAlertsDeletesOneAndClearsAll() throws Exception {
        // A motion sensor is registered and two alerts are posted for it, so the list holds 2
        // rows.
        api("deviceusersapi.php", "hub_id", hub, "deviceId", "ES" + main, "name", "راهرو", "nameSubCat", "سنسور حرکتی", "idCat", "4", "idSubCat", "11");
        for (int i = 0; i < 2; i++) api("sensorapi.php", "mobileNo", main, "hubId", hub, "deviceId", "ES" + main, "status", "1");
        open(R.id.alertStatusFragment);
        row(R.id.sensorRv, 1);
        assertEquals("2", text(R.id.senseTedad));
        // A row shows the device type, then the device name on the next line.
        assertTrue(texts(row(R.id.sensorRv, 0)).contains("سنسور حرکتی\nراهرو"));
        // A long press deletes a single alert once it is confirmed.
        row(R.id.sensorRv, 0).performLongClick();
        confirm();
        toast("پاک شد!");
        assertEquals("1", text(R.id.senseTedad));
        click(R.id.delAllLogIcon);
        confirm();
        // Clearing every alert finishes this activity and starts MainActivity again, rather than
        // updating the list in place.
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("[]", api("sensorgetapi.php", "mobileNo", main, "hubId", hub, "getId", "100"));
    }

    @Test
    public void infoScreensOpenFromTheMenuAndReturnToTheDashboard() {
        // Each pair is a menu destination and the button on it that returns to the dashboard; the
        // FAQ and terms-of-use screens use the same button id.
        int[][] screens = {{R.id.aboutUsFragment, R.id.closeAboutUs}, {R.id.faqFragment, R.id.termOfUseBtn},
                {R.id.privacyPolicyFragment, R.id.privacyPolicyBtn}, {R.id.termOfUseFragment, R.id.termOfUseBtn}};
        for (int[] s : screens) {
            open(s[0]);
            assertEquals(s[0], screen());
            click(s[1]);
            assertEquals(R.id.deviceAddedFragment, screen());
        }
    }

    @Test
    public void databaseHelperStoresCategoriesAndDevicesAndCountsThem() {
        // getCount(1) counts the two rows added under category 1, getAllCount counts all three,
        // and getSelectUserDeviceId finds a device id by category and sub-category.
        DatabaseHelper db = new DatabaseHelper(activity);
        db.addCat("روشنایی");
        db.addCat("امنیتی");
        db.addSubCat(1, "کلید تک پل");
        db.addSelectUser(1, 6, "کلید تک پل", "سالن", "EL1");
        db.addSelectUser(1, 7, "کلید دو پل", "آشپزخانه", "EL2");
        db.addSelectUser(2, 11, "سنسور حرکتی", "راهرو", "ES1");
        assertEquals(2, db.getCount(1));
        assertEquals(3, db.getAllCount());
        assertEquals("EL2", db.getSelectUserDeviceId(1, 7));
        assertEquals(2, db.getDeviceAdded().getCount());
    }

    @Test
    public void shortNameOrPasswordIsRefused() {
        open(R.id.clientsFragment);
        click(R.id.addMoreClientsBtn);
        String before = StandIn.log();
        // Each input has one field too short, a two-letter name or a two-letter password, and each
        // must show the inline error.
        String[][] inputs = {{"ab", "pass22"}, {newMobile(), "pa"}};
        for (String[] in : inputs) {
            type(R.id.clientUserNameEt, in[0]);
            type(R.id.clientPasswordEt, in[1]);
            click(R.id.editClientsSabtBtn);
            // The error is searched in the window's whole view tree because it is not shown as a
            // toast.
            assertTrue(texts(activity.getWindow().getDecorView()).contains("لطفا فیلدها را بصورت صحیح پرنمایید"));
        }
        // Only the log written after the snapshot is checked, so requests made during setup don't
        // count.
        assertFalse(StandIn.log().substring(before.length()).contains("clientAddApi.php"));
    }
}
