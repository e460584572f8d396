/*
 * Shows the on/off state of each key of a light switch with one to four keys, and sends key
 * commands over a Socket.IO connection. The fragment's arguments pick the key count and the device
 * id. onCreateView then shows the matching layout, registers the current user and asks for the
 * device status on the "commands" event. Replies on "deviceResponseStatus" become image visibility
 * through showDeviceStatus, which reads the status as one bit per key. A click on a key image
 * sends a command, swaps that key's off and on images at once and holds input for two seconds
 * behind a progress dialog.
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

/**
 * Lifecycle order matters here. The instance initializer builds the socket, and onCreate connects
 * it and registers the status listener. onCreateView, which the framework calls after onCreate,
 * emits the user registration and the status request. Clicks emit commands, and onDestroy
 * disconnects. Because the listener is in place before the first request goes out, a reply to that
 * request has a handler to reach.
 */
public class LightControlFragment extends Fragment implements View.OnClickListener {

    /**
     * One client per fragment instance: created in the initializer, connected in onCreate and
     * disconnected in onDestroy.
     */
    private Socket socket;

    /**
     * Holds only the most recently shown dialog. The delayed task in countdownTimer reads this
     * field when it fires, not when it is posted.
     */
    private ProgressDialog progress;
    /**
     * Re-read from App on every click and passed to sendCommand as the user_id value.
     */
    private String hubid;
    /**
     * Taken from the "deviceId" argument, defaulting to "0". It is sent as data_val1 and compared
     * with an incoming data_val1 for hubs whose id does not start with "TK".
     */
    private String mDeviceId;
    /**
     * Set only by the switch in onCreateView, and sent as data_val2 by both sendCommand and
     * sendToGetDeviceStatus.
     */
    private String mDeviceType;
    /**
     * Read from the "pol" argument in onCreateView. It selects which of the four layouts is shown
     * and the device type that goes with it.
     */
    private int pol = 0;
    /**
     * Each key has an off image and an on image. After any click or any handled status, exactly
     * one image of each touched pair is visible, and the visible one is what the user clicks next.
     */
    private ImageView mOffOnePolImageView;
    private ImageView mOnOnePolImageView;
    private ImageView mOffTwoPolKey1ImageView;
    private ImageView mOnTwoPolKey1ImageView;
    private ImageView mOffTwoPolKey2ImageView;
    private ImageView mOnTwoPolKey2ImageView;
    private ImageView mOffThreePolKey1ImageView;
    private ImageView mOnThreePolKey1ImageView;
    private ImageView mOffThreePolKey2ImageView;
    private ImageView mOnThreePolKey2ImageView;
    private ImageView mOffThreePolKey3ImageView;
    private ImageView mOnThreePolKey3ImageView;
    private ImageView mOffFourPolKey1ImageView;
    private ImageView mOnFourPolKey1ImageView;
    private ImageView mOffFourPolKey2ImageView;
    private ImageView mOnFourPolKey2ImageView;
    private ImageView mOffFourPolKey3ImageView;
    private ImageView mOnFourPolKey3ImageView;
    private ImageView mOffFourPolKey4ImageView;
    private ImageView mOnFourPolKey4ImageView;

