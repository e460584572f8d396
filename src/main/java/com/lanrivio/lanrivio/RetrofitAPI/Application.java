/*
 * Keeps the application object in a static field so any code can reach a `Context` without holding
 * one, and offers two static helpers built on it. One shows a right-to-left `Snackbar` on a given
 * view. The other reports the device's Wi-Fi IPv4 address as dotted text. Both helpers rely on
 * `onCreate` having already run.
 */
package com.lanrivio.lanrivio.RetrofitAPI;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.google.android.material.snackbar.Snackbar;

public class Application extends android.app.Application {

    /**
     * Holds only the most recently shown snackbar; each call to ShowSnackBar replaces it.
     */
    private static Snackbar snackbar;

    private static Context context;

    public void onCreate() {
        super.onCreate();
        // Set once when the process starts, so getContext, and therefore getIP, returns null if
        // called before this point.
        Application.context = this;


    }

    public static Context getContext() {
        return Application.context;
    }

    /**
     * The duration is one of the three Snackbar length constants or a custom time in milliseconds.
     */
    public static void ShowSnackBar(View view, String message, int duration) {

        // Each named case passes its own constant through, and the default passes the raw value as
        // milliseconds, so every branch ends up calling make with the same duration.
        switch (duration) {

            case Snackbar.LENGTH_SHORT:
                snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
                break;

            case Snackbar.LENGTH_LONG:
                snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
                break;

            case Snackbar.LENGTH_INDEFINITE:
                snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
                break;

            default:
                snackbar = Snackbar.make(view, message, duration);
                break;
        }

        snackbar.show();
        // Runs after show, on the snackbar's own view, so the message is laid out right to left.
        ViewCompat.setLayoutDirection(snackbar.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
    }

    public static String getIP() {
        // `WIFI_SERVICE` is the constant inherited from `Context`; the lookup goes through the
        // application context rather than an activity.
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(WIFI_SERVICE);
        // The Wi-Fi manager returns the address as a packed int, and `formatIpAddress` turns it
        // into dotted IPv4 text.
        return Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
    }
}
