/*
 * Drives LoginActivity's sign-in, sign-up, code-verification and password-reset screens under
 * Robolectric by clicking and typing into the real views while the scripted cloud API answers over
 * HTTP. Each test starts with start(), moves through the navigation graph with click() and type(),
 * and uses StandIn.waitFor to keep idling the main looper because replies come back on other
 * threads. Results are read from the static App fields, the current navigation destination, the
 * next started Intent, the texts in the view tree and the StandIn log. Tests that need an account
 * make a new number through newUser or newMobile.
 */
package com.lanrivio.lanrivio;

import static com.lanrivio.lanrivio.StandIn.api;
import static com.lanrivio.lanrivio.StandIn.lastCode;
import static com.lanrivio.lanrivio.StandIn.newMobile;
import static com.lanrivio.lanrivio.StandIn.newUser;
import static com.lanrivio.lanrivio.StandIn.texts;
import static com.lanrivio.lanrivio.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.Navigation;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.lanrivio.lanrivio.Activities.LoginActivity;
import com.lanrivio.lanrivio.Activities.MainActivity;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.RetrofitAPI.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The sign-in screens in the launcher activity, against the cloud API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Replaced by each call to start(), so a test that calls start() again works on a new activity
     * from then on.
     */
    private Activity activity;

    @Before
    public void start() {
        // Must run before the activity is built: the call loads StandIn, whose static block makes
        // Retrofit deliver replies on the main thread.
        StandIn.host();
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // first screen's views exist.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // App's sign-in state is static and outlives activities, so it is reset here; "0" also
        // lets the wrong-password test show that no user was stored.
        App.setUserMobile("0");
        App.setAdminLogin(false);
        App.setClientLogin(false);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper, such as fragment transactions, so the
        // next screen exists before the test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Does not idle the looper; the click() that follows does.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private int screen() {
        // Returns the id of the destination shown in loginNavHost, for comparison with graph ids
        // such as R.id.verifyCodeFragment.
        return Navigation.findNavController(activity, R.id.loginNavHost).getCurrentDestination().getId();
    }

    private void awaitMainActivity() {
        // A successful sign-in finishes LoginActivity; waitFor keeps idling until the reply has
        // arrived and finish() has run.
        waitFor(() -> activity.isFinishing());
        // getNextStartedActivity removes the Intent from the shadow's queue, so this finds
        // MainActivity only if no other started activity is still queued; a null Intent fails with
        // a NullPointerException.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Opens the form through the given first-screen button, fills both fields and submits, without
     * waiting for the reply.
     */
    private void signIn(int button, String mobile, String password) {
        click(button);
        type(R.id.loginUsername, mobile);
        type(R.id.loginPassword, password);
        click(R.id.loginBtn);
    }

    @Test
    public void mainUserSignsIn() throws Exception {
        // newUser creates and verifies the account through the API before the activity touches it.
        String mobile = newUser("secret1");
        signIn(R.id.loginButt, mobile, "secret1");
        awaitMainActivity();
        assertEquals(mobile, App.getUserMobile());
        // A main-user sign-in sets the admin flag and leaves the client flag clear.
        assertTrue(App.isAdminLogin());
        assertFalse(App.isClientLogin());
    }

    @Test
    public void savedSignInFillsTheSameUsersForm() throws Exception {
        String mobile = newUser("secret1");
        click(R.id.loginButt);
        type(R.id.loginUsername, mobile);
        type(R.id.loginPassword, "secret1");
        ((CheckBox) activity.findViewById(R.id.savepasscheckBox)).setChecked(true);
        // Submits with savepasscheckBox ticked; the later rounds check what that left behind.
        click(R.id.loginBtn);
        awaitMainActivity();

        // A new LoginActivity in the same test, so whatever the form shows now comes from the
        // first sign-in and not from the old views.
        start();
        click(R.id.loginButt);
        assertEquals(mobile, ((EditText) activity.findViewById(R.id.loginUsername)).getText().toString());
        assertTrue(((CheckBox) activity.findViewById(R.id.savepasscheckBox)).isChecked());
        // The password is not typed this time, so this sign-in succeeds only if the saved password
        // was filled in as well.
        click(R.id.loginBtn);
        awaitMainActivity();
        assertEquals(mobile, App.getUserMobile());

        start();
        click(R.id.clientLoginButt);
        // The sub-user form must not show the main user's saved details: the username is empty and
        // the box is unticked.
        assertEquals("", ((EditText) activity.findViewById(R.id.loginUsername)).getText().toString());
        assertFalse(((CheckBox) activity.findViewById(R.id.savepasscheckBox)).isChecked());
    }

    @Test
    public void subUserSignsIn() throws Exception {
        String main = newUser("secret1");
        String client = newMobile();
        // Registers the client under the main user by calling clientAddApi.php directly as setup.
        api("clientAddApi.php", "mobileNo", main, "clientMobileNo", client, "clientPass", "pass22", "clientHubId", "0",
                "isAdmin", "0", "isHub", "0", "isDevice", "1", "isSecurity", "0", "status", "100");
        click(R.id.clientLoginButt);
        // A sub-user signs in with its main user's mobile plus its own number and password.
        type(R.id.mainUserMobile, main);
        type(R.id.loginUsername, client);
        type(R.id.loginPassword, "pass22");
        click(R.id.loginBtn);
        awaitMainActivity();
        // After a sub-user sign-in, App holds the main user's mobile and not the client's.
        assertEquals(main, App.getUserMobile());
        assertTrue(App.isClientLogin());
    }

    @Test
    public void signUpVerifyAndResendCode() throws Exception {
        String mobile = newMobile();
        click(R.id.signupButt);
        type(R.id.mobileSignup, mobile);
        type(R.id.signupPassword, "secret1");
        type(R.id.signupTekrarPassword, "secret1");
        click(R.id.signupBtn);
        // Sign-up moves to verifyCodeFragment once the API replies; the code it sent is then read
        // from the log.
        waitFor(() -> screen() == R.id.verifyCodeFragment);
        String first = lastCode(mobile);

        // Advances the main looper's clock by 61 seconds without real waiting, so any timers the
        // verify screen set have fired before the resend text is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(R.id.ersalMojadadCodeTv);
        // Waiting for a code different from the first shows that a new one was logged, not that
        // the old one was read again.
        waitFor(() -> !first.equals(lastCode(mobile)));

        type(R.id.veriCodePassword, lastCode(mobile));
        click(R.id.veriCodeBtn);
        awaitMainActivity();
        assertEquals(mobile, App.getUserMobile());
        assertTrue(App.isAdminLogin());
        assertFalse(App.isClientLogin());
        // Calls the sign-in script directly to confirm that the new account accepts secret1.
        assertEquals("loginsuccess", api("loginapiWithClient.php", "mobileno", mobile, "password", "secret1", "choiceUser", "100"));
    }

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        String mobile = newUser("oldpass");
        click(R.id.loginButt);
        click(R.id.forgetPassTv);
        type(R.id.ersalMojadadMobile, mobile);
        click(R.id.ersalMojadadBtn);
        waitFor(() -> screen() == R.id.verifyCodeFragment);
        type(R.id.veriCodePassword, lastCode(mobile));
        click(R.id.veriCodeBtn);
        waitFor(() -> screen() == R.id.forgetPassFragment);
        type(R.id.newPassEt, "newpass");
        // The second entry differs by one letter, so the screen must show invalid_matchpass and
        // stay on forgetPassFragment.
        type(R.id.newPassTekrarEt, "newpasz");
        click(R.id.newPassButt);
        assertTrue(texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.invalid_matchpass)));
        assertEquals(R.id.forgetPassFragment, screen());
        type(R.id.newPassTekrarEt, "newpass");
        click(R.id.newPassButt);
        // Matching entries lead back to the sign-in form, where the new password must now work.
        waitFor(() -> screen() == R.id.login2Fragment);

        type(R.id.loginUsername, mobile);
        type(R.id.loginPassword, "newpass");
        click(R.id.loginBtn);
        awaitMainActivity();
        assertEquals(mobile, App.getUserMobile());
    }

    @Test
    public void leavingTheSignInFormBeforeItsReplyBackToTheFirstScreen() throws Exception {
        String mobile = newUser("secret1");
        click(R.id.loginButt);
        type(R.id.loginUsername, mobile);
        type(R.id.loginPassword, "secret1");
        // performClick without idling sends the request but leaves the reply's handling queued on
        // the looper.
        activity.findViewById(R.id.loginBtn).performClick();
        // the form's own way back, taken before the looper runs the reply
        Navigation.findNavController(activity, R.id.loginNavHost).navigate(R.id.action_login2Fragment_to_loginFragment);
        ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.loginNavHost).getChildFragmentManager().executePendingTransactions();
        // Waits until the log shows this user's sign-in request arrived, so the reply is due while
        // the first screen is already showing.
        waitFor(() -> StandIn.log().lines().anyMatch(l -> l.contains("loginapiWithClient.php") && l.contains("mobileno=" + mobile)));
        // Gives the reply time to reach the main looper's queue before idle() handles it.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // The late reply must neither move the screen nor finish the activity.
        assertEquals(R.id.loginFragment, screen());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void snackBarShowsAMessageForACustomDuration() {
        click(R.id.loginButt);
        // The 5000 ms duration is passed through; the text is found in the decor view's texts,
        // which include the Snackbar.
        Application.ShowSnackBar(activity.findViewById(R.id.loginBtn), "five seconds", 5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(activity.getWindow().getDecorView()).contains("five seconds"));
    }

    @Test
    public void googleSignInAnsweredByTheHost() {
        click(R.id.loginGoogleButt);
        // The Google button starts a sign-in activity; the test does not run it and answers with
        // RESULT_OK and an account under the googleSignInAccount extra.
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        // newMobile makes the email unique within the run.
        String email = "user" + newMobile() + "@example.com";
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount",
                GoogleSignInAccount.fromAccount(new Account(email, "com.google"))));
        awaitMainActivity();
        // Checks for the exact line the host logged for this email.
        assertTrue(StandIn.log().contains("google account null " + email));
    }

    @Test
    public void inputChecksSendNothing() throws Exception {
        // Snapshot of the log; an equal log at the end shows that neither refused submit reached
        // the API.
        String before = StandIn.log();
        signIn(R.id.loginButt, "", "");
        assertTrue(texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.fill_all_field)));
        // Not in the 09-plus-nine-digits form that newMobile makes, and the app refuses it with
        // invalid_tel.
        type(R.id.loginUsername, "08123456789");
        type(R.id.loginPassword, "secret1");
        click(R.id.loginBtn);
        assertTrue(texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.invalid_tel)));
        assertEquals(before, StandIn.log());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        String mobile = newUser("secret1");
        signIn(R.id.loginButt, mobile, "wrong1");
        // Waits until this exact toast text has been shown.
        waitFor(() -> ShadowToast.showedToast("رمز عبور وارد شده اشتباه است."));
        // The preset "0" is left in place, so no user was stored.
        assertNotEquals(mobile, App.getUserMobile());
        assertFalse(activity.isFinishing());
    }
}