    {
        // Runs on every construction, before onCreate. It builds a Socket.IO client that uses
        // HTTPS through a TLS SSLContext. IO.socket only prepares the client, and no connection is
        // opened until onCreate calls connect(). A malformed URI is only printed, which leaves
        // socket unset.
        try {

            SSLContext sslContext = null;
            try {
                sslContext = SSLContext.getInstance("TLS");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            try {
                // default key and trust managers of the platform
                sslContext.init(null, null, null);
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }

            IO.Options opts = new IO.Options();
            // The options hand this context to the client, so its HTTPS transport uses it.
            opts.sslContext = sslContext;
            socket = IO.socket("https://smarthome.example:3000", opts);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * The image fields are assigned here, so onClick and showDeviceStatus depend on this method
     * having run. The status request goes out last, once the device type is known.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_light_control, container, false);
        // Emitted before the status request at the end of this method. connect() was already
        // called in onCreate, which precedes this method.
        sendUserId();
        // getArguments() must return a bundle here. A missing "pol" gives 0, and a missing
        // "deviceId" gives "0".
        pol = getArguments().getInt("pol", 0);
        mDeviceId = getArguments().getString("deviceId", "0");
        TextView namePolTv = view.findViewById(R.id.namePolTv);
        // Hubs whose id starts with "TK" take the title from App.getHubIdName(), and all others
        // from App.getKeyName(). The same prefix test splits reply handling in onCreate.
        if (App.getHubId().startsWith("TK"))
            namePolTv.setText(App.getHubIdName());
        else
            namePolTv.setText(App.getKeyName());

        // These are the four alternative layouts, and only the switch below changes their
        // visibility.
        LinearLayout onePolLayout = view.findViewById(R.id.onePolLayout);
        LinearLayout twoPolLayout = view.findViewById(R.id.twoPolLayout);
        LinearLayout threePolLayout = view.findViewById(R.id.threePolLayout);
        LinearLayout fourPolLayout = view.findViewById(R.id.fourPolLayout);
        //-----onePol---------------------------------

        mOffOnePolImageView = view.findViewById(R.id.offOnePolImageView);
        // Every image uses this fragment as its click listener, and onClick tells them apart by
        // view id.
        mOffOnePolImageView.setOnClickListener(this);

        mOnOnePolImageView = view.findViewById(R.id.onOnePolImageView);
        mOnOnePolImageView.setOnClickListener(this);

        //-----twoPol---------------------------------

        mOffTwoPolKey1ImageView = view.findViewById(R.id.offTwoPolKey1ImageView);
        mOffTwoPolKey1ImageView.setOnClickListener(this);

        mOnTwoPolKey1ImageView = view.findViewById(R.id.onTwoPolKey1ImageView);
        mOnTwoPolKey1ImageView.setOnClickListener(this);

        mOffTwoPolKey2ImageView = view.findViewById(R.id.offTwoPolKey2ImageView);
        mOffTwoPolKey2ImageView.setOnClickListener(this);

        mOnTwoPolKey2ImageView = view.findViewById(R.id.onTwoPolKey2ImageView);
        mOnTwoPolKey2ImageView.setOnClickListener(this);

        //-----threePol---------------------------------

        mOffThreePolKey1ImageView = view.findViewById(R.id.offThreePolKey1ImageView);
        mOffThreePolKey1ImageView.setOnClickListener(this);

        mOnThreePolKey1ImageView = view.findViewById(R.id.onThreePolKey1ImageView);
        mOnThreePolKey1ImageView.setOnClickListener(this);

        mOffThreePolKey2ImageView = view.findViewById(R.id.offThreePolKey2ImageView);
        mOffThreePolKey2ImageView.setOnClickListener(this);

        mOnThreePolKey2ImageView = view.findViewById(R.id.onThreePolKey2ImageView);
        mOnThreePolKey2ImageView.setOnClickListener(this);

        mOffThreePolKey3ImageView = view.findViewById(R.id.offThreePolKey3ImageView);
        mOffThreePolKey3ImageView.setOnClickListener(this);

        mOnThreePolKey3ImageView = view.findViewById(R.id.onThreePolKey3ImageView);
        mOnThreePolKey3ImageView.setOnClickListener(this);

        //-----fourPol---------------------------------

        mOffFourPolKey1ImageView = view.findViewById(R.id.offFourPolKey1ImageView);
        mOffFourPolKey1ImageView.setOnClickListener(this);

        mOnFourPolKey1ImageView = view.findViewById(R.id.onFourPolKey1ImageView);
        mOnFourPolKey1ImageView.setOnClickListener(this);

        mOffFourPolKey2ImageView = view.findViewById(R.id.offFourPolKey2ImageView);
        mOffFourPolKey2ImageView.setOnClickListener(this);

        mOnFourPolKey2ImageView = view.findViewById(R.id.onFourPolKey2ImageView);
        mOnFourPolKey2ImageView.setOnClickListener(this);

        mOffFourPolKey3ImageView = view.findViewById(R.id.offFourPolKey3ImageView);
        mOffFourPolKey3ImageView.setOnClickListener(this);

        mOnFourPolKey3ImageView = view.findViewById(R.id.onFourPolKey3ImageView);
        mOnFourPolKey3ImageView.setOnClickListener(this);

        mOffFourPolKey4ImageView = view.findViewById(R.id.offFourPolKey4ImageView);
        mOffFourPolKey4ImageView.setOnClickListener(this);

        mOnFourPolKey4ImageView = view.findViewById(R.id.onFourPolKey4ImageView);
        mOnFourPolKey4ImageView.setOnClickListener(this);

        // Each key count maps to a device type string that is sent in commands and matched in
        // showDeviceStatus: 1 to "EL110", 2 to "EL220", 3 to "EL330" and 4 to "EL440". Any other
        // "pol", including the default 0, leaves mDeviceType null and the layouts as inflated.
        switch (pol) {
            case 1:
                // Each case sets all four layouts, so the result does not depend on the
                // visibilities given in the XML.
                onePolLayout.setVisibility(View.VISIBLE);
                twoPolLayout.setVisibility(View.GONE);
                threePolLayout.setVisibility(View.GONE);
                fourPolLayout.setVisibility(View.GONE);
                mDeviceType = "EL110";
                break;
            case 2:
                onePolLayout.setVisibility(View.GONE);
                twoPolLayout.setVisibility(View.VISIBLE);
                threePolLayout.setVisibility(View.GONE);
                fourPolLayout.setVisibility(View.GONE);
                mDeviceType = "EL220";
                break;
            case 3:
                onePolLayout.setVisibility(View.GONE);
                twoPolLayout.setVisibility(View.GONE);
                threePolLayout.setVisibility(View.VISIBLE);
                fourPolLayout.setVisibility(View.GONE);
                mDeviceType = "EL330";
                break;
            case 4:
                onePolLayout.setVisibility(View.GONE);
                twoPolLayout.setVisibility(View.GONE);
                threePolLayout.setVisibility(View.GONE);
                fourPolLayout.setVisibility(View.VISIBLE);
                mDeviceType = "EL440";
                break;
        }
        // The request is sent after the switch because it carries mDeviceType. When pol is outside
        // 1 to 4, mDeviceType is null, and org.json's put removes the data_val2 key rather than
        // storing null.
        sendToGetDeviceStatus(App.getHubId(), mDeviceId, mDeviceType);
        return view;
    }

    /**
     * Registers the fragment's only incoming-event handler. It is added once per instance and
     * keeps handling "deviceResponseStatus" for as long as the socket stays connected.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        socket.connect();
        // Socket.IO callbacks arrive on the client's own thread, not the main thread, so all view
        // work is posted through runOnUiThread.
        socket.on("deviceResponseStatus", args -> {
            try {
                // getActivity() returns null once the fragment is detached. A late reply is then
                // dropped here before requireActivity() is reached.
                if (getActivity() == null)
                    return;
                requireActivity().runOnUiThread(() -> {
                    // The first event argument is expected to be a JSON object. It is read inside
                    // the runnable, after the hop to the UI thread.
                    JSONObject response = (JSONObject) args[0];
                    String hubPrefix;
                    try {
                        // Each getString throws JSONException when its key is missing, which drops
                        // the whole reply. The status key is spelled "Status" with a capital S.
                        String cType = response.getString("c_type");
                        String status = response.getString("Status");
                        // For hubs whose id does not start with "TK", a reply changes the views
                        // only when its data_val1 equals this fragment's device id. Replies naming
                        // any other device id are ignored.
                        if ((cType.equals("60")) && !App.getHubId().startsWith("TK")){
                            String dataVal1 = response.getString("data_val1");
                            String dataVal2 = response.getString("data_val2");
                            // data_val2 is passed as the device type, so it must be one of "EL110"
                            // to "EL440" for showDeviceStatus to react.
                            if (mDeviceId.equals(dataVal1))
                                showDeviceStatus(status, dataVal2);
                        } else if (cType.equals("60")) {
                            // the "TKn" hub id prefix selects the device type
                            hubPrefix = App.getHubId().substring(0, 3);
                            // typeIndex stays -1 for any prefix other than "TK1" to "TK4", such as
                            // "TK5", and -1 matches no case below, so such a reply changes
                            // nothing. For a hub id beginning "TK3", the index becomes 2 and the
                            // second switch calls showDeviceStatus with "EL330". This branch reads
                            // neither data_val1 nor data_val2, so the reply applies whatever
                            // device it names.
                            int typeIndex = -1;
                            switch (hubPrefix) {
                                case "TK1":
                                    typeIndex = 0;
                                    break;
                                case "TK2":
                                    typeIndex = 1;
                                    break;
                                case "TK3":
                                    typeIndex = 2;
                                    break;
                                case "TK4":
                                    typeIndex = 3;
                                    break;
                            }
                            // The index maps to the same type strings that onCreateView uses. The
                            // type decides which layout's images change, even when that layout is
                            // hidden because pol selected another one.
                            switch (typeIndex) {
                                case 0:
                                    showDeviceStatus(status, "EL110");
                                    break;
                                case 1:
                                    showDeviceStatus(status, "EL220");
                                    break;
                                case 2:
                                    showDeviceStatus(status, "EL330");
                                    break;
                                case 3:
                                    showDeviceStatus(status, "EL440");
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed reply is printed and otherwise ignored, and the views keep
                        // their previous state.
                        e.printStackTrace();
                    }
                });
            } catch (NullPointerException e) {
                // Only an exception raised on the socket thread, before the runnable is posted,
                // lands here. The runnable itself runs later on the UI thread, outside this try.
                Log.e("Constraints", "call: " + e.toString());
            }
        });
    }

    /**
     * Reads status as a decimal number whose bits stand for the keys, with bit 0 for key 1 up to
     * bit 3 for key 4. A set bit shows the key's on image and hides its off image, and a clear bit
     * does the opposite. Each type accepts only the values its key count can form: 0–1, 0–3, 0–7
     * or 0–15. Any other status string, or any type other than the four listed, leaves every view
     * as it was.
     */
    private void showDeviceStatus(String status, String deviceType) {
        switch (deviceType) {
            case "EL110":
                // For one key, "0" shows the off image and "1" the on image. The status is matched
                // as an exact string.
                switch (status) {
                    case "0":
                        mOffOnePolImageView.setVisibility(View.VISIBLE);
                        mOnOnePolImageView.setVisibility(View.GONE);
                        break;
                    case "1":
                        mOffOnePolImageView.setVisibility(View.GONE);
                        mOnOnePolImageView.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case "EL220":
                // For two keys, values run 0 to 3. For example, "2" is binary 10, so key 1 shows
                // off and key 2 shows on, while "3" lights both.
                switch (status) {
                    case "0":
                        mOffTwoPolKey1ImageView.setVisibility(View.VISIBLE);
                        mOnTwoPolKey1ImageView.setVisibility(View.GONE);
                        mOffTwoPolKey2ImageView.setVisibility(View.VISIBLE);
                        mOnTwoPolKey2ImageView.setVisibility(View.GONE);
                        break;
                    case "1":
                        mOffTwoPolKey1ImageView.setVisibility(View.GONE);
                        mOnTwoPolKey1ImageView.setVisibility(View.VISIBLE);
                        mOffTwoPolKey2ImageView.setVisibility(View.VISIBLE);
                        mOnTwoPolKey2ImageView.setVisibility(View.GONE);
                        break;
                    case "2":
                        mOffTwoPolKey1ImageView.setVisibility(View.VISIBLE);
                        mOnTwoPolKey1ImageView.setVisibility(View.GONE);
                        mOffTwoPolKey2ImageView.setVisibility(View.GONE);
                        mOnTwoPolKey2ImageView.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        mOffTwoPolKey1ImageView.setVisibility(View.GONE);
                        mOnTwoPolKey1ImageView.setVisibility(View.VISIBLE);
                        mOffTwoPolKey2ImageView.setVisibility(View.GONE);
                        mOnTwoPolKey2ImageView.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case "EL330":
                // For three keys, values run 0 to 7. For example, "6" is binary 110, so key 1
                // shows off while keys 2 and 3 show on. "5" (binary 101) lights keys 1 and 3.
                switch (status) {
                    case "0":
                        mOffThreePolKey1ImageView.setVisibility(View.VISIBLE);
                        mOnThreePolKey1ImageView.setVisibility(View.GONE);
                        mOffThreePolKey2ImageView.setVisibility(View.VISIBLE);
                        mOnThreePolKey2ImageView.setVisibility(View.GONE);
                        mOffThreePolKey3ImageView.setVisibility(View.VISIBLE);
                        mOnThreePolKey3ImageView.setVisibility(View.GONE);
                        break;
                    case "1":
                        mOffThreePolKey1ImageView.setVisibility(View.GONE);
                        mOnThreePolKey1ImageView.setVisibility(View.VISIBLE);
                        mOffThreePolKey2ImageView.setVisibility(View.VISIBLE);
                        mOnThreePolKey2ImageView.setVisibility(View.GONE);
                        mOffThreePolKey3ImageView.setVisibility(View.VISIBLE);
                        mOnThreePolKey3ImageView.setVisibility(View.GONE);
                        break;
                    case "2":
                        mOffThreePolKey1ImageView.setVisibility(View.VISIBLE);
                        mOnThreePolKey1ImageView.setVisibility(View.GONE);
                        mOffThreePolKey2ImageView.setVisibility(View.GONE);
                        mOnThreePolKey2ImageView.setVisibility(View.VISIBLE);
                        mOffThreePolKey3ImageView.setVisibility(View.VISIBLE);
                        mOnThreePolKey3ImageView.setVisibility(View.GONE);
                        break;
                    case "3":
                        mOffThreePolKey1ImageView.setVisibility(View.GONE);
                        mOnThreePolKey1ImageView.setVisibility(View.VISIBLE);
                        mOffThreePolKey2ImageView.setVisibility(View.GONE);
                        mOnThreePolKey2ImageView.setVisibility(View.VISIBLE);
                        mOffThreePolKey3ImageView.setVisibility(View.VISIBLE);
                        mOnThreePolKey3ImageView.setVisibility(View.GONE);
                        break;
                    case "4":
                        mOffThreePolKey1ImageView.setVisibility(View.VISIBLE);
                        mOnThreePolKey1ImageView.setVisibility(View.GONE);
                        mOffThreePolKey2ImageView.setVisibility(View.VISIBLE);
                        mOnThreePolKey2ImageView.setVisibility(View.GONE);
                        mOffThreePolKey3ImageView.setVisibility(View.GONE);
                        mOnThreePolKey3ImageView.setVisibility(View.VISIBLE);
                        break;
                    case "5":
                        mOffThreePolKey1ImageView.setVisibility(View.GONE);
                        mOnThreePolKey1ImageView.setVisibility(View.VISIBLE);
                        mOffThreePolKey2ImageView.setVisibility(View.VISIBLE);
                        mOnThreePolKey2ImageView.setVisibility(View.GONE);
                        mOffThreePolKey3ImageView.setVisibility(View.GONE);
                        mOnThreePolKey3ImageView.setVisibility(View.VISIBLE);
                        break;
                    case "6":
                        mOffThreePolKey1ImageView.setVisibility(View.VISIBLE);
                        mOnThreePolKey1ImageView.setVisibility(View.GONE);
                        mOffThreePolKey2ImageView.setVisibility(View.GONE);
                        mOnThreePolKey2ImageView.setVisibility(View.VISIBLE);
                        mOffThreePolKey3ImageView.setVisibility(View.GONE);
                        mOnThreePolKey3ImageView.setVisibility(View.VISIBLE);
                        break;
                    case "7":
                        mOffThreePolKey1ImageView.setVisibility(View.GONE);
                        mOnThreePolKey1ImageView.setVisibility(View.VISIBLE);
                        mOffThreePolKey2ImageView.setVisibility(View.GONE);
                        mOnThreePolKey2ImageView.setVisibility(View.VISIBLE);
                        mOffThreePolKey3ImageView.setVisibility(View.GONE);
                        mOnThreePolKey3ImageView.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case "EL440":
                // For four keys, values run 0 to 15. For example, "10" is binary 1010, which
                // lights keys 2 and 4 and leaves keys 1 and 3 off. "15" lights all four, and "0"
                // lights none.
                switch (status) {
                    case "0":
                        mOffFourPolKey1ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey1ImageView.setVisibility(View.GONE);
                        mOffFourPolKey2ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey2ImageView.setVisibility(View.GONE);
                        mOffFourPolKey3ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey3ImageView.setVisibility(View.GONE);
                        mOffFourPolKey4ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey4ImageView.setVisibility(View.GONE);
                        break;
                    case "1":
                        mOffFourPolKey1ImageView.setVisibility(View.GONE);
                        mOnFourPolKey1ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey2ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey2ImageView.setVisibility(View.GONE);
                        mOffFourPolKey3ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey3ImageView.setVisibility(View.GONE);
                        mOffFourPolKey4ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey4ImageView.setVisibility(View.GONE);
                        break;
                    case "2":
                        mOffFourPolKey1ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey1ImageView.setVisibility(View.GONE);
                        mOffFourPolKey2ImageView.setVisibility(View.GONE);
                        mOnFourPolKey2ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey3ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey3ImageView.setVisibility(View.GONE);
                        mOffFourPolKey4ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey4ImageView.setVisibility(View.GONE);
                        break;
                    case "3":
                        mOffFourPolKey1ImageView.setVisibility(View.GONE);
                        mOnFourPolKey1ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey2ImageView.setVisibility(View.GONE);
                        mOnFourPolKey2ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey3ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey3ImageView.setVisibility(View.GONE);
                        mOffFourPolKey4ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey4ImageView.setVisibility(View.GONE);
                        break;
                    case "4":
                        mOffFourPolKey1ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey1ImageView.setVisibility(View.GONE);
                        mOffFourPolKey2ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey2ImageView.setVisibility(View.GONE);
                        mOffFourPolKey3ImageView.setVisibility(View.GONE);
                        mOnFourPolKey3ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey4ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey4ImageView.setVisibility(View.GONE);
                        break;
                    case "5":
                        mOffFourPolKey1ImageView.setVisibility(View.GONE);
                        mOnFourPolKey1ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey2ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey2ImageView.setVisibility(View.GONE);
                        mOffFourPolKey3ImageView.setVisibility(View.GONE);
                        mOnFourPolKey3ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey4ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey4ImageView.setVisibility(View.GONE);
                        break;
                    case "6":
                        mOffFourPolKey1ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey1ImageView.setVisibility(View.GONE);
                        mOffFourPolKey2ImageView.setVisibility(View.GONE);
                        mOnFourPolKey2ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey3ImageView.setVisibility(View.GONE);
                        mOnFourPolKey3ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey4ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey4ImageView.setVisibility(View.GONE);
                        break;
                    case "7":
                        mOffFourPolKey1ImageView.setVisibility(View.GONE);
                        mOnFourPolKey1ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey2ImageView.setVisibility(View.GONE);
                        mOnFourPolKey2ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey3ImageView.setVisibility(View.GONE);
                        mOnFourPolKey3ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey4ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey4ImageView.setVisibility(View.GONE);
                        break;
                    // From "8" upward, bit 3 is set, so key 4 shows on in every case from here to
                    // "15".
                    case "8":
                        mOffFourPolKey1ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey1ImageView.setVisibility(View.GONE);
                        mOffFourPolKey2ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey2ImageView.setVisibility(View.GONE);
                        mOffFourPolKey3ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey3ImageView.setVisibility(View.GONE);
                        mOffFourPolKey4ImageView.setVisibility(View.GONE);
                        mOnFourPolKey4ImageView.setVisibility(View.VISIBLE);
                        break;
                    case "9":
                        mOffFourPolKey1ImageView.setVisibility(View.GONE);
                        mOnFourPolKey1ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey2ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey2ImageView.setVisibility(View.GONE);
                        mOffFourPolKey3ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey3ImageView.setVisibility(View.GONE);
                        mOffFourPolKey4ImageView.setVisibility(View.GONE);
                        mOnFourPolKey4ImageView.setVisibility(View.VISIBLE);
                        break;
                    case "10":
                        mOffFourPolKey1ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey1ImageView.setVisibility(View.GONE);
                        mOffFourPolKey2ImageView.setVisibility(View.GONE);
                        mOnFourPolKey2ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey3ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey3ImageView.setVisibility(View.GONE);
                        mOffFourPolKey4ImageView.setVisibility(View.GONE);
                        mOnFourPolKey4ImageView.setVisibility(View.VISIBLE);
                        break;
                    case "11":
                        mOffFourPolKey1ImageView.setVisibility(View.GONE);
                        mOnFourPolKey1ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey2ImageView.setVisibility(View.GONE);
                        mOnFourPolKey2ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey3ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey3ImageView.setVisibility(View.GONE);
                        mOffFourPolKey4ImageView.setVisibility(View.GONE);
                        mOnFourPolKey4ImageView.setVisibility(View.VISIBLE);
                        break;
                    case "12":
                        mOffFourPolKey1ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey1ImageView.setVisibility(View.GONE);
                        mOffFourPolKey2ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey2ImageView.setVisibility(View.GONE);
                        mOffFourPolKey3ImageView.setVisibility(View.GONE);
                        mOnFourPolKey3ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey4ImageView.setVisibility(View.GONE);
                        mOnFourPolKey4ImageView.setVisibility(View.VISIBLE);
                        break;
                    case "13":
                        mOffFourPolKey1ImageView.setVisibility(View.GONE);
                        mOnFourPolKey1ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey2ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey2ImageView.setVisibility(View.GONE);
                        mOffFourPolKey3ImageView.setVisibility(View.GONE);
                        mOnFourPolKey3ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey4ImageView.setVisibility(View.GONE);
                        mOnFourPolKey4ImageView.setVisibility(View.VISIBLE);
                        break;
                    case "14":
                        mOffFourPolKey1ImageView.setVisibility(View.VISIBLE);
                        mOnFourPolKey1ImageView.setVisibility(View.GONE);
                        mOffFourPolKey2ImageView.setVisibility(View.GONE);
                        mOnFourPolKey2ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey3ImageView.setVisibility(View.GONE);
                        mOnFourPolKey3ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey4ImageView.setVisibility(View.GONE);
                        mOnFourPolKey4ImageView.setVisibility(View.VISIBLE);
                        break;
                    case "15":
                        mOffFourPolKey1ImageView.setVisibility(View.GONE);
                        mOnFourPolKey1ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey2ImageView.setVisibility(View.GONE);
                        mOnFourPolKey2ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey3ImageView.setVisibility(View.GONE);
                        mOnFourPolKey3ImageView.setVisibility(View.VISIBLE);
                        mOffFourPolKey4ImageView.setVisibility(View.GONE);
                        mOnFourPolKey4ImageView.setVisibility(View.VISIBLE);
                        break;

                }
                break;
        }
    }

    /**
     * Emits a c_type 45 message on "commands" carrying this fragment's device id and type, with
     * the caller's value as data_val3. onClick passes the hub id as userId, so user_id carries the
     * hub id. When mDeviceType is null, put drops data_val2 from the message.
     */
    private void sendCommand(String value, String userId) {
        JSONObject sendMSG = new JSONObject();
        try {
            sendMSG.put("c_type", 45);
            sendMSG.put("user_id", userId);
            sendMSG.put("data_val1", mDeviceId);
            sendMSG.put("data_val2", mDeviceType);
            sendMSG.put("data_val3", value);
            // emit sends no acknowledgement callback. The fragment learns any result only through
            // the deviceResponseStatus listener registered in onCreate.
            socket.emit("commands", sendMSG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends App's current user id on the "registeruser" event. onCreateView calls this each time
     * the fragment builds its view, so a recreated view registers again.
     */
    private void sendUserId() {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", App.getCurrentUserId());
            socket.emit("registeruser", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks for the device's current status with a c_type 50 message on "commands". onCreateView
     * passes the hub id, which goes into user_id. The listener from onCreate acts only on replies
     * whose c_type is "60".
     */
    private void sendToGetDeviceStatus(String hubId, String deviceId, String deviceType) {

        JSONObject sendMSG = new JSONObject();
        try {
            sendMSG.put("c_type", 50);
            sendMSG.put("user_id", hubId);
            sendMSG.put("data_val1", deviceId);
            sendMSG.put("data_val2", deviceType);
            socket.emit("commands", sendMSG);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each key has a command pair. Clicking key n's off image sends 4 + 2n, and clicking its on
     * image sends 5 + 2n. So key 1 uses 6 and 7, key 2 uses 8 and 9, key 3 uses 10 and 11, and key
     * 4 uses 12 and 13, in every layout. The same numbers serve all device types because
     * sendCommand adds mDeviceType as data_val2. Each case emits first, then locks input, then
     * swaps the images without waiting, and a later status reply can overwrite that swap.
     */
    @Override
    public void onClick(View v) {
        // Re-read on every click rather than cached when the view is built.
        hubid = App.getHubId();
        switch (v.getId()) {
            case R.id.offOnePolImageView:
                sendCommand("6", hubid);
                // countdownTimer receives the clicked image, which the next line hides. The image
                // is re-enabled two seconds later while still hidden, ready for when a later swap
                // or status shows it again.
                countdownTimer(mOffOnePolImageView);
                mOffOnePolImageView.setVisibility(View.GONE);
                mOnOnePolImageView.setVisibility(View.VISIBLE);
                break;
            case R.id.onOnePolImageView:
                sendCommand("7", hubid);
                countdownTimer(mOnOnePolImageView);
                mOffOnePolImageView.setVisibility(View.VISIBLE);
                mOnOnePolImageView.setVisibility(View.GONE);
                break;

            // In the two-key layout, key 1 sends the same 6 and 7 as the single key, and key 2
            // adds 8 and 9.
            case R.id.offTwoPolKey1ImageView:
                sendCommand("6", hubid);
                countdownTimer(mOffTwoPolKey1ImageView);
                mOffTwoPolKey1ImageView.setVisibility(View.GONE);
                mOnTwoPolKey1ImageView.setVisibility(View.VISIBLE);
                break;
            case R.id.onTwoPolKey1ImageView:
                sendCommand("7", hubid);
                countdownTimer(mOnTwoPolKey1ImageView);
                mOffTwoPolKey1ImageView.setVisibility(View.VISIBLE);
                mOnTwoPolKey1ImageView.setVisibility(View.GONE);
                break;
            case R.id.offTwoPolKey2ImageView:
                sendCommand("8", hubid);
                countdownTimer(mOffTwoPolKey2ImageView);
                mOffTwoPolKey2ImageView.setVisibility(View.GONE);
                mOnTwoPolKey2ImageView.setVisibility(View.VISIBLE);
                break;
            case R.id.onTwoPolKey2ImageView:
                sendCommand("9", hubid);
                countdownTimer(mOnTwoPolKey2ImageView);
                mOffTwoPolKey2ImageView.setVisibility(View.VISIBLE);
                mOnTwoPolKey2ImageView.setVisibility(View.GONE);
                break;

            case R.id.offThreePolKey1ImageView:
                sendCommand("6", hubid);
                countdownTimer(mOffThreePolKey1ImageView);
                mOffThreePolKey1ImageView.setVisibility(View.GONE);
                mOnThreePolKey1ImageView.setVisibility(View.VISIBLE);
                break;
            case R.id.onThreePolKey1ImageView:
                sendCommand("7", hubid);
                countdownTimer(mOnThreePolKey1ImageView);
                mOffThreePolKey1ImageView.setVisibility(View.VISIBLE);
                mOnThreePolKey1ImageView.setVisibility(View.GONE);
                break;
            case R.id.offThreePolKey2ImageView:
                sendCommand("8", hubid);
                countdownTimer(mOffThreePolKey2ImageView);
                mOffThreePolKey2ImageView.setVisibility(View.GONE);
                mOnThreePolKey2ImageView.setVisibility(View.VISIBLE);
                break;
            case R.id.onThreePolKey2ImageView:
                sendCommand("9", hubid);
                countdownTimer(mOnThreePolKey2ImageView);
                mOffThreePolKey2ImageView.setVisibility(View.VISIBLE);
                mOnThreePolKey2ImageView.setVisibility(View.GONE);
                break;
            case R.id.offThreePolKey3ImageView:
                sendCommand("10", hubid);
                countdownTimer(mOffThreePolKey3ImageView);
                mOffThreePolKey3ImageView.setVisibility(View.GONE);
                mOnThreePolKey3ImageView.setVisibility(View.VISIBLE);
                break;
            case R.id.onThreePolKey3ImageView:
                sendCommand("11", hubid);
                countdownTimer(mOnThreePolKey3ImageView);
                mOffThreePolKey3ImageView.setVisibility(View.VISIBLE);
                mOnThreePolKey3ImageView.setVisibility(View.GONE);
                break;

            case R.id.offFourPolKey1ImageView:
                sendCommand("6", hubid);
                countdownTimer(mOffFourPolKey1ImageView);
                mOffFourPolKey1ImageView.setVisibility(View.GONE);
                mOnFourPolKey1ImageView.setVisibility(View.VISIBLE);
                break;
            case R.id.onFourPolKey1ImageView:
                sendCommand("7", hubid);
                countdownTimer(mOnFourPolKey1ImageView);
                mOffFourPolKey1ImageView.setVisibility(View.VISIBLE);
                mOnFourPolKey1ImageView.setVisibility(View.GONE);
                break;
            case R.id.offFourPolKey2ImageView:
                sendCommand("8", hubid);
                countdownTimer(mOffFourPolKey2ImageView);
                mOffFourPolKey2ImageView.setVisibility(View.GONE);
                mOnFourPolKey2ImageView.setVisibility(View.VISIBLE);
                break;
            case R.id.onFourPolKey2ImageView:
                sendCommand("9", hubid);
                countdownTimer(mOnFourPolKey2ImageView);
                mOffFourPolKey2ImageView.setVisibility(View.VISIBLE);
                mOnFourPolKey2ImageView.setVisibility(View.GONE);
                break;
            case R.id.offFourPolKey3ImageView:
                sendCommand("10", hubid);
                countdownTimer(mOffFourPolKey3ImageView);
                mOffFourPolKey3ImageView.setVisibility(View.GONE);
                mOnFourPolKey3ImageView.setVisibility(View.VISIBLE);
                break;
            case R.id.onFourPolKey3ImageView:
                sendCommand("11", hubid);
                countdownTimer(mOnFourPolKey3ImageView);
                mOffFourPolKey3ImageView.setVisibility(View.VISIBLE);
                mOnFourPolKey3ImageView.setVisibility(View.GONE);
                break;
            // Key 4's images sit in the four-key layout, which onCreateView shows for pol 4
            // together with the type "EL440".
            case R.id.offFourPolKey4ImageView:
                sendCommand("12", hubid);
                countdownTimer(mOffFourPolKey4ImageView);
                mOffFourPolKey4ImageView.setVisibility(View.GONE);
                mOnFourPolKey4ImageView.setVisibility(View.VISIBLE);
                break;
            case R.id.onFourPolKey4ImageView:
                sendCommand("13", hubid);
                countdownTimer(mOnFourPolKey4ImageView);
                mOffFourPolKey4ImageView.setVisibility(View.VISIBLE);
                mOnFourPolKey4ImageView.setVisibility(View.GONE);
                break;
        }


    }

    /**
     * Holds the user off for 2000 ms after a command. The clicked image is disabled, and a
     * non-cancelable progress dialog covers the screen until the delayed task closes it and
     * re-enables the image.
     */
    private void countdownTimer(ImageView myButton) {
        myButton.setEnabled(false);
        // getActivity() supplies the dialog's context. Clicks reach this point only while the
        // fragment's view is on screen.
        progress = new ProgressDialog(getActivity());
        progress.setMessage("\u0644\u0637\u0641\u0627 \u06a9\u0645\u06cc \u0635\u0628\u0631 \u0646\u0645\u0627\u06cc\u06cc\u062f...");
        // Without this setting, the back key or a touch outside could close the dialog before the
        // two seconds pass.
        progress.setCancelable(false);
        progress.show();
        // The task runs from the view's UI-thread queue and reads the progress field when it
        // fires. It therefore closes whichever dialog that field holds at that moment.
        myButton.postDelayed(() -> {
            progress.cancel();
            myButton.setEnabled(true);
        }, 2000);
    }

    /**
     * Pairs with connect() in onCreate. Each fragment instance builds its own socket in the
     * initializer, so the connection ends with the fragment rather than with its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        socket.disconnect();
    }
}
