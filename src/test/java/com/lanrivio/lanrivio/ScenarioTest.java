/*
 * Robolectric tests of the dashboard's five scenarios: running them, editing their devices and
 * commands, and setting their timers. Before each test, setup registers a hub and two devices
 * through StandIn.api and signs in an admin. It then lets StandIn.hubCheck carry the check to
 * deviceAddedFragment. Tests seed scenario members and commands on the server, press the
 * dashboard's buttons, and check the outcome in StandIn.log, in server data read back through api,
 * in toasts and visible text, and in the shadow AlarmManager. The scenario number is sent as
 * senarioStatus, 1 to 5.
 */
package com.lanrivio.lanrivio;

import static com.lanrivio.lanrivio.StandIn.api;
import static com.lanrivio.lanrivio.StandIn.newUser;
import static com.lanrivio.lanrivio.StandIn.texts;
import static com.lanrivio.lanrivio.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrivio.lanrivio.Activities.MainActivity;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.DeviceModelConstant.Constants;
import com.lanrivio.lanrivio.JavaCode.AlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/** Scenarios from the dashboard: run, edit their devices and commands, and time them. */
@RunWith(RobolectricTestRunner.class)
public class ScenarioTest {

    private MainActivity activity;
    private String mobile, hub;

    @Before
    public void dashboard() throws Exception {
        StandIn.host();
        mobile = newUser("secret1");
        // The hub id is "HB" plus the mobile without its first five characters: mobile
        // "0912345678" gives "HB45678".
        hub = "HB" + mobile.substring(5);
        api("hubidapi.php", "mobileNo", mobile, "hubId", hub, "hubName", "home", "getId", "100", "status", "1");
        // Device ids are a two-letter prefix plus the hub id, so L1 and P1 belong to this hub;
        // their names are nameSubCat, a space and the id.
        device("L1" + hub, 3, 6, "کلید تک پل");
        device("P1" + hub, 5, 14, "پریز هوشمند");
        // App and Constants both get the hub id before sign-in, so the screens and requests use
        // this hub from the start.
        App.setHubId(hub);
        Constants.setUserId(hub);
        // Every scenario starts with its timer flag off. A set timer makes its scenario button
        // refuse to run, as aTimerSchedulesTheScenarioAndItsBroadcastRunsIt shows.
        for (int n = 1; n <= 5; n++) timerFlag(n, false);
        activity = StandIn.signedIn(mobile, true);
        // the hub check: the hub answers, its two seconds pass, and a hub with devices opens the dashboard
        StandIn.hubCheck(1);
        // The dashboard counts as ready only when it is the current destination and its category
        // layout is visible.
        waitFor(() -> nav().getCurrentDestination().getId() == R.id.deviceAddedFragment && activity.findViewById(R.id.deviceCatLayout).isShown());
    }

    private static void timerFlag(int n, boolean on) {
        // Any n other than 1 to 4 falls to scenario 5's flag.
        switch (n) {
            case 1: App.setIsSenario1TimerEnabled(on); break;
            case 2: App.setIsSenario2TimerEnabled(on); break;
            case 3: App.setIsSenario3TimerEnabled(on); break;
            case 4: App.setIsSenario4TimerEnabled(on); break;
            default: App.setIsSenario5TimerEnabled(on);
        }
    }

    private void device(String id, int cat, int subCat, String nameSubCat) throws Exception {
        api("deviceusersapi.php", "mobileNo", mobile, "user_id", "UR" + mobile, "hub_id", hub, "idCat", "" + cat,
                "idSubCat", "" + subCat, "nameSubCat", nameSubCat, "name", nameSubCat + " " + id, "deviceId", id, "hubStatus", "0");
    }

    private void inScenario(int n, String deviceId, String command) throws Exception {
        inScenario(n, deviceId, "کلید تک پل", command);
    }

