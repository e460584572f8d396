/*
 * Shows the devices of one category as a grid: each cell shows the device name and an icon chosen
 * by its sub-category name, and a tap opens the matching control screen through the navigation
 * graph, then closes the hosting dialog. A long press lets an admin confirm a delete, which goes
 * to the server through Retrofit. If the server reports success, the socket is connected, a
 * registration event and a delete event are emitted, and the row is removed from the list. When
 * the list becomes empty, the category's main layout is hidden and the dialog is closed. One
 * socket client is built in the constructor and shared by both emit helpers.
 */
package com.lanrivio.lanrivio.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.List.DeviceGridListItem;
import com.lanrivio.lanrivio.R;
import com.lanrivio.lanrivio.RetrofitAPI.RestService;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds DeviceGridListItem rows to cells and deletes them from the server. The list passed in, the
 * dialog, the navigation view and the five category layouts belong to the caller; this adapter
 * only reads them, changes their visibility, or removes items from the list.
 */
public class DeviceAddedGridRecyclerViewAdapter extends RecyclerView.Adapter<DeviceAddedGridRecyclerViewAdapter.MyViewHolder> {

    /**
     * The dialog that holds this grid. It is dismissed after every tap that navigates, and after a
     * delete that empties the list.
     */
    private AlertDialog mDialog;
    /**
     * Passed to Navigation.findNavController. It must sit inside a navigation host, or that lookup
     * throws IllegalStateException when a cell is tapped.
     */
    private View graphView;
    private Context context;
    /**
     * Holds the same list object the caller passed in, so each remove after a delete also shrinks
     * the caller's list.
     */
    private List<DeviceGridListItem> lstDevice;
    private Socket socket;
    /**
     * One Bundle is reused by every tap listener. Each tap overwrites "deviceId", and the light
     * switch taps also overwrite "pol". Keys written by earlier taps stay in it.
     */
    private Bundle bundle;

    /**
     * Only one of these five layouts is hidden, the one picked by catIdInt, and only when the last
     * device is deleted.
     */
    private RelativeLayout mVideoMainLayout;
    private RelativeLayout mAirMainLayout;
    private RelativeLayout mLightMainLayout;
    private RelativeLayout mSecurityMainLayout;
    private RelativeLayout mAnotherMainLayout;
    /**
     * Selects the layout to hide: 1 video, 2 air, 3 light, 4 security, 5 another. Any other value
     * hides none of them.
     */
    private int catIdInt;


