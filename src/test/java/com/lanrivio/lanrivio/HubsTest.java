/*
 * Robolectric tests drive MainActivity's hub flow from sign-in through the hub check to the
 * register, QR, router and hub-picker screens. Hub records are seeded with StandIn.api before
 * start(). Results are read from App's static hub fields, the nav destination, toasts, dialogs and
 * StandIn.log. The main looper stays paused and moves only when a helper idles it, so each step
 * that waits on a posted delay first advances the clock past that delay: 600 ms for the check to
 * start, 2100 ms for its two-second wait, 10000 ms for the router countdown.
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

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiSsid;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lanrivio.lanrivio.Activities.MainActivity;
import com.lanrivio.lanrivio.Application.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/** MainActivity's hub check, registering a hub and giving it Wi-Fi, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HubsTest {

    /**
     * Text the hub-check screen shows when no hub answers. Tests look for it in the activity's
     * whole view text through shown().
     */
    private static final String NOT_CONNECTED = "هاب متصل نمی باشد";
    private MainActivity activity;

    /** Signs the user in as the sign-in screens do and starts MainActivity; the hub check starts after 0.5 s. */
    private void start(String mobile, boolean admin) {
        StandIn.host();
        activity = StandIn.signedIn(mobile, admin);
        // Moving the looper clock 600 ms passes the 0.5 s delay by 100 ms, so when start returns
        // the hub check has begun and its requests are under way.
        idleFor(600);
    }

    private static void idleFor(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due in
        // that span. Work on other threads is not waited for; callers pair this with waitFor for
        // that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String hub(String mobile, String type) throws Exception {
        // The id is the type prefix followed by the mobile number, so a user's hubs differ only by
        // prefix: type "TH" gives "TH" + mobile.
        String hubId = type + mobile;
        api("hubidapi.php", "mobileNo", mobile, "hubId", hubId, "hubName", "هاب " + type, "getId", "100", "status", "1");
        return hubId;
    }

    /** A hub that answers is given the two seconds the hub check waits. */
    private void hubAnswers() {
        // waitFor polls in real time until the check has moved App's hub status off 4. Only then
        // is the clock moved 2100 ms, ending the check's two-second wait with 100 ms to spare.
        waitFor(() -> App.getHubStatus() != 4);
        idleFor(2100);
    }

    private int screen() {
        // Id of the nav host's current destination, compared against R.id destination ids by the
        // tests.
        return Navigation.findNavController(activity, R.id.mainNavHost).getCurrentDestination().getId();
    }

    private void click(View view) {
        view.performClick();
        // idle() runs only the tasks already due without moving the clock, so the navigation or
        // dialog a click posts has taken effect before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    private View row(RecyclerView list, int position, int id) {
        // The row may not be bound yet. Each poll advances the clock 20 ms so pending layout and
        // adapter work runs, until a holder exists at that position.
        waitFor(() -> {
            idleFor(20);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Turns the screen: MainActivity and its screens are made anew. */
    private void turn() {
        // recreate() destroys this activity and builds a new one. The field must then point at the
        // new instance, or later findViewById calls would search the destroyed one.
        activity.recreate();
        // The first RESUMED activity is taken; with MainActivity the only one running, that is the
        // recreated instance.
        activity = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
    }

    private String shown() {
        // Only the activity's window is searched, so text inside separate dialog windows is not
        // included.
        return texts(activity.getWindow().getDecorView());
    }

    /** The register screen's QR button, with the permissions it asks for granted. */
    private void scan(String text) {
        // The permissions are granted before the click, so the QR button goes straight to the
        // scanner instead of asking. scannedHubAlreadyRegisteredIsTheOneKept answers the request
        // by hand instead.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.NEARBY_WIFI_DEVICES);
        click(R.id.qrcodeHubId);
        assertEquals(R.id.qrCodeFragment, screen());
        // The scanner is the nav host's primary navigation fragment. Calling ZXing's handleResult
        // on it delivers text as if the camera had read a QR code.
        Fragment scanner = activity.getSupportFragmentManager().findFragmentById(R.id.mainNavHost).getChildFragmentManager().getPrimaryNavigationFragment();
        ((ZXingScannerView.ResultHandler) scanner).handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        // Runs whatever the scan result posts, such as returning to the register screen or showing
        // a toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void goToRegisterScreen() throws Exception {
        // A new user has no hubs, so the check ends on the not-connected card, whose connect
        // button an admin sees.
        start(newUser("secret1"), true);
        waitFor(() -> activity.findViewById(R.id.hubConnectBtncardView).isShown());
        assertTrue(shown().contains(NOT_CONNECTED));
        click(R.id.hubConnectBtn);
        assertEquals(R.id.enterHubFragment, screen());
    }

    @Test
    public void adminWithNoHubOpensTheRegisterScreen() throws Exception {
        goToRegisterScreen();
        // With no hubs registered, the register screen makes noMoreHubExist visible.
        waitFor(() -> activity.findViewById(R.id.noMoreHubExist).isShown());
    }

    @Test
    public void subUserWithNoHubIsNotOfferedToConnectOne() throws Exception {
        // With admin false the same check runs. The not-connected text appears, but the connect
        // card must stay hidden.
        start(newUser("secret1"), false);
        waitFor(() -> shown().contains(NOT_CONNECTED));
        assertFalse(activity.findViewById(R.id.hubConnectBtncardView).isShown());
    }

    @Test
    public void eachMenuItemOpensItsScreen() throws Exception {
        start(newUser("secret1"), true);
        // clickMenuItem returns true only when the activity handled the item. Each item must land
        // on the destination with the same id.
        for (int item : new int[] {R.id.clientsFragment, R.id.alertStatusFragment, R.id.aboutUsFragment, R.id.faqFragment,
                R.id.privacyPolicyFragment, R.id.termOfUseFragment, R.id.connectionTestFragment}) {
            assertTrue(shadowOf(activity).clickMenuItem(item));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(item, screen());
        }
    }

    @Test
    public void connectionTestScreenReachesTheHub() throws Exception {
        start(newUser("secret1"), true);
        // Waiting for the card means the hub check has finished before the menu is used, so its
        // screen change cannot overtake the menu's.
        waitFor(() -> activity.findViewById(R.id.hubConnectBtncardView).isShown());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.connectionTestFragment));
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.hubConnetionTestBtn);
        // The "Success" toast appears once the hub has answered the test request.
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void connectionTestScreenTurnedBeforeTheHubAnswersStillShowsTheResult() throws Exception {
        start(newUser("secret1"), true);
        waitFor(() -> activity.findViewById(R.id.hubConnectBtncardView).isShown());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.connectionTestFragment));
        shadowOf(Looper.getMainLooper()).idle();
        // No idle after the click, so the request is still pending when turn() destroys the screen
        // that sent it; the toast must still appear afterwards.
        activity.findViewById(R.id.hubConnetionTestBtn).performClick();
        turn(); // the screen the test was started on is gone before the hub answers
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The device's Wi-Fi scan finds that router; the user picks it, types its password and presses OK. */
    private Dialog pickRouter(String ssid) {
        // A single scan result with the given SSID is set on the shadow WifiManager. The broadcast
        // then lets the connect-router screen fill android.R.id.list with it.
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ScanResult home = new ScanResult();
        home.setWifiSsid(WifiSsid.fromBytes(ssid.getBytes()));
        shadowOf(wifi).setScanResults(List.of(home));
        activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        ListView networks = activity.findViewById(android.R.id.list);
        // Clicking position 0, the only network, opens the password popup; getLatestDialog returns
        // it.
        networks.performItemClick(networks.getAdapter().getView(0, null, networks), 0, 0);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.textPassword)).setText("router-pass");
        // OK sends the password. The popup is returned so the caller can close it later as the
        // user would.
        click(popup.findViewById(R.id.okButton));
        return popup;
    }

    @Test
    public void routerNameIsSentWholeAndItsCountdownEndsWithTheScreen() throws Exception {
        goToRegisterScreen();
        // "HB" + newMobile() + "0" is a hub id on no account yet, so registering it adds a fresh
        // hub.
        scan("HB" + newMobile() + "0");
        ((EditText) activity.findViewById(R.id.hubNameEt)).setText("پذیرایی");
        // The connect button registers the hub under the name typed and moves on to
        // connectRouterFragment, which waitFor checks.
        click(R.id.hubConnetionDeviceBtn);
        waitFor(() -> screen() == R.id.connectRouterFragment);
        Dialog popup = pickRouter("My Home-5_G");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow holds the network request made when joining the hub's network. Calling
        // onAvailable reports that join as successful, which lets the router's name and password
        // go to the hub.
        shadowOf(cm).getNetworkCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(1));
        waitFor(() -> ShadowToast.showedToast("Success"));
        // The name arrives with its space, dash and underscore unchanged, followed by the
        // password.
        assertTrue(StandIn.log().contains("router My Home-5_G router-pass"));

        // the user closes the countdown and goes back before its ten seconds are up
        popup.cancel();
        Navigation.findNavController(activity, R.id.mainNavHost).popBackStack();
        // The clock passes the whole ten-second countdown after the screen is gone. The register
        // screen must still be current, so the countdown's end did not navigate.
        idleFor(10000);
        assertEquals(R.id.enterHubFragment, screen());
    }

    @Test
    public void scannedHubAlreadyRegisteredIsTheOneKept() throws Exception {
        String mobile = newUser("secret1");
        // Two hubs are on the account, TH and the HB one scanned later, so the check shows the
        // hub-picker popup instead of going to a hub.
        hub(mobile, "TH");
        String scanned = "HB" + mobile + "0";
        api("hubidapi.php", "mobileNo", mobile, "hubId", scanned, "hubName", "هاب HB", "getId", "100", "status", "1");
        start(mobile, true);
        // Polls in real time, since the popup comes only after the hub list is fetched. The
        // add-new button marks it as the picker popup.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.addnewHubButtPopup) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.addnewHubButtPopup));
        assertEquals(R.id.enterHubFragment, screen());

        // the QR icon asks for its permissions, which the user grants
        click(R.id.qrcodeHubId);
        // The QR click asked for permissions without granting them. The request is read back,
        // granted on the app, and answered through onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // permission asked for reads as granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.qrCodeFragment, screen());
        Fragment scanner = activity.getSupportFragmentManager().findFragmentById(R.id.mainNavHost).getChildFragmentManager().getPrimaryNavigationFragment();
        ((ZXingScannerView.ResultHandler) scanner).handleResult(new Result(scanned, null, null, BarcodeFormat.QR_CODE));
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.hubNameEt)).setText("پذیرایی");
        click(R.id.hubConnetionDeviceBtn);
        waitFor(() -> screen() == R.id.connectRouterFragment);
        // The scanned id is already on the account. It must be the current hub after connecting,
        // not a second copy or the other hub.
        assertEquals(scanned, App.getHubId());
    }

    @Test
    public void hubFromQrCodeIsRegisteredGivenWifiAndChecked() throws Exception {
        goToRegisterScreen();
        String hubId = "HB" + newMobile() + "0";
        scan(hubId);
        assertEquals(R.id.enterHubFragment, screen());
        // The scanned text is shown as the hub id as it stands.
        assertEquals(hubId, ((TextView) activity.findViewById(R.id.hubIdEnterHubTv)).getText().toString());
        ((EditText) activity.findViewById(R.id.hubNameEt)).setText("پذیرایی");
        click(R.id.hubConnetionDeviceBtn);
        waitFor(() -> screen() == R.id.connectRouterFragment);
        assertEquals(hubId, App.getHubId());

        // the device's Wi-Fi: a scan finds the home router; joining the hub's and then the router's network succeeds
        Dialog popup = pickRouter("Home5");
        // The hub's network name is "RX-" plus the id without its first two characters. For "HB" +
        // mobile + "0" this gives "RX-" + mobile + "0".
        assertEquals("RX-" + hubId.substring(2), App.getHubSsid());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Snapshot of the network callbacks registered so far, made while joining the hub's
        // network. It is used below to tell the router's later request apart.
        Set<ConnectivityManager.NetworkCallback> joined = new HashSet<>(shadowOf(cm).getNetworkCallbacks());
        joined.iterator().next().onAvailable(ShadowNetwork.newInstance(1));
        waitFor(() -> ShadowToast.showedToast("Success"));
        assertTrue(StandIn.log().contains("router Home5 router-pass"));

        // The countdown's ten seconds pass, after which the app asks to join the router's network
        // with a new callback.
        idleFor(10000);
        Set<ConnectivityManager.NetworkCallback> router = new HashSet<>(shadowOf(cm).getNetworkCallbacks());
        // Removing the earlier callbacks leaves only the one added for the router.
        router.removeAll(joined);
        router.iterator().next().onAvailable(ShadowNetwork.newInstance(2));
        shadowOf(Looper.getMainLooper()).idle();
        // Joining the router returns the user to the hub-check screen.
        assertEquals(R.id.connectHubFragment, screen());

        // back on the hub check: the new hub (HB) answers and has no device yet
        idleFor(600);
        hubAnswers();
        waitFor(() -> activity.findViewById(R.id.addDeviceBtn).isShown());
        // A hub that answers and has no device gets status 1, and the add-device button shows.
        assertEquals(1, App.getHubStatus());
    }

    @Test
    public void hubPickedFromTheListIsRegistered() throws Exception {
        String mobile = newUser("secret1");
        hub(mobile, "HB");
        String picked = hub(mobile, "TH");
        start(mobile, true);
        // The popup is taken right after start and then waited on until it is showing and its add
        // button exists.
        Dialog popup = ShadowDialog.getLatestDialog();
        waitFor(() -> popup.isShowing() && popup.findViewById(R.id.addnewHubButtPopup) != null);
        click(popup.findViewById(R.id.addnewHubButtPopup));
        assertEquals(R.id.enterHubFragment, screen());

        // Position 1 is TH, the second hub registered. Tapping it must fill both the id and the
        // name stored by hub().
        click(row(activity.findViewById(R.id.hubIdRv), 1, R.id.rowHubIdShowItem));
        assertEquals(picked, ((TextView) activity.findViewById(R.id.hubIdEnterHubTv)).getText().toString());
        assertEquals("هاب TH", ((EditText) activity.findViewById(R.id.hubNameEt)).getText().toString());
        click(R.id.hubConnetionDeviceBtn);
        waitFor(() -> screen() == R.id.connectRouterFragment);
        assertEquals(picked, App.getHubId());
    }

    @Test
    public void oneHubAnsweringOpensTheScreenOfItsType() throws Exception {
        String mobile = newUser("secret1");
        hub(mobile, "TH");
        // With one hub the popup is skipped, and the TH hub opens lockTestFragment once it
        // answers.
        start(mobile, true);
        hubAnswers();
        assertEquals(R.id.lockTestFragment, screen());
    }

    @Test
    public void severalHubsArePickedRenamedAndDeletedInThePopup() throws Exception {
        String mobile = newUser("secret1");
        String chosen = hub(mobile, "MF2");
        String other = hub(mobile, "HB");
        start(mobile, true);
        // Two hubs make the check show the picker popup with its hub list.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.hubIdPopupRv) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView hubs = popup.findViewById(R.id.hubIdPopupRv);

        // Row 1 is the HB hub, registered second. Tapping its text opens a rename dialog.
        click(row(hubs, 1, R.id.rowHubIdItem));
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.chanageHubNameEtPop)).setText("آشپزخانه");
        click(rename.findViewById(R.id.changeHubNameBtn));
        waitFor(() -> !rename.isShowing());
        // The new name is read back from the server, not only from the list.
        assertTrue(api("hubidgetapi.php", "mobileNo", mobile).contains("آشپزخانه"));

        // The delete icon asks for confirmation. Pressing the positive button removes HB from the
        // server, leaving one row.
        click(row(hubs, 1, R.id.deleteHubId));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> hubs.getAdapter().getItemCount() == 1);
        assertFalse(api("hubidgetapi.php", "mobileNo", mobile).contains(other));

        // The choose button makes the remaining MF2 hub the current one, which opens
        // lockTestFragment once it answers.
        click(popup.findViewById(R.id.choiceHubIdBtn));
        assertEquals(chosen, App.getHubId());
        hubAnswers();
        assertEquals(R.id.lockTestFragment, screen());
    }

    @Test
    public void hubPickedInThePopupStaysPickedWhenTheListIsRedrawn() throws Exception {
        String mobile = newUser("secret1");
        hub(mobile, "HB");
        String picked = hub(mobile, "TH");
        hub(mobile, "MF2");
        start(mobile, true);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.hubIdPopupRv) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView hubs = popup.findViewById(R.id.hubIdPopupRv);

        // TH at row 1 is picked, then MF2 at row 2 is deleted. Redrawing the list must keep the
        // pick on TH, now still at row 1, and not move it to row 0.
        click(row(hubs, 1, R.id.choiceHubIdRow));
        click(row(hubs, 2, R.id.deleteHubId));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> hubs.getAdapter().getItemCount() == 2);
        assertFalse(((RadioButton) row(hubs, 0, R.id.choiceHubIdRow)).isChecked());
        assertTrue(((RadioButton) row(hubs, 1, R.id.choiceHubIdRow)).isChecked());
        click(popup.findViewById(R.id.choiceHubIdBtn));
        assertEquals(picked, App.getHubId());
    }

    @Test
    public void turningTheScreenWhileTheHubCheckWaitsDoesNotCrash() throws Exception {
        String mobile = newUser("secret1");
        hub(mobile, "TH");
        start(mobile, true);
        // The first turn comes before the check's 0.5 s delay, the second during its two-second
        // wait. The test passes if neither the check nor the redrawn screens throw.
        turn();
        idleFor(600);
        waitFor(() -> App.getHubStatus() != 4);
        turn(); // while the check waits its two seconds
        idleFor(2100);
    }

    @Test
    public void hubThatDoesNotAnswerInTimeIsNotConnected() throws Exception {
        String mobile = newUser("secret1");
        // "XX" is not a type the hubs answer to, so the connection test is sent but never
        // answered.
        String silent = hub(mobile, "XX"); // no hub type: the simulated hubs answer to no socket of the app
        start(mobile, true);
        // The log line shows the request went out for that hub.
        waitFor(() -> StandIn.log().contains("connectiontest {user_id=" + silent));
        // Real time lets the unanswered attempt run on its own thread before the looper clock ends
        // the two-second wait.
        Thread.sleep(500);
        idleFor(2100);
        // After an unanswered check the user stays on connectHubFragment with the not-connected
        // texts and the connect card.
        assertEquals(R.id.connectHubFragment, screen());
        assertTrue(shown().contains(NOT_CONNECTED));
        assertTrue(shown().contains(activity.getString(R.string.no_hub_connected)));
        assertTrue(activity.findViewById(R.id.hubConnectBtncardView).isShown());
    }

    @Test
    public void qrCodeThatIsNoHubIdIsRefused() throws Exception {
        goToRegisterScreen();
        // A URL is not a hub id. The screen stays on register and shows a refusal toast.
        scan("https://example.com/x");
        assertEquals(R.id.enterHubFragment, screen());
        assertEquals("اسکن حاوی هاب آیدی نمی باشد!!!", ShadowToast.getTextOfLatestToast());
    }
}
