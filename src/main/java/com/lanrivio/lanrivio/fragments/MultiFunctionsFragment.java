/*
 * Shows and controls a room unit over a Socket.IO connection to a hub: two lights, a curtain, heat
 * or cold mode, fan speed and a set point. The constructor builds the TLS socket, onCreate
 * connects it and listens for deviceResponseStatus, onCreateView registers the user and wires the
 * views, and onStart asks for a status with c_type 50. Status replies with c_type 60 are decoded
 * on the UI thread into icons, the set point text and the fields lightPol1Dec, lightPol2Dec,
 * fanDec, setPointDec and modeDec. The click handler reads those fields to choose the code that
 * sendCommand emits as c_type 45, then locks the pressed view behind a two-second wait dialog. The
 * socket stays connected until onDestroy.
 */
package com.lanrivio.lanrivio.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.lanrivio.lanrivio.Adapter.HorizontalRecyclerViewAdapter;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.R;

import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every image button and arrow registered in init; the set point
 * text and the confirm button use their own lambdas instead.
 */
public class MultiFunctionsFragment extends Fragment implements View.OnClickListener {
    private ImageView mLightPol1Btn, mLightPol2Btn, mCurtainOnBtn, mCurtainOffBtn;
    private ImageView mHeatModeMultiBtn, mColdModeMultiBtn, mAutoFanMultiBtn, mLowFanMultiBtn;
    private ImageView mMedFanMultiBtn, mHighFanMultiBtn, mOnOffMultiBtn,mMinusAirArrow,mPlusAirArrow;
    private TextView mRoomTempMulti,mTempChangeTv;
    private LinearLayout tempConfirmLayout;
    private Button tempConfirmBtn;
    private EditText tempChangeEt;
    private HorizontalRecyclerViewAdapter adapter;
    private ProgressDialog progress;
    private Socket socket;
    /**
     * Scratch buffer reused by each status decode, filled from index 15 down: statusBits[15] holds
     * the least significant bit and statusBits[0] the bit worth 32768.
     */
    private int[] statusBits = new int[16];
    // offset between the set point value and the command code sent for it
    private int setPointCodeOffset = 27;
    /**
     * Last decoded device state. All start at 0 until a status arrives, so before that the fan
     * buttons are refused (mode 0), the light buttons send the switch-on codes 6 and 8, and the
     * arrows start from set point 0 (plus sends 28, minus is clamped to 27).
     */
    private int fanDec, setPointDec, modeDec, lightPol1Dec, lightPol2Dec, curtainDec;