    /**
     * Adds the device to scenario n with category 3 and subcategory 6, whatever nameSubCat says.
     * With command null the device is a member but has no stored command.
     */
    private void inScenario(int n, String deviceId, String nameSubCat, String command) throws Exception {
        api("updatesenariodeviceapi.php", "mobileNo", mobile, "hubId", hub, "idCat", "3", "idSubCat", "6",
                "nameSubCat", nameSubCat, "name", "کلید", "deviceId", deviceId, "senarioStatus", "" + n, "insdelStatus", "100");
        if (command != null) {
            api("updatesenariocommandapi.php", "mobileNo", mobile, "hubId", hub, "deviceId", deviceId, "senarioStatus", "" + n, "command", command);
        }
    }


    private NavController nav() {
        return Navigation.findNavController(activity, R.id.mainNavHost);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private boolean shown(String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    private RecyclerView list(int id) {
        RecyclerView list = activity.findViewById(id);
        // Forces a measure and a 1000 x 2000 px layout so the RecyclerView creates child rows for
        // getChildAt. Each call lays out again and picks up adapter changes.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void runningAScenarioSendsEachStoredCommand() throws Exception {
        // Scenario 2 gets two commands, 1001 for L1 and 1021 for P1; the exit button runs scenario
        // 2.
        inScenario(2, "L1" + hub, "1001");
        inScenario(2, "P1" + hub, "1021");
        click(R.id.exitImageViewBtnInAdded);
        // Up to 20 s of real time is allowed for the success text, since the commands go out one
        // after another.
        waitFor(() -> shown("سناریو با موفقیت اجرا شد!"), 20000);
        waitFor(() -> StandIn.log().contains("data_val1=P1" + hub), 5000);
        String log = StandIn.log();
        // Each command is logged with its device in data_val1 and its command in data_val3.
        assertTrue(log.contains("data_val1=L1" + hub) && log.contains("data_val3=1001"));
        assertTrue(log.contains("data_val3=1021"));
    }

    @Test
    public void aRunningScenarioLeavesTheScreenFree() throws Exception {
        inScenario(1, "L1" + hub, "1001");
        inScenario(1, "P1" + hub, "1021");
        activity.findViewById(R.id.enterImageViewBtnInAdded).performClick();
        // its commands go out two seconds apart while the main thread goes on with its work
        long longest = 0, end = System.currentTimeMillis() + 20000;
        // The looper is idled repeatedly while real time passes. Each idle() call is timed in real
        // milliseconds, and the longest is kept.
        while (!shown("سناریو با موفقیت اجرا شد!") && System.currentTimeMillis() < end) {
            long start = System.currentTimeMillis();
            idle();
            longest = Math.max(longest, System.currentTimeMillis() - start);
            Thread.sleep(50);
        }
        assertTrue(shown("سناریو با موفقیت اجرا شد!"));
        // Under 2000 ms means no single idle call blocked for a whole gap between two commands, so
        // the waits are not run on the main thread.
        assertTrue("main thread held " + longest + " ms", longest < 2000);
    }

    @Test
    public void anEmptyScenarioSaysSo() {
        // No scenario has devices in this test, so pressing this button shows the empty-scenario
        // text.
        click(R.id.dayImageViewBtnInAdded);
        waitFor(() -> shown("سناریویی تعریف نشده است!!!"));
    }

    @Test
    public void devicesAreAddedAndRemoved() throws Exception {
        // A long press opens the scenario editor; the changes are read back as scenario 1 through
        // scenario1().
        activity.findViewById(R.id.enterImageViewBtnInAdded).performLongClick();
        idle();
        assertEquals(R.id.senarioFragment, nav().getCurrentDestination().getId());
        click(R.id.addMoreSenarioDeviceBtn);
        RecyclerView devices = list(R.id.deviceListRv);
        // The device list offers both registered devices.
        waitFor(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 2);
        list(R.id.deviceListRv).getChildAt(0).findViewById(R.id.addDeviceListImageView).performClick();
        waitFor(() -> ShadowToast.showedToast("این دستگاه به سناریو اضافه شد!"));
        assertTrue(scenario1().contains("L1" + hub));
        list(R.id.deviceListRv).getChildAt(1).findViewById(R.id.addDeviceListImageView).performClick();
        waitFor(() -> scenario1().contains("P1" + hub));
        // Row 0's checked icon removes L1 again while P1 stays. Both are read back from the
        // server.
        list(R.id.deviceListRv).getChildAt(0).findViewById(R.id.checkedDeviceListImageView).performClick();
        waitFor(() -> ShadowToast.showedToast("این دستگاه از سناریو حذف شد!"));
        assertTrue(!scenario1().contains("L1" + hub) && scenario1().contains("P1" + hub));

        nav().popBackStack();
        idle();
        // Clearing the list and confirming leaves scenario 1 with no devices, read as "[]".
        click(R.id.delAllSenarioItem);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> scenario1().equals("[]"));
    }

    @Test
    public void aRecycledRowShowsItsOwnDevice() throws Exception {
        // L1 is in scenario 1, so row 0 starts with its checked icon shown.
        inScenario(1, "L1" + hub, null);
        activity.findViewById(R.id.enterImageViewBtnInAdded).performLongClick();
        idle();
        click(R.id.addMoreSenarioDeviceBtn);
        RecyclerView devices = list(R.id.deviceListRv);
        waitFor(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 2
                && list(R.id.deviceListRv).getChildAt(0).findViewById(R.id.checkedDeviceListImageView).isShown());
        // the row that showed L1 (in the scenario) is bound again to P1 (not in it), as when scrolled
        RecyclerView.ViewHolder row = devices.getChildViewHolder(devices.getChildAt(0));
        ((RecyclerView.Adapter) devices.getAdapter()).bindViewHolder(row, 1);
        // Waits until the latest dialog is no longer showing before reading the icons.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.addDeviceListImageView).getVisibility());
        assertEquals(View.INVISIBLE, row.itemView.findViewById(R.id.checkedDeviceListImageView).getVisibility());
    }

    private String scenario1() {
        try {
            return api("getdevicesenarioapi.php", "mobileNo", mobile, "hubId", hub, "senarioStatus", "1");
        } catch (Exception e) {
            // api's checked exception becomes an AssertionError, which fails the test, so this can
            // be called inside lambdas.
            throw new AssertionError(e);
        }
    }

    @Test
    public void theEditorStoresADevicesCommand() throws Exception {
        // L1 is in scenario 4 with no command. The night button's long press shows it as the only
        // member.
        inScenario(4, "L1" + hub, null);
        activity.findViewById(R.id.nightImageViewBtnInAdded).performLongClick();
        idle();
        RecyclerView members = list(R.id.senarioRv);
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == 1);
        list(R.id.senarioRv).getChildAt(0).findViewById(R.id.editSenarioItem).performClick();
        idle();
        waitFor(() -> activity.findViewById(R.id.switchEditSenario) != null && activity.findViewById(R.id.switchEditSenario).isShown());
        ((RadioButton) activity.findViewById(R.id.onOnePolSwitchSenario)).setChecked(true);
        // Choosing "on" for the one-pole switch and calculating stores 1001 for L1 in scenario 4.
        click(R.id.senarioCalculateBtn);
        waitFor(() -> commandOf(4).equals("1001"));
    }

