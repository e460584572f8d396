/*
 * Shows motion sensors in a list and keeps their rows in step with a hub over a Socket.IO
 * connection that the constructor opens. Binding paints each row from its list item's stored
 * status, and creating a row view emits a status request. Socket replies are moved to the UI
 * thread and parsed into shared fields. applySensorStatus then finds the shown holder for that
 * device and repaints it, using the RecyclerView stored on attach. Status "1" also starts a
 * ten-second timer that can turn the row yellow.
 */
package com.lanrivio.lanrivio.Adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.lanrivio.lanrivio.Activities.MainActivity;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.List.DeviceGridListItem;
import com.lanrivio.lanrivio.R;

import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds motion sensor rows and keeps one socket connection per adapter. Every status that arrives
 * over the socket is applied to the row of the device it names, while that row is shown.
 */
public class MotionRecyclerViewAdapter extends RecyclerView.Adapter<MotionRecyclerViewAdapter.MyViewHolder> {

    /**
     * The list passed in is kept, not copied, so getItemCount and the device lookup in
     * applySensorStatus read the caller's list directly.
     */
    private List<DeviceGridListItem> motionListItems;
    private Context context;
    /**
     * The most recently bound holder and position; a socket update points the holder at its
     * device's row, which the timer callback then changes.
     */
    private MyViewHolder currentHolder;
    /**
     * Starts at 0, so a holder created before any bind requests the status of the first item.
     */
    private int lastBoundPosition;

    private Socket socket;
    /**
     * Kept in a field so the same listener instance can be removed and re-added in the attach and
     * detach callbacks, since socket.off matches by reference.
     */
    private Emitter.Listener sensorListener;
    private RecyclerView recyclerView;
    /**
     * Filled from the latest socket message and read afterwards by applySensorStatus and the
     * timer's onFinish; deviceName only feeds the toasts.
     */
    private String deviceIdNode,deviceTypeNode, statusNode,deviceName;
    /**
     * Holds the pending status-"1" timer so that a newer "1" can cancel it before starting
     * another.
     */
    private CountDownTimer countDownTimer;

