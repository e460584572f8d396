/*
 * Builds a Socket.IO client over TLS when the fragment is constructed, then turns taps on two door
 * image views into "commands" events sent on it. onCreateView requests the connection, emits a
 * "registeruser" event with the current user id, reads the device id from the arguments, fixes the
 * device type and wires the click and long-click listeners. Each listener passes its own value to
 * sendCommand, which packs the hub id, device id, device type and that value into one JSON object.
 * The same socket lives from construction until onDestroy disconnects it.
 */
package com.lanrivio.lanrivio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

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

public class ParkingControlFragment extends Fragment {
    private Socket socket;
    /**
     * Null until onCreateView runs with arguments; "0" when the arguments lack a "deviceId" entry.
     */
    private String mDeviceId;
    private String mDeviceType;
    private ImageView mParkingDoorCloseimageView,mParkingDoorOpenimageView;

    /**
     * Only configures the socket here; nothing connects until onCreateView calls connect.
     */
    public ParkingControlFragment() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // null trust managers select the platform's default certificate checks
            sslContext.init(null, null, null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // Delegates to the platform's default verifier, so host names are checked exactly as
        // HttpsURLConnection would check them.
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {

            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
        IO.Options opts = new IO.Options();
        opts.sslContext = sslContext;
        opts.hostnameVerifier = hostnameVerifier;


        try {
            socket = IO.socket("https://control.example:3000", opts);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_control, container, false);
        // Called on every view creation, so a recreated view asks the same socket to connect
        // again.
        socket.connect();
        sendUserId();
        // Without arguments mDeviceId keeps its earlier value, so commands sent before any
        // arguments carry null as data_val1.
        if (getArguments() != null) {
            mDeviceId = getArguments().getString("deviceId", "0");
        }
        mDeviceType="ER110";
        // Must run before the listeners below are attached, since it is what assigns the two image
        // view fields.
        init(view);
        mParkingDoorCloseimageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommand("11");
            }
        });
        mParkingDoorOpenimageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommand("12");
            }
        });
        // Returning true consumes the long press, so the short-click listener does not also send
        // "11" for the same touch.
        mParkingDoorCloseimageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendCommand("111");
                return true;
            }
        });
        mParkingDoorOpenimageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendCommand("112");
                return true;
            }
        });
        return view;
    }

    private void init(View view) {
        mParkingDoorCloseimageView=view.findViewById(R.id.parkingDoorCloseimageView);
        mParkingDoorOpenimageView=view.findViewById(R.id.parkingDoorOpenimageView);
    }

    /**
     * Sends one "commands" event per call, e.g. a tap on the open view emits c_type 45, the hub
     * id, mDeviceId, "ER110" and "12"; if a put throws JSONException the event is not emitted at
     * all.
     */
    private void sendCommand(String value) {
        JSONObject object = new JSONObject();
        try {
            object.put("c_type", 45);
            // The "user_id" key carries the hub id here, whereas sendUserId puts the current user
            // id under the same key.
            object.put("user_id", App.getHubId());
            object.put("data_val1",mDeviceId);
            object.put("data_val2",mDeviceType);
            object.put("data_val3",value);

            socket.emit("commands",object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Emitted once per onCreateView, right after connect is requested and before any command can
     * be sent.
     */
    private void sendUserId() {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", App.getCurrentUserId());
            socket.emit("registeruser", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects in onDestroy rather than onDestroyView, so the socket outlives a destroyed
        // view until the fragment itself goes.
        socket.disconnect();
    }
}
