/*
 * Lists the sensor events for the current user and hub, and lets the user delete all of them.
 * Loading starts when the view is created and fills the `RecyclerView` with a new adapter.
 * Deleting is two requests in a row: a log delete, then, only when that reply contains the success
 * marker, a request that clears sensor status. A full success restarts `MainActivity`. While a
 * request runs, a progress dialog that cannot be cancelled blocks the screen, and every callback
 * path closes it.
 */
package com.lanrivio.lanrivio.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrivio.lanrivio.Activities.MainActivity;
import com.lanrivio.lanrivio.Adapter.SensorSenseRecyclerViewAdapter;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.List.SensorSenseListItem;
import com.lanrivio.lanrivio.Network.UserService;
import com.lanrivio.lanrivio.R;
import com.lanrivio.lanrivio.RetrofitAPI.RestService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertStatusFragment extends Fragment {

    private RecyclerView mSensorRv;
    /**
     * Reused across loads; each successful response clears it and refills it, so it holds only the
     * latest result.
     */
    private List<SensorSenseListItem> lstSensorSense = new ArrayList<>();
    /**
     * `senseTedad` is handed to the adapter together with the list so the adapter can update it;
     * `nomore` is only looked up in init.
     */
    private TextView nomore,senseTedad;
    private ImageView delAllLogIcon;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alert_status, container, false);
        init(view);
        // Runs on every view creation, so returning to this screen fetches the list again.
        getAllSenseFromServer();


        delAllLogIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; only the positive button sends any request.
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getActivity().getResources().getString(R.string.areYouShureLogDel));
                builder.setPositiveButton(getActivity().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        deleteAllLogsFromServer();
                    }
                });
                builder.setNegativeButton(getActivity().getResources().getString(R.string.no), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the dialog without contacting the server.
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });

        return view;
    }

    private void init(View view) {
        mSensorRv = view.findViewById(R.id.sensorRv);
        nomore = view.findViewById(R.id.noMore);
        senseTedad = view.findViewById(R.id.senseTedad);
        delAllLogIcon = view.findViewById(R.id.delAllLogIcon);
    }

    private void getAllSenseFromServer() {
        ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage("لطفا کمی صبر نمایید...");
        // Not cancellable, so the screen stays blocked until one of the callbacks closes it.
        progress.setCancelable(false);
        progress.show();
        UserService userService = RestService.getInstance().getUserService();
        // Sends the stored user mobile and hub id from App along with the fixed value 100.
        Call<List<SensorSenseListItem>> callSense = userService.getAllSenseFromServer(App.getUserMobile(), App.getHubId(), 100);
        callSense.enqueue(new Callback<List<SensorSenseListItem>>() {
            @Override
            public void onResponse(Call<List<SensorSenseListItem>> call, Response<List<SensorSenseListItem>> response) {
                // A successful response with a null body only closes the progress dialog.
                if (response.isSuccessful() && response.body() != null) {
                    progress.cancel();
                    lstSensorSense.clear();
                    lstSensorSense.addAll(response.body());
                    // A new adapter is built for each response and bound to the refreshed list.
                    SensorSenseRecyclerViewAdapter senseAdapter = new SensorSenseRecyclerViewAdapter(getContext(), lstSensorSense,senseTedad);
                    mSensorRv.setLayoutManager(new LinearLayoutManager(getContext()));
                    mSensorRv.setAdapter(senseAdapter);
                } else if (!response.isSuccessful()) {
                    progress.cancel();
                    Toast.makeText(getActivity(), "بازیابی انجام نشد. لطفا مجددا تلاش نمایید.", Toast.LENGTH_SHORT).show();
                } else {
                    progress.cancel();
                }
            }

            @Override
            public void onFailure(Call<List<SensorSenseListItem>> call, Throwable t) {
                progress.cancel();
            }
        });

    }

    private void deleteAllLogsFromServer() {
        ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage("لطفا کمی صبر نمایید...");
        progress.setCancelable(false);
        progress.show();
        UserService userService = RestService.getInstance().getUserService();
        // Sends the same user and hub identifiers as the load request, but with the fixed value
        // 200.
        Call<ResponseBody> deleteAllLogs = userService.deleteAllSensLogFromServer(App.getUserMobile(), App.getHubId(), 200);
        deleteAllLogs.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progress.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // The body can be read only once, so it is read here and searched for the
                        // success marker. With the marker, the status-clear request follows;
                        // without it, or on a non-success status, nothing is shown to the user.
                        if (response.body().string().contains("deletealllogsuccessed")) {
                            setSensorAlertStatusClear();
                        }
                    } catch (IOException e) {
                        // A read error is only logged, so the user sees no message.
                        e.printStackTrace();
                    }
                    progress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(getActivity(), "حذف نا موفق بود", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setSensorAlertStatusClear() {
        // Second step of deletion, reached only after the log delete reported success; it sends
        // the value 100 with the same user and hub identifiers.
        Call<ResponseBody> setAllStatusFalse = RestService.getInstance().getUserService().setSensorStatusClearInServer(App.getUserMobile(), App.getHubId(), 100);
        setAllStatusFalse.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // the user may have left this screen before the reply
                if (getActivity() == null) return;
                try {
                    // A null body or a reply without the marker counts as failure and shows the
                    // failure toast.
                    if (response.body() != null && response.body().string().contains("setStatusSuccess")) {
                        // On success, the activity is replaced by a fresh `MainActivity`, which
                        // reloads from scratch.
                        Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                        getActivity().startActivity(mainIntent);
                        getActivity().finish();
                        Toast.makeText(getActivity(), "کلیه سوابق سنسور با موفقیت حذف گردید.!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "حذف سوابق سنسور موفقیت آمیز نبود!", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    // Reading the body can throw; that case is only logged, with no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Same guard as onResponse, since the toast needs a live activity.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "عملیات نا موفق!!! لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
