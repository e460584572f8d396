/*
 * Controls a single sensor device over a Socket.IO connection. The constructor builds the socket
 * with a TLS context, and onCreate connects it and subscribes to "deviceResponseStatus".
 * onCreateView registers the user and wires the two images to send commands, onStart asks for the
 * current status, and onDestroy disconnects. Replies whose "data_val1" matches this fragment's
 * device id decide which image is visible, and each click blocks input behind a dialog for two
 * seconds.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SensorControlFragment extends Fragment {

    /**
     * Device id from the "deviceId" argument, or "0" when that key is missing. It is sent as
     * data_val1 and compared with incoming replies.
     */
    private String mDeviceId;
    /**
     * Fixed type, set in onCreateView and sent as data_val2 with every command and status request.
     */
    private String mDeviceType;
    private Socket socket;
    private LinearLayout sensorControlStatusLayout;
    private TextView sensorControlStatus;
    private ImageView offSensorImageView;
    private ImageView onSensorImageView;
    /**
     * Each countdownTimer call replaces this with a new dialog, which its delayed task later
     * cancels.
     */
    private ProgressDialog progress;

    public SensorControlFragment() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        try {
            // Passing null managers makes the context use the platform's default key and trust
            // managers and random source.
            sslContext.init(null, null, null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        HostnameVerifier myHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        IO.Options options=new IO.Options();
        options.sslContext=sslContext;
        options.hostnameVerifier=myHostnameVerifier;
        try {
            // Only creates the socket; nothing connects until onCreate.
            socket = IO.socket("https://smarthome.example:3000",options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sensor_control, container, false);
        sendUserId();
        if (getArguments() != null) {
            mDeviceId = getArguments().getString("deviceId","0");
        }
        mDeviceType = "ES110";
        offSensorImageView = view.findViewById(R.id.offSensorImageView);
        onSensorImageView = view.findViewById(R.id.onSensorImageView);
        sensorControlStatus = view.findViewById(R.id.sensorControlStatus);
        sensorControlStatusLayout = view.findViewById(R.id.sensorControlStatusLayout);
        offSensorImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommand("14");
                countdownTimer(offSensorImageView);
            }
        });
        onSensorImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommand("15");
                countdownTimer(onSensorImageView);
            }
        });
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        socket.connect();
        socket.on("deviceResponseStatus", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                try {
                    // Replies that arrive while the fragment has no activity are dropped;
                    // otherwise the JSON is handled on the UI thread, where the views can be
                    // changed.
                    if (getActivity()==null) return;
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final JSONObject object = (JSONObject) args[0];
                            try {
                                final String status = object.getString("Status");
                                final String dataVal1 = object.getString("data_val1");
                                // Only replies for this device change the images. Status "15"
                                // shows the off image and hides the on image; "14" or "1" does the
                                // reverse; any other status leaves both unchanged.
                                if (mDeviceId.equals(dataVal1)) {
                                    if (status.equals("15")) {
                                        offSensorImageView.setVisibility(View.VISIBLE);
                                        onSensorImageView.setVisibility(View.GONE);
                                    } else if (status.equals("14") || status.equals("1")) {
                                        offSensorImageView.setVisibility(View.GONE);
                                        onSensorImageView.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }catch(NullPointerException e){
                    Log.e("Constraints", "call: "+e.toString() );
                }
            }
        });
    }

    /**
     * Builds a command of type 45, addressed by hub id and device id, with the click's code in
     * data_val3. The off image sends "14" and the on image sends "15".
     */
    private void sendCommand(String command)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("c_type", 45);
            jsonObject.put("user_id", App.getHubId());
            jsonObject.put("data_val1", mDeviceId);
            jsonObject.put("data_val2", mDeviceType);
            jsonObject.put("data_val3", command);
            socket.emit("commands",jsonObject);
        }catch(JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendUserId()
    {
        JSONObject jsonObject = new JSONObject();
        try {
            // Uses the current user id, unlike the command methods, which put the hub id in
            // user_id.
            jsonObject.put("user_id", App.getCurrentUserId());
            socket.emit("registeruser",jsonObject);
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Status request of type 50; the reply comes back through the "deviceResponseStatus" listener
     * set up in onCreate.
     */
    private void sendToGetDeviceStatus(String hubId,String deviceId,String deviceType)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("c_type", 50);
            jsonObject.put("user_id", hubId);
            jsonObject.put("data_val1", deviceId);
            jsonObject.put("data_val2",deviceType);
            socket.emit("commands",jsonObject);
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    private void countdownTimer(final ImageView myButton)
    {
        //turn myButton disable until countdown timer is over.
        myButton.setEnabled(false);
        // The user cannot cancel the dialog, so it blocks taps on either image until the posted
        // task closes it.
        progress = new ProgressDialog(getActivity());
        progress.setMessage("لطفا کمی صبر نمایید...");
        progress.setCancelable(false);
        progress.show();
        //close the dialog and re-enable myButton after 2 seconds
        myButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                progress.cancel();
                myButton.setEnabled(true);
            }
        },2000);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks for the status each time the fragment starts, so the images match the device after
        // the fragment becomes visible again.
        sendToGetDeviceStatus(App.getHubId(),mDeviceId,mDeviceType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the socket opened in onCreate, so the connection lasts as long as the fragment,
        // not just its view.
        socket.disconnect();
    }
}
