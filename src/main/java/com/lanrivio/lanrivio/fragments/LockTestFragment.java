/*
 * Runs a lock test over a Socket.IO connection. The instance initializer builds a TLS context and
 * creates the socket, and onCreate connects it and registers a "deviceResponseStatus" listener.
 * onCreateView binds the open and closed lock images and emits "registeruser" with the current
 * user id. Tapping the closed image starts a timed sequence of "commands" emits carrying the hub
 * id. onDestroy disconnects the socket that onCreate connected.
 */
package com.lanrivio.lanrivio.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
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

import org.json.JSONException;
import org.json.JSONObject;

public class LockTestFragment extends Fragment {

    private ImageView mCloseLockTestIv,mOpenLockTestIv;
    /**
     * Created once per fragment instance in the initializer, connected in onCreate and
     * disconnected in onDestroy.
     */
    private Socket socket;

    {
        // TLS setup for the socket connection
        SSLContext sc;
        // The initializer runs when the fragment is constructed, before any lifecycle callback, so
        // the socket already exists when onCreate connects it.
        try {
            sc = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            sc=null;
        }

        try {
            // null trust managers select the platform's default certificate validation
            sc.init(null, null, null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // The platform's default verifier checks that the server's host name matches its
        // certificate.
        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        // The options hand the TLS context and the verifier to the socket client.
        IO.Options opts = new IO.Options();
        opts.sslContext = sc;
        opts.hostnameVerifier = hostnameVerifier;

        try {
            // Only creates the socket; the connection is opened later in onCreate.
            socket = IO.socket("https://lock-server.example:3000",opts);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }


    public LockTestFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_lock_test, container, false);

        init(view);
        // Emitted on every view creation, so returning to this fragment with a new view registers
        // the user again.
        sendUserId();

        // Only the closed image gets a listener; the open image is changed only by the timers.
        mCloseLockTestIv.setOnClickListener(view1 -> {
            openTimer();
        });

        return view;
    }

    private void init(View view){
        mOpenLockTestIv=view.findViewById(R.id.openlockTestImageView);
        mCloseLockTestIv=view.findViewById(R.id.closelockTestImageView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        socket.connect();
        // The socket delivers events off the main thread, so the handler posts its work to the UI
        // thread and returns early if the fragment is not attached to an activity.
        socket.on("deviceResponseStatus",args -> {
            try {
                if(getActivity() == null)
                    return;
                requireActivity().runOnUiThread(() -> {
                    // The handler expects the first argument to be a JSONObject with "c_type" and
                    // "Status"; a missing key throws JSONException, which is caught and printed.
                    JSONObject data = (JSONObject) args[0];
                    try {
                        String ctype = data.getString("c_type");
                        String status = data.getString("Status");

                        // "45" is the same command type that sendCommand sends.
                        if(ctype.equals("45")){
                            status.equals("0");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            }catch (NullPointerException e) {
                Log.e("Constraints", "call: " +e.toString());
            }
        });
    }
    /**
     * Builds the payload {c_type: 45, user_id: hub id, data_val3: flag}. The user_id key carries
     * App.getHubId(), not the current user id.
     */
    private void sendCommand(String flag){
        JSONObject json = new JSONObject();

        try {
            json.put("c_type",45);
            json.put("user_id", App.getHubId());
            json.put("data_val3",flag);
            socket.emit("commands",json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void sendUserId(){
        JSONObject json = new JSONObject();
        try {
            json.put("user_id",App.getCurrentUserId());
            socket.emit("registeruser",json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ticks about once a second for 3 s, and each tick resends "0" and shows the open image. When
     * the timer finishes, closeTimer starts.
     */
    private void openTimer(){
        new CountDownTimer(3000,1000) {
            @Override
            public void onTick(long l) {
                sendCommand("0");
                mOpenLockTestIv.setVisibility(View.VISIBLE);
                mCloseLockTestIv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFinish() {
                closeTimer();
            }
        }.start();
    }
    /**
     * With total and interval both 1000 ms, this timer ticks about once, sending "1", then
     * restores the closed image.
     */
    private void closeTimer(){
        new CountDownTimer(1000,1000) {
            @Override
            public void onTick(long l) {
                sendCommand("1");
            }

            @Override
            public void onFinish() {
                // Reverses the visibility that openTimer's ticks set, completing one
                // open-then-close cycle of roughly 4 s.
                mOpenLockTestIv.setVisibility(View.INVISIBLE);
                mCloseLockTestIv.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the connect in onCreate.
        socket.disconnect();
    }
}