    /**
     * Stores the caller's objects and builds the socket client. It does not connect it;
     * deleteDeviceFromServer connects it after a successful delete.
     */
    public DeviceAddedGridRecyclerViewAdapter(Context context, List<DeviceGridListItem> lstDevice, AlertDialog mDialog, View graphView, RelativeLayout mVideoMainLayout, RelativeLayout mAirMainLayout, RelativeLayout mLightMainLayout, RelativeLayout mSecurityMainLayout, RelativeLayout mAnotherMainLayout, int catIdInt) {
        this.lstDevice = lstDevice;
        this.mDialog = mDialog;
        this.graphView = graphView;
        this.context = context;

        this.mVideoMainLayout = mVideoMainLayout;
        this.mAirMainLayout = mAirMainLayout;
        this.mLightMainLayout = mLightMainLayout;
        this.mSecurityMainLayout = mSecurityMainLayout;
        this.mAnotherMainLayout = mAnotherMainLayout;

        this.catIdInt = catIdInt;

        // Created once here and shared by every listener bound later, instead of one per tap.
        bundle = new Bundle();

        SSLContext mySSLContext = null;
        // A failed lookup is only printed, so mySSLContext stays null when init is called below.
        try {
            mySSLContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // null managers: use the platform's default certificate validation
            mySSLContext.init(null, null, null);
        } catch (KeyManagementException e) {
            e.printStackTrace();

        }
        // Uses the same host name check as platform HttpsURLConnection, so the socket verifies
        // server names the way default HTTPS calls do.
        HostnameVerifier myHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        // These options pass the TLS context and the verifier to the socket.io client when
        // IO.socket builds it below.
        IO.Options opts = new IO.Options();
        opts.sslContext = mySSLContext;
        opts.hostnameVerifier = myHostnameVerifier;

        try {
            // IO.socket only builds the client; it is connected after a successful delete. If the
            // URI fails to parse, socket stays null and any later emit from this adapter throws.
            socket = IO.socket("https://app-server.example:3000", opts);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the parent's context, so the cell picks up the theme of the RecyclerView that hosts
        // it.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        View view = inflater.inflate(R.layout.item_addeddevice_icon , parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.mDeviceAddedTv.setText(lstDevice.get(position).getName());
        holder.mDeviceAddedTv.setSelected(true);
        // A null sub-category name makes the string switch below throw NullPointerException,
        // because a switch on a String calls hashCode on it.
        String nameSubCat = lstDevice.get(position).getNameSubCat();
        // The dispatch is by exact string match on the sub-category name. A name that matches no
        // case gets no icon and no click target from this switch. The case that sets only an icon
        // also sets no click listener. Both are cleared first, so a recycled holder keeps neither
        // from the device it showed before.
        holder.mDeviceAddedIvImage.setImageDrawable(null);
        holder.itemView.setOnClickListener(null);
        switch (nameSubCat) {
            // The listener captures the bind-time position and reads the device id from lstDevice
            // only when tapped. The id therefore comes from whatever item sits at that index at
            // tap time.
            case "پرده برقی":
                holder.mDeviceAddedIvImage.setImageResource(R.drawable.ic_curtainopenblack);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String deviceId = lstDevice.get(position).getDeviceId();
                        // Overwrites the shared bundle's "deviceId" key before navigating, so the
                        // destination gets the id of the cell just tapped.
                        bundle.putString("deviceId", deviceId);
                        Navigation.findNavController(graphView).navigate(R.id.action_deviceAddedFragment_to_pardehbarghiFragment, bundle);
                        // The dialog is dismissed after navigate has been called, so the
                        // navigation call runs while the grid is still showing.
                        mDialog.dismiss();
                    }
                });
                break;
            case "فن کوئل":
                holder.mDeviceAddedIvImage.setImageResource(R.drawable.ic_fancoelwithoutbackiconblack);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String deviceId = lstDevice.get(position).getDeviceId();
                        bundle.putString("deviceId", deviceId);
                        Navigation.findNavController(graphView).navigate(R.id.action_deviceAddedFragment_to_displayAirConditionFragment, bundle);
                        mDialog.dismiss();
                    }
                });
                break;
            // The four light switch cases open the same light control destination. They differ
            // only in icon and in the "pol" value they write: 1, 2, 3 or 4.
            case "کلید تک پل":
                holder.mDeviceAddedIvImage.setImageResource(R.drawable.ic_onepolwithoutbackblack);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String deviceId = lstDevice.get(position).getDeviceId();
                        // Stores the device name in App before navigating, so it is set by the
                        // time the light screen opens.
                        App.setKeyName(lstDevice.get(position).getName());
                        bundle.putString("deviceId", deviceId);
                        // Written into the shared bundle next to deviceId. A later tap on a
                        // non-switch cell leaves this value in the bundle.
                        bundle.putInt("pol", 1);
                        Navigation.findNavController(graphView).navigate(R.id.action_deviceAddedFragment_to_lightControlFragment, bundle);
                        mDialog.dismiss();

                    }
                });

                break;
            case "کلید دو پل":
                // Same flow as the single switch case, with pol set to 2.
                holder.mDeviceAddedIvImage.setImageResource(R.drawable.ic_twopolwithoutbackblack);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String deviceId = lstDevice.get(position).getDeviceId();
                        App.setKeyName(lstDevice.get(position).getName());

                        bundle.putString("deviceId", deviceId);
                        bundle.putInt("pol", 2);
                        Navigation.findNavController(graphView).navigate(R.id.action_deviceAddedFragment_to_lightControlFragment, bundle);
                        mDialog.dismiss();

                    }
                });
                break;
            case "کلید سه پل":
                // Same flow, with pol set to 3.
                holder.mDeviceAddedIvImage.setImageResource(R.drawable.ic_threepolwithoutbackblack);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String deviceId = lstDevice.get(position).getDeviceId();
                        App.setKeyName(lstDevice.get(position).getName());

                        bundle.putString("deviceId", deviceId);
                        bundle.putInt("pol", 3);
                        Navigation.findNavController(graphView).navigate(R.id.action_deviceAddedFragment_to_lightControlFragment, bundle);
                        mDialog.dismiss();

                    }
                });

                break;
            case "کلید چهار پل":
                // Same flow, with pol set to 4.
                holder.mDeviceAddedIvImage.setImageResource(R.drawable.ic_fourpolkeywithoutbackiconblack);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String deviceId = lstDevice.get(position).getDeviceId();
                        App.setKeyName(lstDevice.get(position).getName());

                        bundle.putString("deviceId", deviceId);
                        bundle.putInt("pol", 4);
                        Navigation.findNavController(graphView).navigate(R.id.action_deviceAddedFragment_to_lightControlFragment, bundle);
                        mDialog.dismiss();

                    }
                });
                break;
            case "دوربین":
                // Opens the camera control destination with only deviceId written.
                holder.mDeviceAddedIvImage.setImageResource(R.drawable.ic_camerawithoutbackblack);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String deviceId = lstDevice.get(position).getDeviceId();
                        bundle.putString("deviceId", deviceId);
                        Navigation.findNavController(graphView).navigate(R.id.action_deviceAddedFragment_to_cameraControlFragment, bundle);
                        mDialog.dismiss();
                    }
                });
                break;
            case "سنسور حرکتی":
                // Opens the sensor control destination.
                holder.mDeviceAddedIvImage.setImageResource(R.drawable.ic_motionsensorwithoutbackiconblack);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String deviceId = lstDevice.get(position).getDeviceId();
                        bundle.putString("deviceId", deviceId);
                        Navigation.findNavController(graphView).navigate(R.id.action_deviceAddedFragment_to_sensorControlFragment, bundle);
                        mDialog.dismiss();
                    }
                });
                break;
            // The only case that sets an icon and no listener, so a tap on this cell does nothing,
            // because the listener was cleared above.
            case "سنسور پنجره":
                holder.mDeviceAddedIvImage.setImageResource(R.drawable.ic_windowsensorwithoubackiconblack);
                break;
            // This case, the one for a digital receiver below and the television case all navigate
            // to the remote control destination. Only deviceId is written for each of them.
            case "صوتی و تصویری":
                holder.mDeviceAddedIvImage.setImageResource(R.drawable.ic_voicevideowithoutbackiconblack);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String deviceId = lstDevice.get(position).getDeviceId();
                        bundle.putString("deviceId", deviceId);
                        Navigation.findNavController(graphView).navigate(R.id.action_deviceAddedFragment_to_remoteControlFragment, bundle);
                        mDialog.dismiss();
                    }
                });
                break;
            case "درب پارکینگ":
                holder.mDeviceAddedIvImage.setImageResource(R.drawable.ic_parkindoorwithoutbackiconblack);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String deviceId = lstDevice.get(position).getDeviceId();
                        bundle.putString("deviceId", deviceId);
                        Navigation.findNavController(graphView).navigate(R.id.action_deviceAddedFragment_to_parkingControlFragment, bundle);
                        mDialog.dismiss();
                    }
                });
                break;
            case "گیرنده دیجیتال":
                holder.mDeviceAddedIvImage.setImageResource(R.drawable.ic_recieverwithoutbackiconblack);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String deviceId = lstDevice.get(position).getDeviceId();
                        bundle.putString("deviceId", deviceId);
                        Navigation.findNavController(graphView).navigate(R.id.action_deviceAddedFragment_to_remoteControlFragment, bundle);
                        mDialog.dismiss();

                    }
                });
                break;
            case "کولر آبی":
                // Opens the cooler destination; the heating case below opens its own destination
                // the same way.
                holder.mDeviceAddedIvImage.setImageResource(R.drawable.ic_coolerwithoutbackblack);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String deviceId = lstDevice.get(position).getDeviceId();
                        bundle.putString("deviceId", deviceId);
                        Navigation.findNavController(graphView).navigate(R.id.action_deviceAddedFragment_to_displayCoolerFragment, bundle);
                        mDialog.dismiss();
                    }
                });
                break;
            case "سیستم گرمایشی":
                holder.mDeviceAddedIvImage.setImageResource(R.drawable.ic_heattingwithoutbackblack);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String deviceId = lstDevice.get(position).getDeviceId();
                        bundle.putString("deviceId", deviceId);
                        Navigation.findNavController(graphView).navigate(R.id.action_deviceAddedFragment_to_displayHittingFragment, bundle);
                        mDialog.dismiss();
                    }
                });
                break;
            case "تلویزیون":
                holder.mDeviceAddedIvImage.setImageResource(R.drawable.ic_tviconblack);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String deviceId = lstDevice.get(position).getDeviceId();
                        bundle.putString("deviceId", deviceId);
                        Navigation.findNavController(graphView).navigate(R.id.action_deviceAddedFragment_to_remoteControlFragment, bundle);
                        mDialog.dismiss();
                    }
                });
                break;
            case "قفل هوشمند":
                // Opens the smart lock destination with only deviceId written.
                holder.mDeviceAddedIvImage.setImageResource(R.drawable.ic_lockbarghiblack);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String deviceId = lstDevice.get(position).getDeviceId();
                        bundle.putString("deviceId", deviceId);
                        Navigation.findNavController(graphView).navigate(R.id.action_deviceAddedFragment_to_smartDoorLockFragment, bundle);
                        mDialog.dismiss();
                    }
                });
                break;
            case "پریز هوشمند":
                // Opens the smart plug destination; this is the last case, and no default branch
                // follows.
                holder.mDeviceAddedIvImage.setImageResource(R.drawable.ic_smartplugwithoutbackblack);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String deviceId = lstDevice.get(position).getDeviceId();
                        bundle.putString("deviceId", deviceId);
                        Navigation.findNavController(graphView).navigate(R.id.action_deviceAddedFragment_to_smartPlugFragment, bundle);
                        mDialog.dismiss();

                    }
                });
                break;
        }

        // Set on every cell whatever its sub-category, so even cells with no icon or tap target
        // can start a delete.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Admins get a confirmation dialog and clients a toast; both consume the event
                // (true), so the row's click does not follow. A user who is neither falls through
                // to false with no feedback.
                if (App.isAdminLogin()) {
                    // The dialog is built from the adapter's context, not the parent's. That
                    // context must be able to show an appcompat AlertDialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(context.getResources().getString(R.string.areYouShure));
                    builder.setPositiveButton(context.getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The id is read again when Yes is pressed, using the position
                                    // captured when this holder was last bound.
                                    final String deviceId = lstDevice.get(position).getDeviceId();
                                    // Arguments are the user mobile, the user id, the hub
                                    // id, the device id, request type 10 and the row index used
                                    // for local removal.
                                    deleteDeviceFromServer(App.getUserMobile(), App.getCurrentUserId(), App.getHubId(), deviceId, 10, position);

                                }
                            });
                    // Cancelling only closes the confirmation dialog; no request is sent.
                    builder.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                    return true;

                } else if (App.isClientLogin()) {
                    // Shown for client logins, so those users get feedback instead of a silent
                    // long press.
                    Toast.makeText(context, "شما مجاز به انجام این عملیات نیستید!!!", Toast.LENGTH_SHORT).show();
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reflects removals right away, because deletes remove items from this same list before
        // notifying.
        return lstDevice.size();
    }

    /**
     * Looks up the cell's views once per inflated item, so binding only reassigns their contents.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView mDeviceAddedTv;
        ImageView mDeviceAddedIvImage;
        LinearLayout mDeviceAddedItemLayout;

        MyViewHolder(View itemView) {
            super(itemView);

            mDeviceAddedIvImage = itemView.findViewById(R.id.deviceAddedIvImage);
            mDeviceAddedTv = itemView.findViewById(R.id.deviceAddedTv);
            mDeviceAddedItemLayout = itemView.findViewById(R.id.deviceAddedItemLayout);
        }
    }


    /**
     * Emits one "devices" event. Its JSON object holds c_type 41, the hub id under user_id, and
     * the device id under data_val1. It is called only after the server has confirmed the delete.
     */
    private void sendDeleteCommand(String DeviceId) {

        JSONObject inputObj = new JSONObject();
        try {
            inputObj.put("c_type", 41);
            inputObj.put("user_id", App.getHubId());

            inputObj.put("data_val1", DeviceId);
            // socket is assumed to have been built in the constructor; if building it failed, this
            // emit throws NullPointerException.
            socket.emit("devices", inputObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Registers the current user on the socket with the user id. It is called just before
     * sendDeleteCommand on a successful delete.
     */
    private void sendUserId() {

        JSONObject inputObj = new JSONObject();
        try {

            inputObj.put("user_id", App.getCurrentUserId());
            socket.emit("registeruser", inputObj);


        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    /**
     * Shows a modal progress dialog, then sends the delete through Retrofit without blocking the
     * caller. The Retrofit callbacks run on the Android main thread, so they change views and the
     * list directly.
     */
    private void deleteDeviceFromServer(String userMobile, String mUserId, String mHubId, final String mDeviceId, int requestType, final int position) {
        ProgressDialog progress = new ProgressDialog(context);

        progress.setMessage("لطفا کمی صبر نمایید...");
        // Not cancelable, so the user cannot dismiss it while the request is running; each
        // callback path closes it.
        progress.setCancelable(false);

        progress.show();
        // requestType and the other arguments are passed straight through to the REST service;
        // this method adds no validation.
        Call<ResponseBody> call = RestService.getInstance().getUserService().deleteDeviceFromServer(userMobile, mUserId, mHubId, mDeviceId, requestType);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Closed at once, so a non-2xx status or a null body ends with only the spinner
                // closed and no toast.
                progress.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // A ResponseBody can be read only once, so the string is read once and
                        // tested here. Success means the text contains the marker, whatever else
                        // the body holds.
                        if (response.body().string().contains("deletedevicesuccessed")) {
                            // The order is connect, register the user, then send the delete, so
                            // the delete event follows the registration on the same socket.
                            socket.connect();
                            sendUserId();
                            sendDeleteCommand(mDeviceId);
                            // The position comes from the long-pressed cell. The remove must come
                            // before the notify calls, so the adapter's count matches the list
                            // when RecyclerView asks again.
                            lstDevice.remove(position);
                            notifyItemRemoved(position);
                            // Rebinds every cell after the remove. Listeners in the remaining
                            // cells captured their old positions; the rebind gives them the
                            // shifted indexes. Example: after deleting index 1 of 3, the old index
                            // 2 is rebound as index 1.
                            notifyDataSetChanged();
                            // Only the delete of the last item hides a layout. Example: with
                            // catIdInt 3, deleting the only light device hides mLightMainLayout
                            // and closes the dialog.
                            if (lstDevice.size() == 0) {
                                switch (catIdInt){
                                    case 1:
                                        mVideoMainLayout.setVisibility(View.GONE);
                                        break;
                                    case 2:
                                        mAirMainLayout.setVisibility(View.GONE);
                                        break;
                                    case 3:
                                        mLightMainLayout.setVisibility(View.GONE);
                                        break;
                                    case 4:
                                        mSecurityMainLayout.setVisibility(View.GONE);
                                        break;
                                    case 5:
                                        mAnotherMainLayout.setVisibility(View.GONE);
                                        break;
                                }
                                // With no devices left, the empty grid dialog is closed as well.
                                mDialog.dismiss();
                            }
                            Toast.makeText(context, "پاک شد!", Toast.LENGTH_SHORT).show();
                        } else {
                            // The server answered with a 2xx body that lacks the marker; nothing
                            // is removed locally and the socket stays unconnected.
                            Toast.makeText(context, "حذف موفقیت آمیز نبود!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        // If reading the body fails, the exception is only printed; no toast is
                        // shown, and the list stays as it was.
                        e.printStackTrace();
                    }
                    // Called again after a success or a mismatch; the spinner was already
                    // dismissed on entry to onResponse.
                    progress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Runs when the request could not be completed, such as a network error; the list
                // and the socket are left untouched.
                progress.dismiss();
                Toast.makeText(context, "حذف نا موفق بود", Toast.LENGTH_SHORT).show();
            }

        });

    }


}
