/*
 * Lists the user's devices for a scenario. On view creation it reads a scenario device id from the
 * arguments, finds its views, and fetches the devices through Retrofit under a blocking progress
 * dialog. A successful response refills a list field and installs a new adapter that receives that
 * id. An error status shows a toast, and a transport failure only closes the dialog. The confirm
 * button only shows a toast.
 */
package com.lanrivio.lanrivio.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrivio.lanrivio.Adapter.AllDevicesRecyclerViewAdapter;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.List.DeviceGridListItem;
import com.lanrivio.lanrivio.R;
import com.lanrivio.lanrivio.RetrofitAPI.RestService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceListFragment extends Fragment {

    private View view;
    private Button deviceListConfirmBtn;
    private RecyclerView deviceListRv;
    private int mSenarioDeviceId;
    /**
     * Cleared and refilled on each successful response, so the adapter always holds only the
     * latest result.
     */
    private List<DeviceGridListItem> lstSenarioDeviceItem = new ArrayList<>();
    private RadioGroup selectRadioWifiSenarioRadioGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_device_list, container, false);

        // Without arguments, or without that key, mSenarioDeviceId stays 0, because getInt also
        // returns 0 for a missing key.
        if (getArguments() != null) {
            mSenarioDeviceId = getArguments().getInt("deviceListSenarioId");
        }

        // init must run before the listener is set because it assigns deviceListConfirmBtn. In the
        // reverse order, setOnClickListener would throw a NullPointerException.
        init(view);

        deviceListConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(getActivity(), "تایید", Toast.LENGTH_SHORT).show();
            }
        });

        return view;
    }

    private void init(View view) {

        deviceListRv = view.findViewById(R.id.deviceListRv);
        deviceListConfirmBtn = view.findViewById(R.id.deviceListConfirmBtn);

        // Requests the device list with selectRadioWifiDevices 100, passed unchanged to the service.
        getAllDevices(100);

    }

    private void getAllDevices(int selectRadioWifiDevices) {

        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage("لطفا کمی صبر نمایید...");
        // The dialog cannot be dismissed by the user. It closes only through cancel in onResponse
        // or onFailure, and Retrofit always calls exactly one of them.
        progress.setCancelable(false);
        progress.show();

        // enqueue is asynchronous. On Android, Retrofit delivers the callback on the main thread,
        // so the views below can be touched directly.
        RestService.getInstance().getUserService().getAllDevice(App.getUserMobile(), App.getHubId(), selectRadioWifiDevices)
        .enqueue(new Callback<List<DeviceGridListItem>>() {
            @Override
            public void onResponse(Call<List<DeviceGridListItem>> call, Response<List<DeviceGridListItem>> response) {

                progress.cancel();

                if (response.isSuccessful() && response.body() != null) {

                    lstSenarioDeviceItem.clear();
                    lstSenarioDeviceItem.addAll(response.body());

                    // A new adapter is built on each success and replaces the previous one.
                    AllDevicesRecyclerViewAdapter adapter = new AllDevicesRecyclerViewAdapter(getContext(), lstSenarioDeviceItem, mSenarioDeviceId);

                    deviceListRv.setLayoutManager(new LinearLayoutManager(getContext()));
                    deviceListRv.setAdapter(adapter);

                } else if (!response.isSuccessful()) {
                    Toast.makeText(getActivity(), "بازیابی انجام نشد. لطفا مجددا تلاش نمایید.", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<List<DeviceGridListItem>> call, Throwable t) {
                // Network errors and body conversion failures end here, and the user sees no
                // message.
                progress.cancel();
            }
        });
    }
}
