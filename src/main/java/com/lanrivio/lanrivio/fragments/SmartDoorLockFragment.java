/*
 * Shows one door lock and drives it over a Socket.IO connection. The constructor builds the socket
 * with a TLS context and the platform's default hostname check. onCreate connects it and listens
 * for status replies, onCreateView registers the current user and reads the device id from the
 * arguments, and onStart asks for the lock's current state. A tap sends one command, shows the
 * open image, and a second command follows one second later. Replies for other device ids are
 * ignored, and onDestroy disconnects the socket.
 */
package com.lanrivio.lanrivio.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.R;

import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartDoorLockFragment extends Fragment {

    /**
     * Set from the "deviceId" argument in onCreateView, falling back to "0" when the bundle lacks
     * that key; replies are matched against it, and every outgoing message carries it as
     * data_val1.
     */
    private String mDeviceId;
    /**
     * Fixed model code, sent as data_val2 with every command and status query.
     */
    private String mDeviceType;

    private LinearLayout doorLockLayout;
    private ImageView openDoorLockImageView, closeDoorLockImageView;
    private ProgressDialog progress;

    /**
     * Created once per fragment instance in the constructor, so the connect, the listener and
     * every emit in later lifecycle methods share this one client.
     */
    private Socket socket;

    public SmartDoorLockFragment() {

        IO.Options options = new IO.Options();
        SSLContext mSSLContext = null;
        try {
            mSSLContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        try {
            // null trust managers select the platform's default certificate checks
            mSSLContext.init(null, null, null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // Delegates to the platform's default HTTPS hostname verifier, so the server name must
        // match its certificate.
        HostnameVerifier myHostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };

        options.sslContext = mSSLContext;
        options.hostnameVerifier = myHostnameVerifier;

        try {
            // IO.socket only builds the client; no connection opens until onCreate calls connect.
            socket = IO.socket("https://iot-server.example:3000",options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_smart_door_lock, container, false);
        // Runs on every view creation, so a recreated view registers the user again; by then
        // onCreate has already called connect.
        sendUserId();
        if (getArguments() != null) {
            mDeviceId = getArguments().getString("deviceId","0");
        }
        mDeviceType = "EL550";

        openDoorLockImageView = v.findViewById(R.id.openDoorLockImageView);
        closeDoorLockImageView = v.findViewById(R.id.closeDoorLockImageView);
        doorLockLayout = v.findViewById(R.id.doorLockLayout);
        // Each tap sends "64" and shows the open image at once, before any reply arrives;
        // countdownTimer then blocks further taps until the follow-up command has gone out.
        doorLockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommand("64");
                openDoorLockImageView.setVisibility(View.VISIBLE);
                closeDoorLockImageView.setVisibility(View.GONE);
                countdownTimer(doorLockLayout);
            }
        });
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        socket.connect();
        // The listener fires on the socket's own thread, so view changes are posted to the UI
        // thread.
        socket.on("deviceResponseStatus", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                try {
                    // Drops replies that arrive while the fragment is detached, where
                    // requireActivity would throw.
                    if (getActivity() == null) {
                        return;
                    }
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Expects the first argument to be a JSON object with string fields
                            // Status and data_val1; if either field is missing, the JSONException
                            // catch drops the reply.
                            JSONObject json = (JSONObject) args[0];
                            try {
                                String status = json.getString("Status");

                                String deviceId = json.getString("data_val1");
                                // Every reply on this event is checked, so only one for this
                                // device changes the images: Status "0" shows the closed image,
                                // and any other value shows the open one.
                                if (mDeviceId.equals(deviceId)) {
                                    if (status.equals("0")) {
                                        openDoorLockImageView.setVisibility(View.GONE);
                                        closeDoorLockImageView.setVisibility(View.VISIBLE);
                                    } else {
                                        openDoorLockImageView.setVisibility(View.VISIBLE);
                                        closeDoorLockImageView.setVisibility(View.GONE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (NullPointerException e) {
                    Log.e("Constraints", "call: " + e.toString());
                }
            }
        });
    }

    /*
     * ===================================================================================
     * function for sending a command to the user's hub
     * ===================================================================================
     */

    private void sendCommand(String command) {

        // Builds a message with c_type 45, the hub id as user_id, the device id, the model and the
        // command string in data_val3, then emits it on "commands". A JSON error only prints a
        // trace, and nothing is sent.
        JSONObject data = new JSONObject();

        try {
            data.put("c_type", 45);
            data.put("user_id", App.getHubId());
            data.put("data_val1", mDeviceId);
            data.put("data_val2", mDeviceType);
            data.put("data_val3", command);
            socket.emit("commands", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * ==========================================================================
     * sending user id to server for get response status and communicate
     * ==========================================================================
     */

    private void sendUserId() {
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", App.getCurrentUserId());
            socket.emit("registeruser", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * ==========================================================================
     * function send message and get devices status
     * ==========================================================================
     */

    private void sendToGetDeviceStatus(String hubId, String deviceId, String deviceType) {
        // Same message shape as sendCommand, but with c_type 50, the hub id passed in, and no
        // data_val3; the answer comes back through the deviceResponseStatus listener.
        JSONObject data = new JSONObject();
        try {
            data.put("c_type", 50);
            data.put("user_id", hubId);
            data.put("data_val1", deviceId);
            data.put("data_val2", deviceType);
            socket.emit("commands", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables the layout for 1000 ms, then sends "63" and enables it again. For example, a tap at
     * t=0 sends "64", the one at t=1000 ms sends "63", and taps in between never reach the click
     * listener because the view is disabled.
     */
    private void countdownTimer(final LinearLayout myButton) {
        myButton.setEnabled(false);
        myButton.postDelayed(new Runnable() {
            public void run() {
                sendCommand("63");
                if (progress != null) {
                    progress.cancel();
                }
                myButton.setEnabled(true);
            }
        }, 1000);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks for the current state each time the fragment starts, after onCreateView has set
        // mDeviceId and mDeviceType.
        sendToGetDeviceStatus(App.getHubId(), mDeviceId, mDeviceType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After disconnect no more status callbacks arrive; a new fragment instance builds its own
        // socket in its constructor.
        socket.disconnect();
    }
}
