package com.lanrivio.lanrivio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrivio.lanrivio.Activities.MainActivity;
import com.lanrivio.lanrivio.Application.App;

import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Test helpers around the stand-ins in stubs/, which the build starts before the tests. */
public final class StandIn {

    private static final String LOG = "target/stand-ins.log";
    private static final OkHttpClient HTTP = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();
    /**
     * Seeded from the clock and kept below 1000000, so each run starts its numbers at a different
     * point; newMobile adds one per call.
     */
    private static int serial = (int) (System.nanoTime() % 1000000);

    static {
        // Retrofit delivers its callbacks on the main thread only where the VM is Dalvik; OkHttp keeps
        // the JVM's TLS (it reads the same property), so it is loaded first.
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new retrofit2.Retrofit.Builder();
        // Restored at once, so only Retrofit's platform check, made while its builder was created,
        // sees Dalvik.
        System.setProperty("java.vm.name", vm);
    }

    private StandIn() {
    }

    /** Call first in each test: Retrofit then answers on the main thread, as on a device. */
    public static void host() {
    }

    /** A mobile number no other test has used in this run. */
    public static String newMobile() {
        // Nine digits after "09": a serial of 123456 gives "09000123456".
        return String.format("09%09d", ++serial);
    }

    public static String log() {
        try {
            // A missing or unreadable log reads as empty, so lastCode then gives null.
            return new String(Files.readAllBytes(Paths.get(LOG)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** The last code the cloud stand-in "sent by SMS" to that number. */
    public static String lastCode(String mobile) {
        // The mobile goes into the pattern as is. The loop keeps the last match, so a resent code
        // wins over the first one.
        Matcher m = Pattern.compile("SMS " + mobile + " code (\\d+)").matcher(log());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** Calls a cloud API script directly, as a test's own setup; name/value pairs. */
    public static String api(String script, String... fields) throws Exception {
        waitFor(() -> log().contains("stand-ins ready"), 60000);
        FormBody.Builder form = new FormBody.Builder();
        // Fields come in name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url("https://homehub.example/remonexapi/" + script).post(form.build()).build();
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            // The status is not checked, so an unknown script comes back as the body "noscript".
            return response.body().string();
        }
    }

    /** A verified main user with that password, made through the sign-up scripts. */
    public static String newUser(String password) throws Exception {
        String mobile = newMobile();
        api("usersapi.php", "mobileno", mobile, "password", password);
        api("vericode.php", "mobileno", mobile, "code", lastCode(mobile));
        return mobile;
    }

    /** Signs the user in as the sign-in screens do and starts MainActivity, whose hub check then starts afresh. */
    public static MainActivity signedIn(String mobile, boolean admin) {
        App.setUserMobile(mobile);
        App.setAdminLogin(admin);
        App.setClientLogin(!admin);
        App.setHubStatus(4);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** MainActivity's hub check: its half second, the hub's answer (the status it sets), then the two seconds it waits. */
    public static void hubCheck(int status) {
        // 600 ms covers the half-second delay; the 2100 below covers the two-second wait, each
        // with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> App.getHubStatus() == status);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Only the main thread may run its looper; from any other thread this just polls.
            if (Looper.myLooper() == Looper.getMainLooper()) shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The deadline is checked after the condition, so a condition that holds at the
            // deadline still passes.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 15000);
    }

    /** Every text shown under the view, a Snackbar's included. */
    public static String texts(View view) {
        StringBuilder all = new StringBuilder();
        // Depth first: a view's own text comes before its children's.
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
