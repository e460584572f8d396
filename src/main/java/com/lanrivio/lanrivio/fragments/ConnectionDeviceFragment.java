/*
 * Links a newly chosen device to the user's hub through a socket.io server, then records the
 * device on the backend. The socket is created in the constructor, connected in onCreate and
 * disconnected in onDestroy. Pressing the connect button emits the user id and a command naming
 * the device model for App's current sub-category, and the server answers with a deviceStatus
 * event. Status 0 carries the device id, which deviceRegister posts through Retrofit before moving
 * to the hub screen; any other status restores the button. The sub-category from App also picks
 * the label and image shown.
 */
package com.lanrivio.lanrivio.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.DeviceModelConstant.Constants;
import com.lanrivio.lanrivio.R;
import com.lanrivio.lanrivio.RetrofitAPI.RestService;

import java.io.IOException;
import java.net.URISyntaxException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConnectionDeviceFragment extends Fragment {

    private View graphView;
    private Button mDeviceConnetiontBtn;
    private String deviceId;
    private ImageView mConnectDeviceImageView;
    private ProgressBar mLoadingForConnect;
    /**
     * One socket per fragment instance, shared by the status listener and both emit methods.
     */
    private Socket socket;
    /**
     * Last Status value read from a deviceStatus event; it starts at 1.
     */
    private String status = "1";

    public ConnectionDeviceFragment() {
        IO.Options opts = new IO.Options();
        try {
            // IO.socket only builds the client; no connection is made until connect is called in
            // onCreate.
            socket = IO.socket("https://device-hub.example:3000", opts);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connecting and attaching the listener in onCreate keeps them in place across view
        // recreation until onDestroy.
        socket.connect();

        socket.on("deviceStatus", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {

                try {
                    // The event can arrive after the fragment has left its activity, and in that
                    // case it is dropped.
                    if (getActivity() == null) {
                        return;
                    } else {
                        // The listener runs on the socket's own thread, so all view and toast work
                        // is posted to the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The payload is the first event argument, a JSONObject with
                                // Status and, on success, data_val1 holding the device id.
                                JSONObject data = (JSONObject) args[0];
                                try {
                                    status = data.getString("Status");
                                    // Status 0 means the device joined: its id is sent to the
                                    // server and kept in App. Any other value ends the attempt and
                                    // shows the connect button again.
                                    if (status.equals("0")) {
                                        deviceId = data.getString("data_val1");
                                        deviceRegister(deviceId);
                                        App.setDeviceId(deviceId);
                                        Toast.makeText(getActivity(), "اتصال به دستگاه برقرار شد", Toast.LENGTH_SHORT).show();
                                    } else {
                                        mDeviceConnetiontBtn.setVisibility(View.VISIBLE);
                                        mLoadingForConnect.setVisibility(View.GONE);
                                        Toast.makeText(getActivity(), "اتصال برقرار نشد. لطفا اتصالات و هاب را بررسی نمایید.", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (NullPointerException e) {
                    Log.e("Constraints", "call: " + e.toString());
                }
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_connection_device, container, false);
        mDeviceConnetiontBtn = view.findViewById(R.id.deviceConnetiontBtn);
        mConnectDeviceImageView = view.findViewById(R.id.connectDeviceImageView);
        mLoadingForConnect = view.findViewById(R.id.loadingForConnect);
        TextView mDeviceName = view.findViewById(R.id.deviceNameTv);
        // subCatName also sets the image, so mConnectDeviceImageView must be assigned before this
        // call.
        mDeviceName.setText(subCatName(App.getSubCat()) + " " + App.getIconName());

        mDeviceConnetiontBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is swapped for a progress bar until a deviceStatus event or the
                // register call restores it.
                mDeviceConnetiontBtn.setVisibility(View.GONE);
                mLoadingForConnect.setVisibility(ProgressBar.VISIBLE);
                // The user id is registered on the socket before the device command goes out.
                sendUserId();
                sendCommand(selectedDevice(App.getSubCat()), App.getHubId());
            }
        });


        return view;
    }

    /**
     * Maps App's sub-category to a model constant for the devices command. Values 11 and 12 keep
     * the initial Motion_Detector, so 12 gives Motion_Detector and 7 gives Light_Switch_2G; any
     * value outside 4 to 18 gives the string null.
     */
    private String selectedDevice(int subCat) {
        String deviceModel = Constants.Motion_Detector;
        switch (subCat) {

            case 4:
                deviceModel = Constants.Fancoil_Thermostat_3_Speed;
                break;
            case 5:
                deviceModel = Constants.Evaporative_Cooler;
                break;
            case 6:
                deviceModel = Constants.Light_Switch_1G;
                break;
            case 7:
                deviceModel = Constants.Light_Switch_2G;
                break;
            case 8:
                deviceModel = Constants.Light_Switch_3G;
                break;
            case 9:
                deviceModel = Constants.Light_Switch_4G;
                break;
            case 10:
                deviceModel = Constants.Camera;
                break;
            case 11:
            case 12:
                break;
            case 13:
                deviceModel = Constants.Windows_Detector;
                break;
            case 14:
                deviceModel = Constants.Plug_Switch_Gang_1;
                break;
            case 15:
                deviceModel = Constants.Electric_curtain;
                break;
            case 16:
                deviceModel = Constants.Heater_Thermostat;
                break;
            case 17:
                deviceModel = Constants.Smart_Door_Lock;
                break;
            case 18:
                deviceModel = Constants.FSK_ASK_Module;
                break;
            default:
                deviceModel = "null";
        }
        return deviceModel;
    }


    /**
     * Returns the Persian label for a sub-category and, as a side effect, sets the matching image;
     * values outside 4 to 18 return an empty string and leave the image unchanged.
     */
    private String subCatName(int subCat) {
        switch (subCat) {

            case 4:
                mConnectDeviceImageView.setImageResource(R.drawable.ic_fancoelwithoutbackicon);
                return "فن کوئل";
            case 5:
                mConnectDeviceImageView.setImageResource(R.drawable.ic_coolerwithoutback);
                return "کولر آبی";
            case 6:
                mConnectDeviceImageView.setImageResource(R.drawable.ic_onepolwithoutback);
                return "کلید تک پل";
            case 7:
                mConnectDeviceImageView.setImageResource(R.drawable.ic_twopolwithoutback);
                return "کلید دو پل";
            case 8:
                mConnectDeviceImageView.setImageResource(R.drawable.ic_threepolwithoutback);
                return "کلید سه پل";
            case 9:
                mConnectDeviceImageView.setImageResource(R.drawable.ic_fourpolkeywithoutbackicon);
                return "کلید چهار پل";
            case 10:
                mConnectDeviceImageView.setImageResource(R.drawable.ic_camerawithoutback);
                return "دوربین";
            case 11:
                mConnectDeviceImageView.setImageResource(R.drawable.ic_parkindoorwithoutbackicon);
                return "درب پارکینگ";
            case 12:
                mConnectDeviceImageView.setImageResource(R.drawable.ic_motionsensorwithoutbackicon);
                return "سنسور حرکتی";
            case 13:
                mConnectDeviceImageView.setImageResource(R.drawable.ic_windowsensorwithoubackicon);
                return "سنسور پنجره";
            case 14:
                mConnectDeviceImageView.setImageResource(R.drawable.ic_smartplugwithoutback);
                return "پریز هوشمند";
            case 15:
                mConnectDeviceImageView.setImageResource(R.drawable.ic_curtainopenwithoutback);
                return "پرده برقی";
            case 16:
                mConnectDeviceImageView.setImageResource(R.drawable.ic_heattingwithoutback);
                return "سیستم گرمایشی";
            case 17:
                mConnectDeviceImageView.setImageResource(R.drawable.ic_lockbarghiwithoutback);
                return "قفل هوشمند";
            case 18:
                mConnectDeviceImageView.setImageResource(R.drawable.ic_module);
                return "مبدل رادیویی";
        }
        return "";
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        graphView = view;

    }

    /**
     * Emits a devices event with c_type 40, carrying the hub id in the user_id field and the model
     * name in data_val1.
     */
    private void sendCommand(String deviceModel, String hubId) {

        JSONObject object = new JSONObject();
        try {
            object.put("c_type", 40);
            object.put("user_id", hubId);
            object.put("data_val1", deviceModel);

            socket.emit("devices", object);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Emits registeruser with the current user id on the shared socket, calling connect first.
     */
    private void sendUserId() {
        JSONObject object = new JSONObject();
        try {

            object.put("user_id", App.getCurrentUserId());
            socket.connect();
            socket.emit("registeruser", object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void deviceRegister(String deviceId) {
        // This non-cancellable dialog covers the screen until the call below ends, in either
        // callback.
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("لطفا کمی صبر نمایید...");
        progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progressDialog.show();

        // Sends the user, hub, category, sub-category, label, display name, device id and
        // connection status. The display name joins the label and App's icon name with a space,
        // matching the text shown on screen.
        Call<ResponseBody> call = RestService.getInstance().getUserService().deviceAddedInServer(App.getUserMobile(),
                App.getCurrentUserId(),
                App.getHubId(),
                String.valueOf(App.getCatId()),
                String.valueOf(App.getSubCat()),
                subCatName(App.getSubCat()),
                subCatName(App.getSubCat()) + " " + App.getIconName(),
                deviceId,
                App.getConnectionStatus());


        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                progressDialog.dismiss();
                try {
                    ResponseBody body = response.body();
                    // string() consumes the body, so it is read once here. Success means the body
                    // contains the text success; a null body counts as failure.
                    if (body != null && body.string().contains("success")) {
                        mDeviceConnetiontBtn.setVisibility(View.VISIBLE);
                        mLoadingForConnect.setVisibility(View.GONE);
                        // On success the button is restored before the graph action moves to the
                        // hub screen.
                        Navigation.findNavController(graphView).navigate(R.id.action_connectionDeviceFragment_to_connectHubFragment);

                    } else {
                        mDeviceConnetiontBtn.setVisibility(View.VISIBLE);
                        mLoadingForConnect.setVisibility(View.GONE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mDeviceConnetiontBtn.setVisibility(View.VISIBLE);
                mLoadingForConnect.setVisibility(View.GONE);
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "ارتباط با سرور نا موفق بود!!! لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the connection opened in onCreate.
        socket.disconnect();

    }


}
