package com.lanrivio.lanrivio;

import static com.lanrivio.lanrivio.StandIn.api;
import static com.lanrivio.lanrivio.StandIn.newUser;
import static com.lanrivio.lanrivio.StandIn.texts;
import static com.lanrivio.lanrivio.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrivio.lanrivio.Activities.MainActivity;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.DeviceModelConstant.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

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
        hub = "HB" + mobile.substring(5);
        api("hubidapi.php", "mobileNo", mobile, "hubId", hub, "hubName", "home", "getId", "100", "status", "1");
        device("L1" + hub, 3, 6, "کلید تک پل");
        device("P1" + hub, 5, 14, "پریز هوشمند");
        App.setHubId(hub);
        Constants.setUserId(hub);
        for (int n = 1; n <= 5; n++) timerFlag(n, false);
        activity = StandIn.signedIn(mobile, true);
        // the hub check: the hub answers, its two seconds pass, and a hub with devices opens the dashboard
        StandIn.hubCheck(1);
        waitFor(() -> nav().getCurrentDestination().getId() == R.id.deviceAddedFragment && activity.findViewById(R.id.deviceCatLayout).isShown());
    }

    private static void timerFlag(int n, boolean on) {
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
        api("updatesenariodeviceapi.php", "mobileNo", mobile, "hubId", hub, "idCat", "3", "idSubCat", "6",
                "nameSubCat", "کلید تک پل", "name", "کلید", "deviceId", deviceId, "senarioStatus", "" + n, "insdelStatus", "100");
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
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void runningAScenarioSendsEachStoredCommand() throws Exception {
        inScenario(2, "L1" + hub, "1001");
        inScenario(2, "P1" + hub, "1021");
        click(R.id.exitImageViewBtnInAdded);
        waitFor(() -> shown("سناریو با موفقیت اجرا شد!"), 20000);
        waitFor(() -> StandIn.log().contains("data_val1=P1" + hub), 5000);
        String log = StandIn.log();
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
        while (!shown("سناریو با موفقیت اجرا شد!") && System.currentTimeMillis() < end) {
            long start = System.currentTimeMillis();
            idle();
            longest = Math.max(longest, System.currentTimeMillis() - start);
            Thread.sleep(50);
        }
        assertTrue(shown("سناریو با موفقیت اجرا شد!"));
        assertTrue("main thread held " + longest + " ms", longest < 2000);
    }

    @Test
    public void anEmptyScenarioSaysSo() {
        click(R.id.dayImageViewBtnInAdded);
        waitFor(() -> shown("سناریویی تعریف نشده است!!!"));
    }

    @Test
    public void devicesAreAddedAndRemoved() throws Exception {
        activity.findViewById(R.id.enterImageViewBtnInAdded).performLongClick();
        idle();
        assertEquals(R.id.senarioFragment, nav().getCurrentDestination().getId());
        click(R.id.addMoreSenarioDeviceBtn);
        RecyclerView devices = list(R.id.deviceListRv);
        waitFor(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 2);
        list(R.id.deviceListRv).getChildAt(0).findViewById(R.id.addDeviceListImageView).performClick();
        waitFor(() -> ShadowToast.showedToast("این دستگاه به سناریو اضافه شد!"));
        assertTrue(scenario1().contains("L1" + hub));
        list(R.id.deviceListRv).getChildAt(1).findViewById(R.id.addDeviceListImageView).performClick();
        waitFor(() -> scenario1().contains("P1" + hub));
        list(R.id.deviceListRv).getChildAt(0).findViewById(R.id.checkedDeviceListImageView).performClick();
        waitFor(() -> ShadowToast.showedToast("این دستگاه از سناریو حذف شد!"));
        assertTrue(!scenario1().contains("L1" + hub) && scenario1().contains("P1" + hub));

        nav().popBackStack();
        idle();
        click(R.id.delAllSenarioItem);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> scenario1().equals("[]"));
    }

    private String scenario1() {
        try {
            return api("getdevicesenarioapi.php", "mobileNo", mobile, "hubId", hub, "senarioStatus", "1");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theEditorStoresADevicesCommand() throws Exception {
        inScenario(4, "L1" + hub, null);
        activity.findViewById(R.id.nightImageViewBtnInAdded).performLongClick();
        idle();
        RecyclerView members = list(R.id.senarioRv);
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == 1);
        list(R.id.senarioRv).getChildAt(0).findViewById(R.id.editSenarioItem).performClick();
        idle();
        waitFor(() -> activity.findViewById(R.id.switchEditSenario) != null && activity.findViewById(R.id.switchEditSenario).isShown());
        ((RadioButton) activity.findViewById(R.id.onOnePolSwitchSenario)).setChecked(true);
        click(R.id.senarioCalculateBtn);
        waitFor(() -> commandOf(4).equals("1001"));
    }

    private String commandOf(int n) {
        try {
            return api("getcommandsenariostatus.php", "mobileNo", mobile, "hubId", hub, "deviceId", "L1" + hub, "senarioStatus", "" + n);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens scenario n's timer, sets the pickers minutes from now, and presses set or cancel. */
    private void timer(int button, int minutesFromNow, int action) {
        click(button);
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
        timer(R.id.tripTimerBtnInAdded, 10, R.id.setalarm);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        click(R.id.tripImageViewBtnInAdded);
        assertTrue(ShadowToast.showedToast("تایمر سناریو 5 را غیر فعال نمایید!"));

        // Robolectric plays no sound: its media player is told what the beep is, as a device knows.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        alarm.operation.send();
        waitFor(() -> StandIn.log().contains("data_val3=1020"), 20000);
    }

    @Test
    public void twoScenariosKeepTheirOwnTimers() {
        timer(R.id.enterTimerBtnInAdded, 10, R.id.setalarm);
        timer(R.id.exitTimerBtnInAdded, 20, R.id.setalarm);
        assertEquals(2, alarms().getScheduledAlarms().size());
        timer(R.id.exitTimerBtnInAdded, 20, R.id.cancelalarm);
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(1, shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getIntExtra("senarioStatus", 0));
    }

    @Test
    public void aCancelledTimerLeavesNoAlarm() {
        timer(R.id.enterTimerBtnInAdded, 10, R.id.setalarm);
        assertNotNull(alarms().peekNextScheduledAlarm());
        timer(R.id.enterTimerBtnInAdded, 10, R.id.cancelalarm);
        assertNull(alarms().peekNextScheduledAlarm());
        assertTrue(ShadowToast.showedToast("تایمر لغو شد!"));
        click(R.id.enterImageViewBtnInAdded);
        waitFor(() -> shown("سناریویی تعریف نشده است!!!"));
    }

    @Test
    public void aTimeInThePastIsRefused() {
        timer(R.id.dayTimerBtnInAdded, -5, R.id.setalarm);
        assertTrue(ShadowToast.showedToast("زمان انتخابی صحیح نیست!!!"));
        assertNull(alarms().peekNextScheduledAlarm());
    }
}