    /**
     * Builds the TLS context and the socket only; nothing connects until onCreate, so the socket
     * object exists before any lifecycle callback uses it.
     */
    public MultiFunctionsFragment() {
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
        // The socket client uses the TLS context built above for its https connection.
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
        View view = inflater.inflate(R.layout.fragment_multi_functions, container, false);
        // Registration is emitted on the socket connected in onCreate, before the views are looked
        // up, and runs again on every view creation.
        sendUserId();
        // init must run before the listeners below, which use the fields it assigns.
        init(view);
        // A long press swaps the set point text for the edit row with its confirm button;
        // returning false leaves the press unconsumed.
        mTempChangeTv.setOnLongClickListener(v -> {
            mTempChangeTv.setVisibility(View.GONE);
            tempConfirmLayout.setVisibility(View.VISIBLE);
            return false;
        });
        tempConfirmBtn.setOnClickListener(v -> {
            // Accepts only a non-empty entry from 15 to 35 inclusive, the same range the arrow
            // buttons clamp to; anything else shows an error toast and keeps the edit row open.
            if(tempChangeEt.getText().toString().length()!=0&&
                    Integer.parseInt(tempChangeEt.getText().toString())<=35&&Integer.parseInt(tempChangeEt.getText().toString())>=15){

            String newTempSet = tempChangeEt.getText().toString();
                // The typed value is offset by 12 before sending: 22 becomes 34, while the arrow
                // buttons add setPointCodeOffset (27) to the decoded set point.
                sendCommand(String.valueOf((Integer.parseInt(newTempSet) + 12)));
                // Restores the text view and shows the typed value at once; the next status reply
                // rewrites it from the decoded set point.
                tempConfirmLayout.setVisibility(View.GONE);
                mTempChangeTv.setVisibility(View.VISIBLE);
                mTempChangeTv.setText(newTempSet);
        } else {
                Toast.makeText(getActivity(), "عدد وارد شده صحیح نیست", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connecting here rather than in onCreateView keeps one connection across view re-creation
        // until onDestroy disconnects it.
        socket.connect();
        // Socket events arrive off the main thread, so the handler posts its work to the UI
        // thread; it drops the event when the fragment has no activity.
        socket.on("deviceResponseStatus", args -> {
            try {
                if (getActivity() == null) {
                    return;
                }
                requireActivity().runOnUiThread(() -> {
                    JSONObject mJsonObject = (JSONObject) args[0];
                    try {
                        // getString throws JSONException when c_type or Status is missing, which
                        // is caught and printed; replies with any other c_type are ignored.
                        String mCType = mJsonObject.getString("c_type");
                        String mStatus = mJsonObject.getString("Status");
                        if (mCType.equals("60")) {
                            decodeStatus(mStatus);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            } catch (NullPointerException e) {
                Log.e("Constraints", "call: "+e.toString());

            }
        });
    }

    /**
     * Status is one integer. Above 32000 it carries the room temperature: 32792 minus 32768 shows
     * 24°. From 16 up to 32000 its 16 bits are split into fields and the power icon turns on. At
     * 15 or below every fan and mode icon goes gray and the power icon shows off.
     */
    private void decodeStatus(String deviceStatus) {
        int statusDec = Integer.parseInt(deviceStatus);
        if(statusDec>32000){
            statusDec-=32768;
            mRoomTempMulti.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp50));
            mRoomTempMulti.setText(statusDec + "°");

        }else if(statusDec>15){
            mOnOffMultiBtn.setImageResource(R.drawable.ic_onoffnewredbtn);
            // Repeated division by two writes bits from least significant upward into indexes 15
            // down to 0. Example 10033: bit 0 gives light 1 on, bit 1 gives light 2 off, bits 4-6
            // give fan 3, bits 8-12 give set point 7 (22°), bit 13 gives mode 1.
            for (int i = 15; i >= 0 ; i--) {

                int r = statusDec % 2;
                statusDec /= 2;

                statusBits[i] = r;
            }
            lightPol1Dec = statusBits[15];
            if (lightPol1Dec == 1){
            mLightPol1Btn.setImageResource(R.drawable.light_on);
        }else if (lightPol1Dec==0){
            mLightPol1Btn.setImageResource(R.drawable.light_off);
        }

        lightPol2Dec = statusBits[14];
            if (lightPol2Dec == 1){
            mLightPol2Btn.setImageResource(R.drawable.light_on);
        }else if (lightPol2Dec==0){
            mLightPol2Btn.setImageResource(R.drawable.light_off);
        }

        // statusBits[11], [10] and [9] are bits 4, 5 and 6 of the status, giving a fan value from
        // 0 to 7; fanStatus acts only on 1 to 5.
        fanDec = statusBits[11] + 2 * statusBits[10] + 4 * statusBits[9];
        fanStatus(fanDec);
        // Bits 8 to 12 give a set point offset from 0 to 31, shown as 15 plus that value and also
        // stored in App.
        setPointDec = statusBits[7] + 2 * statusBits[6] + 4 * statusBits[5] + 8 * statusBits[4] + 16 * statusBits[3];
        App.setTempStatusMultiFunc(setPointDec);

        setPointStatus(setPointDec);
        // Bit 13 is the mode: 0 lights the heat icon, 1 the cold icon, and the fan buttons in
        // onClick send only when it is 1.
        modeDec = statusBits[2];
            modeStatus(modeDec);
        } else {
            mOnOffMultiBtn.setImageResource(R.drawable.ic_onoffnewbtn);
            mLowFanMultiBtn.setImageResource(R.drawable.ic_lowfangray);
            mMedFanMultiBtn.setImageResource(R.drawable.ic_normalfangray);
            mHighFanMultiBtn.setImageResource(R.drawable.ic_highfangray);
            mAutoFanMultiBtn.setImageResource(R.drawable.ic_autofangray);
            mHeatModeMultiBtn.setImageResource(R.drawable.ic_heatgrayicon);
            mColdModeMultiBtn.setImageResource(R.drawable.ic_coldgrayicon);
        }
    }


    /**
     * Highlights one fan icon for 2 (low), 3 (medium), 4 (high) or 5 (auto); 1 grays all four, and
     * any other value leaves the icons as they were.
     */
    private void fanStatus(int fanDec) {
        switch (fanDec) {
            case 1:
                mLowFanMultiBtn.setImageResource(R.drawable.ic_lowfangray);
                mMedFanMultiBtn.setImageResource(R.drawable.ic_normalfangray);
                mHighFanMultiBtn.setImageResource(R.drawable.ic_highfangray);
                mAutoFanMultiBtn.setImageResource(R.drawable.ic_autofangray);
                break;
            case 2:
                mLowFanMultiBtn.setImageResource(R.drawable.ic_lowfanorange);
                mMedFanMultiBtn.setImageResource(R.drawable.ic_normalfangray);
                mHighFanMultiBtn.setImageResource(R.drawable.ic_highfangray);
                mAutoFanMultiBtn.setImageResource(R.drawable.ic_autofangray);
                break;
            case 3:
                mLowFanMultiBtn.setImageResource(R.drawable.ic_lowfangray);
                mMedFanMultiBtn.setImageResource(R.drawable.ic_normalfanorage);
                mHighFanMultiBtn.setImageResource(R.drawable.ic_highfangray);
                mAutoFanMultiBtn.setImageResource(R.drawable.ic_autofangray);
                break;
            case 4:
                mLowFanMultiBtn.setImageResource(R.drawable.ic_lowfangray);
                mMedFanMultiBtn.setImageResource(R.drawable.ic_normalfangray);
                mHighFanMultiBtn.setImageResource(R.drawable.ic_highfanorange);
                mAutoFanMultiBtn.setImageResource(R.drawable.ic_autofangray);
                break;
            case 5:
                mLowFanMultiBtn.setImageResource(R.drawable.ic_lowfangray);
                mMedFanMultiBtn.setImageResource(R.drawable.ic_normalfangray);
                mHighFanMultiBtn.setImageResource(R.drawable.ic_highfangray);
                mAutoFanMultiBtn.setImageResource(R.drawable.ic_autofanorange);
                break;
        }
    }

    /**
     * 15 + setPointDec is added as integers before the string concatenation, so 7 shows 22.
     */
    private void setPointStatus(int setPointDec) {
        mTempChangeTv.setText( 15 + setPointDec + "");
    }

    /**
     * Mode 0 lights heat and grays cold, 1 does the reverse; any other value changes nothing.
     */
    private void modeStatus(int modeDec) {
        switch (modeDec) {
            case 0:
                mHeatModeMultiBtn.setImageResource(R.drawable.ic_heatredicon);
                mColdModeMultiBtn.setImageResource(R.drawable.ic_coldgrayicon);
                break;
            case 1:
                mHeatModeMultiBtn.setImageResource(R.drawable.ic_heatgrayicon);
                mColdModeMultiBtn.setImageResource(R.drawable.ic_coldblueicon);
                break;
        }
    }

    /**
     * Sends one command code as data_val3 in a c_type 45 emit addressed by the hub id; unlike the
     * curtain screen it sends no device id or type.
     */
    private void sendCommand(String data_val3) {
        JSONObject mObjectCommands = new JSONObject();
        try {
            mObjectCommands.put("c_type", 45);
            mObjectCommands.put("user_id", App.getHubId());
            mObjectCommands.put("data_val3", data_val3);
            socket.emit("commands", mObjectCommands);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Emits registeruser with App.getCurrentUserId, while the command emits carry App.getHubId.
     */
    private void sendUserId() {
        JSONObject mJUserId = new JSONObject();
        try {
            mJUserId.put("user_id", App.getCurrentUserId());
            socket.emit("registeruser", mJUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Asks for a status with c_type 50; the answer comes back through the deviceResponseStatus
     * listener registered in onCreate.
     */
    private void sendToGetDeviceStatus() {
        JSONObject mJObjectGetStatus = new JSONObject();
        try {
            mJObjectGetStatus.put("c_type", 50);
            mJObjectGetStatus.put("user_id", App.getHubId());
            socket.emit("commands", mJObjectGetStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the value as data_val3 in a c_type 46 emit, calling connect on the socket first.
     */
    private void sendTemp(String temp) {
        JSONObject mJSONObjectChangeTemp = new JSONObject();
        try {
            socket.connect();
            mJSONObjectChangeTemp.put("c_type", 46);
            mJSONObjectChangeTemp.put("user_id", App.getHubId());
            mJSONObjectChangeTemp.put("data_val3", temp);
            socket.emit("commands", mJSONObjectChangeTemp);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        // Requesting here refreshes the icons each time the fragment starts, after onCreateView
        // has created the views that decodeStatus updates.
        sendToGetDeviceStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the connection opened in onCreate.
        socket.disconnect();
    }

    /**
     * Looks up each control and makes this fragment the click listener of the image buttons and
     * arrows; the room temperature, the set point text and the edit row get no listener here.
     */
    private void init(View v){
        // ImageViews
        mLightPol1Btn = v.findViewById(R.id.lightPol1Btn);
        mLightPol1Btn.setOnClickListener(this);
        mLightPol2Btn = v.findViewById(R.id.lightPol2Btn);
        mLightPol2Btn.setOnClickListener(this);
        mCurtainOnBtn = v.findViewById(R.id.curtainOnBtn);
        mCurtainOnBtn.setOnClickListener(this);
        mCurtainOffBtn = v.findViewById(R.id.curtainOffBtn);
        mCurtainOffBtn.setOnClickListener(this);
        mHeatModeMultiBtn = v.findViewById(R.id.heatModeMultiBtn);
        mHeatModeMultiBtn.setOnClickListener(this);
        mColdModeMultiBtn = v.findViewById(R.id.coldModeMultiBtn);
        mColdModeMultiBtn.setOnClickListener(this);
        mAutoFanMultiBtn = v.findViewById(R.id.autoFanMultiBtn);
        mAutoFanMultiBtn.setOnClickListener(this);
        mLowFanMultiBtn = v.findViewById(R.id.lowFanMultiBtn);
        mLowFanMultiBtn.setOnClickListener(this);
        mMedFanMultiBtn = v.findViewById(R.id.medFanMultiBtn);
        mMedFanMultiBtn.setOnClickListener(this);
        mHighFanMultiBtn = v.findViewById(R.id.highFanMultiBtn);
        mHighFanMultiBtn.setOnClickListener(this);
        mOnOffMultiBtn = v.findViewById(R.id.onOffMultiBtn);
        mOnOffMultiBtn.setOnClickListener(this);
        mRoomTempMulti = v.findViewById(R.id.roomTempMulti);
        // Temperature Change Layout
        tempConfirmLayout =v.findViewById(R.id.tempConfirmLayout);
        tempConfirmBtn = v.findViewById(R.id.tempConfirmBtn);
        tempChangeEt= v.findViewById(R.id.tempChangeEt);
        mMinusAirArrow= v.findViewById(R.id.minusAirArrow);
        mMinusAirArrow.setOnClickListener(this);
        mPlusAirArrow = v.findViewById(R.id.plusAirArrow);
        mPlusAirArrow.setOnClickListener(this);
        mTempChangeTv = v.findViewById(R.id.tempChangeTv);
    }

    @Override
    public void onClick(View v) {
        // Each case maps a view to a fixed command code and then locks that view with
        // countdownTimer.
        switch (v.getId()) {
            case R.id.autoFanMultiBtn:
                // Fan speed codes are sent only when the last decoded mode is 1; otherwise a toast
                // is shown and no wait dialog appears.
                if (modeDec == 1) {
                    sendCommand("26");
                    countdownTimer(mAutoFanMultiBtn);
                } else {
                    Toast.makeText(requireActivity(), "دستگاه در حالت سرمایشی نیست!!!", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.coldModeMultiBtn:
                sendCommand("50");
                countdownTimer(mColdModeMultiBtn);
                break;
            case R.id.curtainOffBtn:
                sendCommand("18");
                countdownTimer(mCurtainOffBtn);
                break;
            case R.id.curtainOnBtn:
                sendCommand("17");
                countdownTimer(mCurtainOnBtn);
                break;
            case R.id.heatModeMultiBtn:
                sendCommand("49");
                countdownTimer(mHeatModeMultiBtn);

                break;
            case R.id.highFanMultiBtn:
                sendCommand("25");
                countdownTimer(mHighFanMultiBtn);
                break;
            case R.id.lightPol1Btn:
                // The light code follows the last decoded state: 7 when light 1 is on and 6 when
                // it is off (9 and 8 for light 2); the timer runs in either case.
                if (lightPol1Dec == 1) {
                    sendCommand("7");
                } else if (lightPol1Dec == 0) {
                    sendCommand("6");
                }
                countdownTimer(mLightPol1Btn);
                break;
            case R.id.lightPol2Btn:
                if (lightPol2Dec == 1) {
                    sendCommand("9");
                } else if (lightPol2Dec == 0) {
                    sendCommand("8");
                }
                countdownTimer(mLightPol2Btn);
                break;
            case R.id.lowFanMultiBtn:
                if (modeDec == 1) {
                    sendCommand("23");
                    countdownTimer(mLowFanMultiBtn);
                } else {
                    Toast.makeText(requireActivity(), "دستگاه در حالت سرمایشی نیست!!!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.medFanMultiBtn:
                if (modeDec == 1) {
                    sendCommand("24");
                    countdownTimer(mMedFanMultiBtn);
                } else {
                    Toast.makeText(requireActivity(), "دستگاه در حالت سرمایشی نیست!!!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.onOffMultiBtn:
                sendCommand("63");
                countdownTimer(mOnOffMultiBtn);
                break;
            case R.id.minusAirArrow:
                    // The set point command code is offset plus 27, stepped by one and kept to those
                    // of 15..35 degrees (T+12), as a typed set point is; codes beyond are other commands.
                    sendCommand(String.valueOf(Math.max(setPointDec + setPointCodeOffset - 1, 15 + 12)));
                countdownTimer(mMinusAirArrow);
                break;
            case R.id.plusAirArrow:
                    // Example: at set point 7 (22°) plus sends 35 and minus sends 33; at set point
                    // 20 (35°) plus would give 48 and is capped at 47.
                    sendCommand(String.valueOf(Math.min(setPointDec + setPointCodeOffset + 1, 35 + 12)));
                countdownTimer(mPlusAirArrow);
                break;

        }

    }
    /**
     * Disables the pressed view and shows a non-cancelable wait dialog for 2000 ms; the delayed
     * action then cancels whichever dialog the progress field holds at that moment and re-enables
     * the view.
     */
    private void countdownTimer(ImageView countDownView){
        countDownView.setEnabled(false);
        progress = new ProgressDialog(getActivity());
        progress.setMessage("لطفا کمی صبر نمایید...");
        progress.setCancelable(false);
        progress.show();
        countDownView.postDelayed(() -> {
            progress.cancel();
            countDownView.setEnabled(true);
        }, 2000);
    }
}
