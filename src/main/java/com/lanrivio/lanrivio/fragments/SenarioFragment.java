/*
 * Shows the devices assigned to one scenario, whose number arrives as the "senarioDeviceId"
 * argument. When the view is created, it fetches that scenario's devices from the server and shows
 * them through a SenarioRecyclerViewAdapter, or shows an empty-state layout if there are none. The
 * add button opens the device list and passes the scenario number along. The delete icon asks for
 * confirmation, then makes a server call that removes every device from the scenario. The root
 * view saved in onViewCreated is used for navigation and is also given to the adapter.
 */
package com.lanrivio.lanrivio.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrivio.lanrivio.Adapter.SenarioRecyclerViewAdapter;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.List.DeviceGridListItem;
import com.lanrivio.lanrivio.R;
import com.lanrivio.lanrivio.RetrofitAPI.Application;
import com.lanrivio.lanrivio.RetrofitAPI.RestService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SenarioFragment extends Fragment {

    private View graphView;
    private Bundle bundle;
    /**
     * Scenario number read from the arguments. It stays 0 when there are no arguments, and getInt
     * also returns 0 when the key is missing. It is the filter for fetching, the target of
     * delete-all, and the value passed on to the device list.
     */
    private int mSenarioStatus;
    private TextView senarioTedad;
    private ImageView delAllSenarioItem;
    private Button addMoreSenarioDeviceBtn;
    private RecyclerView mSenarioRv;
    private RelativeLayout noMoreSenarioDevicesLayout;
    private LinearLayout deleteAllSnarioLayout;
    /**
     * One list instance for the whole life of the fragment. Each fetch clears and refills it in
     * place, and this same object is given to the adapter.
     */
    private List<DeviceGridListItem> lstSenarioDeviceItem = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_senario, container, false);
        // A single bundle reused for every navigation from the add button; each click overwrites
        // its "deviceListSenarioId" entry.
        bundle = new Bundle();
        if (getArguments() != null) {
            mSenarioStatus = getArguments().getInt("senarioDeviceId");
        }
        init(view);
        getAllSenarioFromServer(mSenarioStatus);
        addMoreSenarioDeviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putInt("deviceListSenarioId", mSenarioStatus);
                // graphView is set only in onViewCreated, which runs after onCreateView returns,
                // so it is ready by the time a click can happen.
                Navigation.findNavController(graphView).navigate(R.id.action_senarioFragment_to_deviceListFragment, bundle);
            }
        });
        delAllSenarioItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getActivity().getResources().getString(R.string.areYouShureLogDel));
                builder.setPositiveButton(getActivity().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog's view is passed on so the result messages can take their
                        // context from it.
                        deleteAllSenarioDevices(mSenarioStatus,view);
                    }
                });
                builder.setNegativeButton(getActivity().getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        return view;
    }

    /**
     * Finds the views that the fetch and delete callbacks show and hide; it must run before
     * getAllSenarioFromServer.
     */
    private void init(View view) {
        mSenarioRv = view.findViewById(R.id.senarioRv);
        senarioTedad = view.findViewById(R.id.senarioDeviceTedad);
        delAllSenarioItem = view.findViewById(R.id.delAllSenarioItem);
        noMoreSenarioDevicesLayout = view.findViewById(R.id.noMoreSenarioDevicesLayout);
        addMoreSenarioDeviceBtn = view.findViewById(R.id.addMoreSenarioDeviceBtn);
        deleteAllSnarioLayout = view.findViewById(R.id.deleteAllSnarioLayout);
    }

    /**
     * The parameter is the scenario number this fragment receives as senarioDeviceId. It goes to
     * the server as the filter and to the adapter unchanged.
     */
    private void getAllSenarioFromServer(final int senarioStatus) {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage("لطفا کمی صبر نمایید...");
        progress.setCancelable(false);
        // The user cannot dismiss this dialog; only onResponse or onFailure closes it, so the
        // screen stays blocked until the call ends.
        progress.show();
        RestService.getInstance().getUserService().getdevicesenarioapi(App.getUserMobile(),
                App.getHubId(),
                senarioStatus).enqueue(new Callback<List<DeviceGridListItem>>() {
            @Override
            public void onResponse(Call<List<DeviceGridListItem>> call, Response<List<DeviceGridListItem>> response) {
                progress.cancel();
                // A successful response with a null body matches neither branch, so the views stay
                // as they were.
                if (response.isSuccessful() && response.body() != null) {
                    lstSenarioDeviceItem.clear();
                    lstSenarioDeviceItem.addAll(response.body());
                    // With zero devices, the list and the delete-all control are hidden and the
                    // empty-state layout is shown; otherwise the reverse.
                    if (lstSenarioDeviceItem.size() == 0) {
                        noMoreSenarioDevicesLayout.setVisibility(View.VISIBLE);
                        deleteAllSnarioLayout.setVisibility(View.GONE);
                        mSenarioRv.setVisibility(View.GONE);
                    } else {
                        noMoreSenarioDevicesLayout.setVisibility(View.GONE);
                        deleteAllSnarioLayout.setVisibility(View.VISIBLE);
                        mSenarioRv.setVisibility(View.VISIBLE);
                        // A new adapter is built on every non-empty fetch. It receives the list,
                        // the count label, both layouts and the root view, so it can change them
                        // directly.
                        SenarioRecyclerViewAdapter senarioRecyclerViewAdapter = new SenarioRecyclerViewAdapter(getContext(),
                                lstSenarioDeviceItem,
                                senarioTedad,
                                senarioStatus,
                                noMoreSenarioDevicesLayout,
                                deleteAllSnarioLayout,
                                mSenarioRv,
                                graphView);
                        mSenarioRv.setLayoutManager(new LinearLayoutManager(getContext()));
                        mSenarioRv.setAdapter(senarioRecyclerViewAdapter);
                    }
                } else if (!response.isSuccessful()) {
                    Toast.makeText(getActivity(), "بازیابی انجام نشد. لطفا مجددا تلاش نمایید.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<DeviceGridListItem>> call, Throwable t) {
                // A network failure only closes the dialog and shows no message, unlike the
                // non-2xx branch above.
                progress.cancel();
            }
        });
    }

    /**
     * Sends the delete-all request for the scenario. It calls the update endpoint with zeroed
     * device fields, the scenario number and the value 300, and the reply text decides what the
     * user sees.
     */
    private void deleteAllSenarioDevices(int senarioStatus, View v) {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage("لطفا کمی صبر نمایید...");
        progress.setCancelable(false);
        progress.show();
        RestService.getInstance().getUserService().updatesenariodeviceapi(App.getUserMobile(),
                App.getHubId(),
                0,
                0,
                "0",
                "0",
                "0",
                senarioStatus,
                300).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progress.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // string() reads the whole body once. A reply containing
                        // "alldeletesuccess" swaps the list for the empty-state layout; any other
                        // body shows the nodelete snackbar.
                        if (response.body().string().contains("alldeletesuccess")) {
                            noMoreSenarioDevicesLayout.setVisibility(View.VISIBLE);
                            deleteAllSnarioLayout.setVisibility(View.GONE);
                            mSenarioRv.setVisibility(View.GONE);
                            Toast.makeText(v.getContext(), "کلیه دستگاه ها از این سناریو حذف شدند!", Toast.LENGTH_SHORT).show();
                        } else {
                            Application.ShowSnackBar(v, v.getContext().getString(R.string.nodelete), 0);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (!response.isSuccessful()) {
                    Toast.makeText(v.getContext(), "بازیابی انجام نشد. لطفا مجددا تلاش نمایید.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(v.getContext(), "ارتباط نا موفق بود. لطفا اینترنت خود را بررسی نمایید", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Root view saved for Navigation.findNavController and for the adapter built after a
        // fetch.
        graphView = view;
    }
}
