/*
 * Robolectric tests of the dashboard and the device control screens of MainActivity. hubWith
 * registers a user and one hub whose id starts with a given prefix, then that hub's devices, all
 * through api(). start signs in and steps the main looper's clock through the hub check. The tests
 * then open a category's popup, tap a device and click its controls. Each command is checked by
 * waiting for its line in StandIn.log(), and screen state by waiting for visibility or colour
 * changes after the hub answers. Steps of 2100 ms between commands let the app's delayed work run
 * first.
 */
package com.lanrivio.lanrivio;

import static com.lanrivio.lanrivio.StandIn.api;
import static com.lanrivio.lanrivio.StandIn.log;
import static com.lanrivio.lanrivio.StandIn.newUser;
import static com.lanrivio.lanrivio.StandIn.texts;
import static com.lanrivio.lanrivio.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrivio.lanrivio.Application.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The dashboard, a category's devices and each device's control screen, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    private Activity activity;
    private String mobile, hub;

    /** A main user with one hub of that type holding these devices: id, name, nameSubCat, idCat, idSubCat each. */
    private void hubWith(String type, String... devices) throws Exception {
        mobile = newUser("secret1");
        // The prefix picks the kind of hub; "MF1" opens the multi-function screen instead of the
        // dashboard.
        hub = type + mobile.substring(2);
        api("hubidapi.php", "mobileNo", mobile, "hubId", hub, "hubName", "خانه", "getId", "100");
        // Steps by five because the varargs come in groups of id, name, nameSubCat, idCat and
        // idSubCat; 15 strings register 3 devices, and a length that is not a multiple of five
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < devices.length; i += 5) {
            api("deviceusersapi.php", "hub_id", hub, "deviceId", devices[i], "name", devices[i + 1], "nameSubCat", devices[i + 2],
                    "idCat", devices[i + 3], "idSubCat", devices[i + 4]);
        }
    }

    /** MainActivity's hub check: the hub answers, then its screen opens (the dashboard for a main hub). */
    private void start(boolean admin, int screen) {
        StandIn.host();
        activity = StandIn.signedIn(mobile, admin);
        // 600 ms lets the check's first request go out; the code then waits for the hub's answer
        // to change the status, and 2100 ms covers the check's two-second pause before it
        // navigates.
        idle(600);
        await(() -> App.getHubStatus() != 4);
        idle(2100);
        await(() -> screen() == screen);
    }

    private void dashboard(boolean admin) {
        start(admin, R.id.deviceAddedFragment);
        // The category layout is shown only once the device counts have loaded.
        await(() -> view(R.id.deviceCatLayout).isShown());
    }

    /** Waits for the app and the stand-ins; a loaded machine may take long for a JVM's first socket to a host. */
    private static void await(BooleanSupplier condition) {
        // The 90000 ms timeout is far above waitFor's default so that slow starts do not fail a
        // test.
        waitFor(condition, 90000);
    }

    private int screen() {
        return Navigation.findNavController(activity, R.id.mainNavHost).getCurrentDestination().getId();
    }

    private void idle(long millis) {
        // idleFor moves the looper's clock forward and runs every task that falls due; idle(0)
        // runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle(0);
    }

    /** Opens a category's popup and waits for its devices. */
    private RecyclerView category(int layout) {
        click(layout);
        // The popup is the latest dialog; its grid gets an adapter only once the devices arrive,
        // and 100 ms more lets the rows lay out.
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.rvDeviceAddedIcon);
        await(() -> grid.getAdapter() != null);
        idle(100);
        return grid;
    }

    private View row(RecyclerView grid, String name) {
        // Only laid-out children are searched; a miss fails with the text of every row shown.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(name)) return grid.getChildAt(i);
        }
        throw new AssertionError(name + " not in " + texts(grid));
    }

    /** Opens a device from its category's popup, as a user taps it. */
    private void open(int layout, String name, int screen) {
        row(category(layout), name).performClick();
        idle(100);
        assertEquals(screen, screen());
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private int color(int id) {
        // Reads the default fill colour of the image's GradientDrawable; any other drawable throws
        // ClassCastException.
        return ((GradientDrawable) ((ImageView) view(id)).getDrawable()).getColor().getDefaultColor();
    }

    /** The command the app sent to this test's hub, as the realtime stand-in logged it. */
    private void sent(String command) {
        // The log holds user_id followed by the command fields in this order, so the match is
        // "user_id=<hub>, " plus the fields.
        await(() -> log().contains("user_id=" + hub + ", " + command));
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    @Test
    public void dashboardShowsTheCountsPerCategory() throws Exception {
        // Two devices with idCat 3 and one with idCat 4 give counts of 2 and 1; no device has
        // idCat 1, so the video category stays hidden.
        hubWith("HB", "1", "سالن", "کلید دو پل", "3", "7", "2", "راهرو", "کلید تک پل", "3", "6", "3", "حیاط", "سنسور حرکتی", "4", "10");
        dashboard(true);
        assertEquals("2", text(R.id.lightItemTedadTv));
        assertEquals("1", text(R.id.securityItemTedadTv));
        assertFalse(shown(R.id.videoMainLayout));
        assertTrue(texts(view(R.id.hubConnectionPanel)).contains("هاب متصل می باشد"));
    }

    @Test
    public void aCategoryOpensItsDevices() throws Exception {
        hubWith("HB", "1", "سالن", "کلید دو پل", "3", "7", "2", "راهرو", "کلید تک پل", "3", "6", "3", "حیاط", "سنسور حرکتی", "4", "10");
        dashboard(true);
        RecyclerView grid = category(R.id.lightMainLayout);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(texts(grid).contains("سالن") && texts(grid).contains("راهرو"));
        assertEquals("سیستم روشنایی", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.deviceAddedTv)).getText().toString());
    }

    @Test
    public void aReusedRowKeepsNothingOfItsFormerDevice() throws Exception {
        hubWith("HB", "3", "حیاط", "سنسور حرکتی", "4", "10", "8", "پنجره", "سنسور پنجره", "4", "13");
        dashboard(true);
        RecyclerView grid = category(R.id.securityMainLayout);
        // the motion sensor's row is bound again to the window sensor, which opens no screen
        RecyclerView.ViewHolder holder = grid.getChildViewHolder(row(grid, "حیاط"));
        ((RecyclerView.Adapter) grid.getAdapter()).bindViewHolder(holder, grid.getChildAdapterPosition(row(grid, "پنجره")));
        // The rebound row must act as the window sensor, which opens no screen, so the dashboard
        // stays.
        holder.itemView.performClick();
        idle(100);
        assertEquals(R.id.deviceAddedFragment, screen());
    }

    @Test
    public void aLightKeyGoesOnAndOffAsTheHubAnswers() throws Exception {
        hubWith("HB", "1", "سالن", "کلید دو پل", "3", "7");
        dashboard(true);
        open(R.id.lightMainLayout, "سالن", R.id.lightControlFragment);
        // Key 1 starts off; pressing its off image sends data_val3=6, and later pressing the on
        // image sends 7.
        assertFalse(shown(R.id.onTwoPolKey1ImageView));
        click(R.id.offTwoPolKey1ImageView);
        sent("data_val1=1, data_val2=EL220, data_val3=6");
        // 2100 ms pass before the screen is left.
        idle(2100);
        // back and in again: the screen shows what the hub answers to its status request
        activity.onBackPressed();
        await(() -> screen() == R.id.deviceAddedFragment && view(R.id.deviceCatLayout).isShown());
        open(R.id.lightMainLayout, "سالن", R.id.lightControlFragment);
        // On return the hub's answer to the status request shows key 1 on and key 2 still off.
        await(() -> shown(R.id.onTwoPolKey1ImageView) && !shown(R.id.offTwoPolKey1ImageView));
        assertFalse(shown(R.id.onTwoPolKey2ImageView));
        click(R.id.onTwoPolKey1ImageView);
        sent("data_val1=1, data_val2=EL220, data_val3=7");
        await(() -> shown(R.id.offTwoPolKey1ImageView) && !shown(R.id.onTwoPolKey1ImageView));
    }

    @Test
    public void theCurtainAndTheParkingDoorSendTheirCommands() throws Exception {
        hubWith("HB", "1", "پرده سالن", "پرده برقی", "5", "15", "2", "درب", "درب پارکینگ", "4", "11");
        dashboard(true);
        open(R.id.anotherMainLayout, "پرده سالن", R.id.pardehbarghiFragment);
        click(R.id.pardehbarghiopen);
        sent("data_val1=1, data_val2=ER110, data_val3=22");
        activity.onBackPressed();
        await(() -> screen() == R.id.deviceAddedFragment && view(R.id.deviceCatLayout).isShown());
        open(R.id.securityMainLayout, "درب", R.id.parkingControlFragment);
        click(R.id.parkingDoorCloseimageView);
        // Each device sends its own data_val1 (its device id) and its own code in data_val2, as
        // the strings given to hubWith set them.
        sent("data_val1=2, data_val2=ER110, data_val3=11");
    }

    @Test
    public void theMotionSensorShowsItIsActivated() throws Exception {
        hubWith("HB", "4", "حیاط", "سنسور حرکتی", "4", "10");
        dashboard(true);
        open(R.id.securityMainLayout, "حیاط", R.id.sensorControlFragment);
        click(R.id.offSensorImageView);
        sent("data_val1=4, data_val2=ES110, data_val3=14");
        await(() -> shown(R.id.onSensorImageView) && !shown(R.id.offSensorImageView));
    }

    @Test
    public void theLockOpensThenClosesAsTheHubAnswers() throws Exception {
        hubWith("HB", "5", "درب ورودی", "قفل هوشمند", "4", "17");
        dashboard(true);
        open(R.id.securityMainLayout, "درب ورودی", R.id.smartDoorLockFragment);
        click(R.id.doorLockLayout);
        // The open image shows at once on the tap, before any answer from the hub.
        assertTrue(shown(R.id.openDoorLockImageView));
        sent("data_val1=5, data_val2=EL550, data_val3=64");
        idle(1100);
        // After 1100 ms the app sends 63 with no further tap; the screen shows closed once the hub
        // answers.
        sent("data_val1=5, data_val2=EL550, data_val3=63");
        await(() -> shown(R.id.closeDoorLockImageView) && !shown(R.id.openDoorLockImageView));
    }

    @Test
    public void thePlugShowsTheStateTheHubAnswers() throws Exception {
        hubWith("HB", "6", "پریز آشپزخانه", "پریز هوشمند", "5", "14");
        dashboard(true);
        open(R.id.anotherMainLayout, "پریز آشپزخانه", R.id.smartPlugFragment);
        // the hub answers the status request: off, so the power reading is hidden
        await(() -> !shown(R.id.tavanSmartPlugLayout));
        assertTrue(shown(R.id.offSmartPlugImageView));
        click(R.id.offSmartPlugImageView);
        sent("data_val1=6, data_val2=EP110, data_val3=21");
        // on: the power reading shows again
        await(() -> shown(R.id.onSmartPlugImageView) && !shown(R.id.offSmartPlugImageView) && shown(R.id.tavanSmartPlugLayout));
        // Lets 2100 ms pass before the plug is pressed again.
        idle(2100);
        click(R.id.onSmartPlugImageView);
        sent("data_val1=6, data_val2=EP110, data_val3=20");
        await(() -> shown(R.id.offSmartPlugImageView) && !shown(R.id.onSmartPlugImageView));
    }

    @Test
    public void theRemoteSendsAKeyAndLearnsOne() throws Exception {
        hubWith("HB", "7", "تلویزیون سالن", "تلویزیون", "1", "3");
        dashboard(true);
        open(R.id.videoMainLayout, "تلویزیون سالن", R.id.remoteControlFragment);
        click(R.id.oneKey);
        // A key press goes as c_type=30 and a confirmed long press as c_type=20, each with the
        // device id 7 in data_val1 and the key's value in data_val2 (6 for the first key, 7 for
        // the second).
        await(() -> log().contains("c_type=30, user_id=" + hub + ", data_val1=7, data_val2=6"));
        assertTrue(view(R.id.twoKey).performLongClick());
        idle(0);
        confirm();
        await(() -> log().contains("c_type=20, user_id=" + hub + ", data_val1=7, data_val2=7"));
        await(() -> "لرن با موفقیت انجام شد".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theMultiFunctionPanelShowsItsPackedState() throws Exception {
        hubWith("MF1");
        start(true, R.id.multiFunctionsFragment);
        click(R.id.onOffMultiBtn);
        // Switching on is seen through the button's colour; the set point then shows 25.
        await(() -> color(R.id.onOffMultiBtn) == 0xFFD32F2F);
        assertEquals("25", text(R.id.tempChangeTv));
        click(R.id.lowFanMultiBtn); // heating: the fan speeds are refused
        assertEquals("دستگاه در حالت سرمایشی نیست!!!", ShadowToast.getTextOfLatestToast());
        idle(2100);
        click(R.id.coldModeMultiBtn);
        await(() -> color(R.id.coldModeMultiBtn) == 0xFF1976D2 && color(R.id.heatModeMultiBtn) == 0xFF9E9E9E);
        idle(2100);
        click(R.id.highFanMultiBtn);
        await(() -> color(R.id.highFanMultiBtn) == 0xFFFB8C00);
        idle(2100);
        click(R.id.plusAirArrow);
        // The plus arrow moves the set point from 25 to 26.
        await(() -> "26".equals(text(R.id.tempChangeTv)));
        // a typed set point: 15 to 35 only, sent as T+12
        view(R.id.tempChangeTv).performLongClick();
        ((EditText) view(R.id.tempChangeEt)).setText("36");
        click(R.id.tempConfirmBtn);
        // 36 is refused with a toast; 30 then goes out as 30+12 = 42.
        assertEquals("عدد وارد شده صحیح نیست", ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.tempChangeEt)).setText("30");
        click(R.id.tempConfirmBtn);
        sent("data_val3=42");
    }

    /** How often the app sent this command to this test's hub. */
    private int times(String command) {
        // Splits the log on the command followed by a non-digit, so data_val3=27 is not counted
        // inside data_val3=270. Limit -1 keeps trailing empty pieces, so the number of pieces
        // minus one equals the number of matches.
        return log().split("user_id=" + hub + ", " + command + "\\D", -1).length - 1;
    }

    @Test
    public void theSetPointArrowsStayWithin15To35() throws Exception {
        hubWith("MF1");
        start(true, R.id.multiFunctionsFragment);
        click(R.id.onOffMultiBtn);
        await(() -> color(R.id.onOffMultiBtn) == 0xFFD32F2F);
        view(R.id.tempChangeTv).performLongClick();
        EditText typed = view(R.id.tempChangeEt);
        typed.setText("15");
        click(R.id.tempConfirmBtn);
        // App's temperature status is the set point minus 15: typing 15 gives 0 and typing 35
        // gives 20.
        await(() -> App.getTempStatusMultiFunc() == 0);
        idle(2100);
        click(R.id.minusAirArrow); // at 15 it sends 15 again, not 26 (the auto fan)
        // Two sends of 27 (15+12): one for the typed 15 and one for the minus arrow at 15.
        await(() -> times("data_val3=27") == 2);
        idle(2100);
        view(R.id.tempChangeTv).performLongClick();
        typed.setText("35");
        click(R.id.tempConfirmBtn);
        await(() -> App.getTempStatusMultiFunc() == 20);
        idle(2100);
        click(R.id.plusAirArrow);
        await(() -> times("data_val3=47") == 2);
        // 26 would be 14+12 and 48 would be 36+12, so neither may have been sent.
        assertEquals(0, times("data_val3=26") + times("data_val3=48"));
    }

    @Test
    public void anAdminDeletesADevice() throws Exception {
        hubWith("HB", "1", "سالن", "کلید دو پل", "3", "7", "2", "راهرو", "کلید تک پل", "3", "6");
        dashboard(true);
        RecyclerView grid = category(R.id.lightMainLayout);
        // The long press returns true and asks for confirmation; once confirmed, the grid drops to
        // one row and a c_type=41 delete for device 2 goes to the hub.
        assertTrue(row(grid, "راهرو").performLongClick());
        idle(0);
        confirm();
        await(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(R.id.deviceAddedFragment, screen());
        await(() -> log().contains("devices {c_type=41, user_id=" + hub + ", data_val1=2}"));
        // The server no longer lists the deleted device in its category.
        assertFalse(api("devicegetcatapi.php", "mobileNo", mobile, "hubId", hub, "idCat", "3").contains("راهرو"));
    }

    @Test
    public void anAdminDeletesACategory() throws Exception {
        hubWith("HB", "1", "سالن", "کلید دو پل", "3", "7", "3", "حیاط", "سنسور حرکتی", "4", "10");
        dashboard(true);
        // Long-pressing a category's layout deletes every device in that category once confirmed.
        assertTrue(view(R.id.lightMainLayout).performLongClick());
        idle(0);
        confirm();
        await(() -> !shown(R.id.lightMainLayout));
        assertEquals("پاک شد!", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(R.id.securityMainLayout));
        assertEquals("[]", api("devicegetcatapi.php", "mobileNo", mobile, "hubId", hub, "idCat", "3"));
        assertTrue(view(R.id.securityMainLayout).performLongClick());
        idle(0);
        confirm();
        await(() -> screen() == R.id.connectHubFragment); // no device left: back to the hub check
    }

    @Test
    public void aSubUsersLongPressIsRefused() throws Exception {
        hubWith("HB", "1", "سالن", "کلید دو پل", "3", "7");
        dashboard(false);
        // The hub connect card is hidden for a sub-user.
        assertFalse(shown(R.id.hubConnectBtncardView));
        assertTrue(row(category(R.id.lightMainLayout), "سالن").performLongClick());
        // A sub-user's long press is still consumed but shows the refusal toast instead of a
        // dialog, and the server still lists the device.
        assertEquals("شما مجاز به انجام این عملیات نیستید!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.deviceAddedFragment, screen());
        assertTrue(api("devicegetcatapi.php", "mobileNo", mobile, "hubId", hub, "idCat", "3").contains("سالن"));
    }
}
