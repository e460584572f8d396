/*
 * Sends tap and long-press commands from two image buttons for one device, over its own Socket.IO
 * connection to the hub. The constructor builds the TLS socket; onCreateView connects it,
 * registers the user, reads the device id from the arguments and wires the buttons; onDestroy
 * disconnects. Each press emits a c_type 45 command carrying the device id, the fixed type ER110
 * and a code: 21 or 22 for a tap, 121 or 122 for a long press.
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

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class PardehbarghiFragment extends Fragment {
    private Socket socket;
    private ImageView pardehbarghiclose, pardehbarghiopen;
    private String mDeviceId, mDeviceType;

    public PardehbarghiFragment(){
        SSLContext sslcontext = null;
        {
            try {
                sslcontext = SSLContext.getInstance("TLS");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        try {
            // null trust managers select the platform's default certificate checks
            sslcontext.init(null, null, null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        IO.Options optsSock = new IO.Options();
        optsSock.sslContext = sslcontext;
        try {
            socket = IO.socket("https://hub.example:3000", optsSock);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pardehbarghi, container, false);
        // Connects when the view is created; the connection ends in onDestroy.
        socket.connect();
        // Registers the current user right after connecting, before any button can send a command.
        sendUserId();
        // Without arguments mDeviceId stays null; with arguments but no deviceId key it defaults
        // to "0".
        if (getArguments() != null) {
            mDeviceId = getArguments().getString("deviceId", "0");
        }
        // The device type sent with every command is fixed here rather than read from the
        // arguments.
        mDeviceType = "ER110";
        // init must run before the listeners below, since they are attached to the views it finds.
        init(view);
        pardehbarghiclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCommand("21");
            }
        });
        pardehbarghiopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCommand("22");
            }
        });
        // Both long-press listeners return true, consuming the press so the tap listener does not
        // also send 21 or 22.
        pardehbarghiclose.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                sendCommand("121");
                return true;
            }
        });
        pardehbarghiopen.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                sendCommand("122");
                return true;
            }
        });
        return view;
    }

    private void init(View view) {
        pardehbarghiclose = view.findViewById(R.id.pardehbarghiclose);
        pardehbarghiopen = view.findViewById(R.id.pardehbarghiopen);
    }

    /**
     * Besides the code in data_val3, each command names its target with data_val1 (the device id)
     * and data_val2 (the type); a null mDeviceId leaves data_val1 out.
     */
    private void sendCommand(String data_val3) {
        JSONObject mObjectCommands = new JSONObject();
        try {
            mObjectCommands.put("c_type", 45);
            mObjectCommands.put("user_id", App.getHubId());
            mObjectCommands.put("data_val1", mDeviceId);
            mObjectCommands.put("data_val2", mDeviceType);
            mObjectCommands.put("data_val3", data_val3);
            socket.emit("commands", mObjectCommands);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendUserId() {
        JSONObject mJUserId = new JSONObject();
        try {
            mJUserId.put("user_id", App.getCurrentUserId());
            socket.emit("registeruser", mJUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        socket.disconnect();
    }
}