    private void editor(int n, String deviceId, String nameSubCat, int panel) {
        // Builds the arguments the scenario list would pass, so the editor is opened directly for
        // any device.
        Bundle device = new Bundle();
        device.putString("deviceId", deviceId);
        device.putString("nameSubCat", nameSubCat);
        device.putString("name", nameSubCat);
        device.putInt("senarioStatus", n);
        nav().navigate(R.id.senarioEditDeviceFragment, device);
        idle();
        // Waits for the panel of that device type to be visible, which shows the editor chose it
        // from nameSubCat.
        waitFor(() -> activity.findViewById(panel) != null && activity.findViewById(panel).isShown());
    }

    private void check(int id) {
        ((RadioButton) activity.findViewById(id)).setChecked(true);
        // idle() lets the radio button's listeners run before the next step.
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theEditorShowsBackWhatItStores() throws Exception {
        inScenario(3, "M1" + hub, "چندمنظوره", null);
        inScenario(3, "M2" + hub, "چندمنظوره", "1001");
        inScenario(3, "C1" + hub, "پرده برقی", null);
        editor(3, "M1" + hub, "چندمنظوره", R.id.multiFuncEditSenario);
        check(R.id.onMultiFuncTwoPolSwitchSenario);
        check(R.id.onMultiFuncCurtainSenario);
        check(R.id.lowMultiFuncSenario);
        check(R.id.coolingMultiFuncSenario);
        ((EditText) activity.findViewById(R.id.senarioMultiFuncSelectTemp)).setText("22");
        click(R.id.senarioCalculateBtn);
        // 1000 + pole two (bit 1) + curtain open (1 at bits 2-3) + low fan (2 at bits 4-6) + 7 at bits 8-12 + cooling (bit 13)
        waitFor(() -> commandOf(3, "M1" + hub).equals("11022"));
        waitFor(() -> text(R.id.senarioMultiFuncTemp).equals("22"));
        // The texts are rebuilt from the stored command. Pole one was not picked, so it reads as
        // off.
        assertEquals("خاموش", text(R.id.senarioMultiFuncOnePolSwitch));
        assertEquals("روشن", text(R.id.senarioMultiFuncTwoPolSwitch));
        assertEquals("باز", text(R.id.senarioMultiFuncCurtain));
        assertEquals("کند", text(R.id.senarioMultiFuncSelectSpeed));
        assertEquals("سرمایشی", text(R.id.senarioMultiFuncSelectMode));

        // another device keeps its stored fields and takes only the one picked
        nav().popBackStack();
        idle();
        editor(3, "M2" + hub, "چندمنظوره", R.id.multiFuncEditSenario);
        check(R.id.onMultiFuncTwoPolSwitchSenario);
        click(R.id.senarioCalculateBtn);
        // M2 was stored as 1001. Adding pole two's bit 1 (2) gives 1003, so the earlier field was
        // kept.
        waitFor(() -> commandOf(3, "M2" + hub).equals("1003"));

        nav().popBackStack();
        idle();
        editor(3, "C1" + hub, "پرده برقی", R.id.electricCurtainEditSenario);
        check(R.id.openElectricCurtainSenario);
        // For the curtain, checking the radio button alone stores the command; no calculate button
        // is pressed here.
        waitFor(() -> text(R.id.senariElectricCurtain).equals("باز"));
        assertEquals("1022", commandOf(3, "C1" + hub));
    }

    @Test
    public void anAlarmRunsItsOwnScenarioWithoutHoldingTheMainThread() throws Exception {
        inScenario(3, "L1" + hub, "1001");
        inScenario(3, "P1" + hub, "1021");
        inScenario(3, "L3" + hub, "1000");
        // Status 5 is current, but the receiver must run scenario 3, the one named in its intent.
        App.setSenarioStatus(5); // another scenario's timer was set after this one
        // Each beep is given a 200 ms length, so playback ends and the scenario continues.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // The receiver is called directly with the intent an alarm would deliver.
        new AlarmReceiver().onReceive(activity, new Intent(activity, AlarmReceiver.class).putExtra("senarioStatus", 3));
        waitFor(() -> StandIn.log().contains("data_val1=L1" + hub), 20000);
        // the next commands follow 2 s apart on the main looper's clock, which has not moved yet
        assertFalse(StandIn.log().contains("data_val1=L3" + hub));
        // Four seconds cover the two 2 s gaps, P1's and then L3's, so L3 goes out after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> StandIn.log().contains("data_val1=L3" + hub), 5000);
    }

    private String commandOf(int n) {
        return commandOf(n, "L1" + hub);
    }

    /**
     * Reads the command the server stores for that device in scenario n.
     */
    private String commandOf(int n, String deviceId) {
        try {
            return api("getcommandsenariostatus.php", "mobileNo", mobile, "hubId", hub, "deviceId", deviceId, "senarioStatus", "" + n);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens scenario n's timer, sets the pickers minutes from now, and presses set or cancel. */
    private void timer(int button, int minutesFromNow, int action) {
        click(button);
        // The pickers get the current time plus minutesFromNow; a negative value gives a time in
        // the past. Calendar.MONTH counts from 0, as DatePicker.updateDate expects.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutesFromNow);
        ((DatePicker) activity.findViewById(R.id.pickerdate)).updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        TimePicker time = activity.findViewById(R.id.pickertime);
        time.setCurrentHour(at.get(Calendar.HOUR_OF_DAY));
        time.setCurrentMinute(at.get(Calendar.MINUTE));
        click(action);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void aTimerSchedulesTheScenarioAndItsBroadcastRunsIt() throws Exception {
        inScenario(5, "P1" + hub, "1020");
        // Scenario 5's timer is set ten minutes ahead; its alarm must trigger in the future.
        timer(R.id.tripTimerBtnInAdded, 10, R.id.setalarm);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        click(R.id.tripImageViewBtnInAdded);
        // While its timer is set, the scenario's own button refuses to run and names the scenario.
        assertTrue(ShadowToast.showedToast("تایمر سناریو 5 را غیر فعال نمایید!"));

        // Robolectric plays no sound: its media player is told what the beep is, as a device knows.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Sending the alarm's PendingIntent delivers the broadcast the alarm would, which runs
        // scenario 5's command 1020.
        alarm.operation.send();
        waitFor(() -> StandIn.log().contains("data_val3=1020"), 20000);
    }

    @Test
    public void twoScenariosKeepTheirOwnTimers() {
        timer(R.id.enterTimerBtnInAdded, 10, R.id.setalarm);
        timer(R.id.exitTimerBtnInAdded, 20, R.id.setalarm);
        // Each scenario keeps its own alarm, so setting the second does not replace the first.
        assertEquals(2, alarms().getScheduledAlarms().size());
        timer(R.id.exitTimerBtnInAdded, 20, R.id.cancelalarm);
        assertEquals(1, alarms().getScheduledAlarms().size());
        // Cancelling the exit timer leaves only the enter one, whose intent carries scenario 1.
        assertEquals(1, shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getIntExtra("senarioStatus", 0));
    }

    @Test
    public void aCancelledTimerLeavesNoAlarm() {
        timer(R.id.enterTimerBtnInAdded, 10, R.id.setalarm);
        assertNotNull(alarms().peekNextScheduledAlarm());
        // Cancelling removes the alarm and clears the timer flag. The enter button then runs again
        // and reports an empty scenario instead of refusing.
        timer(R.id.enterTimerBtnInAdded, 10, R.id.cancelalarm);
        assertNull(alarms().peekNextScheduledAlarm());
        assertTrue(ShadowToast.showedToast("تایمر لغو شد!"));
        click(R.id.enterImageViewBtnInAdded);
        waitFor(() -> shown("سناریویی تعریف نشده است!!!"));
    }

    @Test
    public void aTimeInThePastIsRefused() {
        // Five minutes in the past is refused with a toast, and no alarm is scheduled.
        timer(R.id.dayTimerBtnInAdded, -5, R.id.setalarm);
        assertTrue(ShadowToast.showedToast("زمان انتخابی صحیح نیست!!!"));
        assertNull(alarms().peekNextScheduledAlarm());
    }
}