    public MotionRecyclerViewAdapter(Context context, List<DeviceGridListItem> motionListItems) {
        this.motionListItems = motionListItems;
        this.context = context;

        SSLContext mySSLContext = null;

        try {
            mySSLContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Default trust managers validate the server certificate chain
        try {
            // Null key managers mean no client certificate is offered, and a null random source
            // makes init use the default one.
            mySSLContext.init(null, null, null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        HostnameVerifier myHostnameVerifier;
        // The platform default verifier checks that the server certificate matches the host name.
        myHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        IO.Options options = new IO.Options();
        options.sslContext = mySSLContext;
        options.hostnameVerifier = myHostnameVerifier;
        try {
            socket = IO.socket("https://hub.example:3000",options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        socket.connect();

        // Socket.IO calls this on its own thread, so the work is posted to the UI thread before
        // any view is touched; this requires the context to be a MainActivity.
        socket.on("sensorResponseStatus", sensorListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {

                    ((MainActivity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            // The payload is the first argument, a JSONObject; if Status,
                            // data_val1 or data_val2 is missing, getString throws JSONException
                            // and the whole update is skipped.
                            JSONObject jsonObject = (JSONObject) args[0];

                            try {
                                statusNode = jsonObject.getString("Status");
                                deviceIdNode = jsonObject.getString("data_val1");
                                deviceTypeNode = jsonObject.getString("data_val2");
                                // applySensorStatus takes no parameters and reads the three fields
                                // just set, so they must be assigned first.
                                applySensorStatus();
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

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Stored for applySensorStatus, which finds shown holders through it.
        this.recyclerView = recyclerView;
        // the listener is on the socket once, and again when attached after a detach
        socket.off("sensorResponseStatus", sensorListener).on("sensorResponseStatus", sensorListener);
    }

    // A replaced adapter's listener leaves the shared socket, which would otherwise keep the
    // adapter and its activity
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        socket.off("sensorResponseStatus", sensorListener);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View itemLayout = inflater.inflate(R.layout.item_motion_list, parent, false);

        // The request is for the most recently bound position, not for the row being created; for
        // example, after position 4 is bound, the next created holder asks about item 4.
        sendToGetDeviceStatus(motionListItems.get(lastBoundPosition).getDeviceId());

        return new MyViewHolder(itemLayout);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Recorded for the timer's repaint and for the status request in onCreateViewHolder.
        currentHolder = holder;
        lastBoundPosition = position;

        holder.mMotionNameTv.setText(motionListItems.get(position).getName());

        // Status 1 shows gray with the switch off, while 2, 3 and 4 show green, red and yellow
        // with the switch on. Any other value leaves the switch and background as the holder last
        // had them.
        switch (motionListItems.get(position).getDeviceStatus()) {
            case 1:
                holder.mMotionOnOffSwitch.setChecked(false);
                holder.mMotionStatusColorTv.setBackground(context.getResources().
                        getDrawable(R.drawable.circle_gray_solid));
                break;

            case 2:
                holder.mMotionOnOffSwitch.setChecked(true);
                holder.mMotionStatusColorTv.setBackground(context.getResources().
                        getDrawable(R.drawable.circle_green_solid));

                break;

            case 3:
                holder.mMotionOnOffSwitch.setChecked(true);
                holder.mMotionStatusColorTv.setBackground(context.getResources().
                        getDrawable(R.drawable.circle_red_solid));

                break;

            case 4:
                holder.mMotionOnOffSwitch.setChecked(true);
                holder.mMotionStatusColorTv.setBackground(context.getResources().
                        getDrawable(R.drawable.circle_yellow_solid));

                break;
        }
    }

    /**
     * Looks up the row's views once per holder so that binds and socket updates reuse them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mMotionNameTv, mMotionStatusColorTv;
        SwitchCompat mMotionOnOffSwitch;
        LinearLayout mMotionItemLayout;

        MyViewHolder(View itemView) {
            super(itemView);

            mMotionNameTv = itemView.findViewById(R.id.motionNameTv);
            mMotionStatusColorTv = itemView.findViewById(R.id.motionStatusColorTv);
            mMotionOnOffSwitch = itemView.findViewById(R.id.motionOnOffSwitch);
            mMotionItemLayout = itemView.findViewById(R.id.dashbordItemLayout);
        }
    }

    private void countdownTimer(){
        int leftSecond = 10;

        // Runs ten seconds in total with one-second ticks; only onFinish acts.
        countDownTimer = new CountDownTimer(leftSecond * 1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) { }

            @Override
            public void onFinish() {

                // statusNode and currentHolder are read when the timer finishes, not when it
                // starts. For example, a "14" arriving at second 5 sets statusNode to "14", and
                // the row stays green.
                if (statusNode.equals("1")) {
                    currentHolder.mMotionOnOffSwitch.setChecked(true);
                    currentHolder.mMotionStatusColorTv.setBackground(context.getResources().
                            getDrawable(R.drawable.circle_yellow_solid));

                }
            }
        }.start();
    }

    // Updates the row of the device in data_val1 from the status received over the socket
    private void applySensorStatus() {

        // A device whose row is not shown has nothing to update.
        int position = -1;
        for (int i = 0; i < motionListItems.size(); i++) {
            // There is no break, so if device IDs repeat, the last matching position wins.
            if (motionListItems.get(i).getDeviceId().equals(deviceIdNode)) position = i;
        }
        // findViewHolderForAdapterPosition gives null for a position with no laid-out holder, such
        // as a row scrolled off screen.
        MyViewHolder holder = position < 0 ? null : (MyViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return;
        }
        // Pointing currentHolder at this row lets a timer started below repaint it.
        currentHolder = holder;
        deviceName = motionListItems.get(position).getName();

        // Only "14" (on, green), "15" (off, gray) and "1" (red, then yellow after the timer) are
        // handled. deviceTypeNode is not consulted.
        switch (statusNode) {
            case "14":
                currentHolder.mMotionOnOffSwitch.setChecked(true);

                currentHolder.mMotionStatusColorTv.setBackground(context.getResources().
                        getDrawable(R.drawable.circle_green_solid));
                Toast.makeText(context, deviceName+" فعال شد", Toast.LENGTH_SHORT).show();

                break;

            case "15":
                currentHolder.mMotionOnOffSwitch.setChecked(false);
                currentHolder.mMotionStatusColorTv.setBackground(context.getResources().
                        getDrawable(R.drawable.circle_gray_solid));
                Toast.makeText(context, deviceName+" غیر فعال شد", Toast.LENGTH_SHORT).show();

                break;

            case "1":
                currentHolder.mMotionOnOffSwitch.setChecked(true);
                currentHolder.mMotionStatusColorTv.setBackground(context.getResources().
                        getDrawable(R.drawable.circle_red_solid));

                // Cancelling first leaves at most one pending timer, so each new "1" restarts the
                // full ten seconds.
                if (countDownTimer!=null){

                    countDownTimer.cancel();
                }

                countdownTimer();
                break;
        }
    }

    private void sendCommand(String ownerUserID, String deviceID, String ledXstatus) {

        JSONObject jsonObject = new JSONObject();
        try {
            // Command type 45 carries the device in data_val1 and the requested state in
            // data_val3, and it goes out on the same "commands" event as status requests.
            jsonObject.put("c_type", 45);
            jsonObject.put("user_id", ownerUserID);
            jsonObject.put("data_val1", deviceID);
            jsonObject.put("data_val2", "ES110");
            jsonObject.put("data_val3", ledXstatus);

            socket.emit("commands", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendUserId() {

        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the current user's id on the "registeruser" event.
            jsonObject.put("user_id", App.getCurrentUserId());

            socket.emit("registeruser", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /// Send socket get Device Status (GetDeviceStat)
    private void sendToGetDeviceStatus(String deviceId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Type 50 asks for one device's status; here user_id carries the hub id from App.
            jsonObject.put("c_type", 50);
            jsonObject.put("user_id", App.getHubId());
            jsonObject.put("data_val1", deviceId);
            jsonObject.put("data_val2", "ES110");

            socket.emit("commands", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return motionListItems.size();
    }

}
