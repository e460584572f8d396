/*
 * Lists a client's hubs with a checkbox each and drives a second RecyclerView that shows the
 * devices of the chosen hub. Checking an id that starts with "HB" stores it as the client hub in
 * App and fetches its devices from the server. Unchecking that row empties the device list.
 * Checking an id that starts with "TR" stores the hub and empties the device list. Each row's
 * checked state lives in its item's selected flag, so rebinding after notifyDataSetChanged redraws
 * the boxes from the model. The checkboxes do not depend on each other, so several rows can stay
 * checked, and the device list shows whichever "HB" hub was fetched last.
 */
package com.lanrivio.lanrivio.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.List.DeviceGridListItem;
import com.lanrivio.lanrivio.List.HubIdListItem;
import com.lanrivio.lanrivio.R;
import com.lanrivio.lanrivio.RetrofitAPI.RestService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HubIdClientsRecyclerViewAdapter extends RecyclerView.Adapter<HubIdClientsRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<HubIdListItem> mData;
    private static RadioButton lastChecked;
    private static int lastCheckedPos;
    private RecyclerView mClientsHubIdRv;

    private RecyclerView mClientsDevicesRv;
    /**
     * A single list reused across fetches: it is cleared and refilled on each successful reply and
     * handed to the device adapter, which therefore shares it.
     */
    private List<DeviceGridListItem> lstDevices = new ArrayList<>();

    public HubIdClientsRecyclerViewAdapter(Context mContext, List<HubIdListItem> mData, RecyclerView mClientsHubIdRv,RecyclerView mClientsDevicesRv) {
        this.mContext = mContext;
        this.mData = mData;
        this.mClientsHubIdRv = mClientsHubIdRv;
        this.mClientsDevicesRv = mClientsDevicesRv;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_hub_id_clients, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        holder.mRowHubIdItem.setText(mData.get(position).getHubName());

        // A new listener is set on every bind, capturing that bind's position; the box shows the
        // row's own checked state, set before the listener so a recycled box fires no old listener.
        holder.mChoiceHubIdRow.setOnCheckedChangeListener(null);
        holder.mChoiceHubIdRow.setChecked(mData.get(position).isSelected());
        holder.mChoiceHubIdRow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is stored before anything else, so the notifyDataSetChanged below
                // redraws this box in its new state.
                mData.get(position).setSelected(isChecked);
                // Ids that start with neither prefix only record the selected flag.
                if (mData.get(position).getHubId().startsWith("HB")) {
                    if (holder.mChoiceHubIdRow.isChecked()) {
                        App.setClientHub(mData.get(position).getHubId());
                        // The fetch reads App.getClientHub, so setClientHub must run before it.
                        getAllDevicesFromServer();
                        notifyDataSetChanged();
                    } else {
                        lstDevices.clear();
                        mClientsDevicesRv.setAdapter(null);
                        notifyDataSetChanged();
                    }
                } else if (mData.get(position).getHubId().startsWith("TR")) {
                    if (holder.mChoiceHubIdRow.isChecked()) {
                        App.setClientHub(mData.get(position).getHubId());
                        lstDevices.clear();
                        mClientsDevicesRv.setAdapter(null);
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Shows a non-cancelable progress dialog and requests the devices for the user's mobile number
     * and the current client hub, passing 100 as the last argument. Both callbacks close the
     * dialog.
     */
    private void getAllDevicesFromServer() {
        String mobileNumberToServer = App.getUserMobile();
        ProgressDialog progress = new ProgressDialog(mContext);
        progress.setMessage("لطفا کمی صبر نمایید...");
        progress.setCancelable(false);
        progress.show();
        RestService restService = RestService.getInstance();
        restService.getUserService().getAllDevice(mobileNumberToServer, App.getClientHub(), 100).enqueue(new Callback<List<DeviceGridListItem>>() {
            @Override
            public void onResponse(Call<List<DeviceGridListItem>> call, Response<List<DeviceGridListItem>> response) {
                progress.cancel();
                // A successful reply with a null body changes nothing and shows no message,
                // because the else branch only handles unsuccessful replies.
                if (response.isSuccessful() && response.body() != null) {

                    lstDevices.clear();
                    lstDevices.addAll(response.body());

                    // Each successful fetch builds a new device adapter and layout manager and
                    // attaches them to the device list.
                    DevicesClientsRecyclerViewAdapter devicesAdapter = new DevicesClientsRecyclerViewAdapter(mContext, lstDevices,mClientsDevicesRv);
                    mClientsDevicesRv.setLayoutManager(new LinearLayoutManager(mContext));
                    mClientsDevicesRv.setAdapter(devicesAdapter);

                } else if (!response.isSuccessful()) {
                    Toast.makeText(mContext, "بازیابی انجام نشد. لطفا مجددا تلاش نمایید.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<DeviceGridListItem>> call, Throwable t) {
                // A network failure only closes the dialog and shows no message.
                progress.cancel();
            }
        });
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView mRowHubIdItem;
        AppCompatCheckBox mChoiceHubIdRow;

        private MyViewHolder(View itemView) {
            super(itemView);

            mRowHubIdItem = itemView.findViewById(R.id.rowHubIdItem);
            mChoiceHubIdRow = itemView.findViewById(R.id.choiceHubIdRow);

        }

    }


}
