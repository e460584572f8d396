/*
 * Shows a form for editing one sub-user ("client") of the signed-in account and sends the result
 * to the server. Values passed in the fragment arguments fill the username, password and four
 * permission check boxes. Each box change is mirrored into static 0/1 flags held in App, and the
 * save button reads those flags back, along with the stored credentials, for one add-or-update
 * REST call. In parallel, the account's hub list is fetched and handed to an adapter that drives
 * both lists on screen. App therefore acts as shared state between the check-box listener and the
 * save request.
 */
package com.lanrivio.lanrivio.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.lanrivio.lanrivio.Adapter.HubIdClientsRecyclerViewAdapter;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.List.HubIdListItem;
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

public class EditClientsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Each box has this fragment as its listener. Checking it, whether by the user or in code,
     * updates the matching App flag.
     */
    private AppCompatCheckBox isMainClientCheckBox, canAddRemoveHubsCheckBox, canAddRemoveDevicesCheckBox, canSeeSecurityLogsCheckBox;

    private RecyclerView clientsHubsRv;
    private RecyclerView clientsDevicesRv;

    /**
     * Reused across responses. It is cleared and refilled rather than replaced, so the adapter
     * built from it holds the same list instance.
     */
    private List<HubIdListItem> lstHubId = new ArrayList<>();
    private TextView clientsNoHubsText,clientsNoDevicesText;

    private EditText clientUserNameEt, clientPasswordEt;
    private AppCompatButton editClientsSabtBtn;
    /**
     * Values read from the arguments. A missing key gives 0, and the permission fields are
     * compared against 1 and 0.
     */
    private int idClient,isAdmin,isHub,isDevice,isSecurity,status;
    /**
     * A missing key gives the string "0", which onCreateView treats as "no value" for the username
     * and password. If there are no arguments at all, these fields stay null.
     */
    private String mobileNo,userName,password,create_date;

    public EditClientsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_edit_clients, container, false);
        // The views and their listeners must exist before the restore below. The programmatic
        // setChecked calls rely on those listeners to write the App flags.
        init(root);
        // This call is asynchronous and its result arrives later. It does not depend on the
        // arguments read below.
        getHubId();

        if (getArguments() != null) {
            idClient=getArguments().getInt("id",0);
            isAdmin=getArguments().getInt("isAdmin",0);
            isHub=getArguments().getInt("isHub",0);
            isDevice=getArguments().getInt("isDevice",0);
            isSecurity=getArguments().getInt("isSecurity",0);
            status=getArguments().getInt("status",0);
            mobileNo=getArguments().getString("mobileNo","0") ;
            userName=getArguments().getString("userName","0");
            password=getArguments().getString("password","0") ;
            create_date=getArguments().getString("create_date","0") ;
        }

        if (userName != null && !userName.equals("0")){
            clientUserNameEt.setText(userName);
        }

        if (password != null && !password.equals("0")){
            clientPasswordEt.setText(password);
        }
        // Flags an earlier client left in App are cleared first, since a box left unchecked never
        // calls the listener.
        App.setClientIsAdminChecked(0);
        App.setClientIsHubChecked(0);
        App.setClientIsDeviceChecked(0);
        App.setClientIsSecurityChecked(0);
        // Checking the main box fires its own listener branch, which also checks the other three
        // boxes and sets all four flags to 1.
        if (isAdmin==1){
            isMainClientCheckBox.setChecked(true);
            canAddRemoveHubsCheckBox.setChecked(true);
            canAddRemoveDevicesCheckBox.setChecked(true);
            canSeeSecurityLogsCheckBox.setChecked(true);
        }
        // The individual permissions are only restored for non-admin clients. For example,
        // isAdmin=0, isHub=1, isDevice=0 and isSecurity=0 checks only the hubs box, so only the
        // hub flag becomes 1. The others keep the 0 set just above.
        if (isAdmin==0 && isHub==1){
            canAddRemoveHubsCheckBox.setChecked(true);
        }
        if (isAdmin==0 && isDevice==1){
            canAddRemoveDevicesCheckBox.setChecked(true);
        }
        if (isAdmin==0 && isSecurity==1){
            canSeeSecurityLogsCheckBox.setChecked(true);
        }

        // Both fields need at least three characters, so "ab" is rejected with a snackbar. The
        // typed values replace the argument values and are stored in App, because the request
        // reads its credentials from there.
        editClientsSabtBtn.setOnClickListener(v -> {
            if (clientUserNameEt.getText().length()>2 && clientPasswordEt.getText().length()>2){
                // add or update client
                userName=clientUserNameEt.getText().toString();
                password=clientPasswordEt.getText().toString();
                App.setClientUserMobile(userName);
                App.setClientPassword(password);
                updateClientHubId();

            }else Application.ShowSnackBar(v,"لطفا فیلدها را بصورت صحیح پرنمایید",Snackbar.LENGTH_SHORT);
        });
        return root;
    }

    private void init(View root) {
        clientUserNameEt=root.findViewById(R.id.clientUserNameEt);
        clientPasswordEt=root.findViewById(R.id.clientPasswordEt);

        isMainClientCheckBox=root.findViewById(R.id.isMainClientCheckBox);
        isMainClientCheckBox.setOnCheckedChangeListener(this);
        canAddRemoveHubsCheckBox=root.findViewById(R.id.canAddRemoveHubsCheckBox);
        canAddRemoveHubsCheckBox.setOnCheckedChangeListener(this);
        canAddRemoveDevicesCheckBox=root.findViewById(R.id.canAddRemoveDevicesCheckBox);
        canAddRemoveDevicesCheckBox.setOnCheckedChangeListener(this);
        canSeeSecurityLogsCheckBox=root.findViewById(R.id.canSeeSecurityLogsCheckBox);
        canSeeSecurityLogsCheckBox.setOnCheckedChangeListener(this);

        clientsHubsRv=root.findViewById(R.id.clientsHubsRv);
        clientsDevicesRv=root.findViewById(R.id.clientsDevicesRv);

        editClientsSabtBtn =root.findViewById(R.id.editClientsSabtBtn);

        clientsNoHubsText=root.findViewById(R.id.clientsNoHubsText);
        clientsNoDevicesText=root.findViewById(R.id.clientsNoDevicesText);

    }

    /**
     * Asks the server for the hubs of the signed-in account, using App.getUserMobile. The reply
     * decides whether the lists or the "no hubs" and "no devices" texts are visible.
     */
    private void getHubId() {
        Call<List<HubIdListItem>> call = RestService.getInstance().getUserService().getHubIdFromServer(App.getUserMobile());

        call.enqueue(new Callback<List<HubIdListItem>>() {
            @Override
            public void onResponse(@NonNull Call<List<HubIdListItem>> call, @NonNull Response<List<HubIdListItem>> response) {
                // the user may have left this screen before the reply
                if (getActivity() == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    lstHubId.clear();
                    lstHubId.addAll(response.body());

                    // An empty reply hides both lists and shows both placeholder texts, including
                    // the device one, since there is no hub to take devices from.
                    if (lstHubId.size()==0){
                        clientsNoHubsText.setVisibility(View.VISIBLE);
                        clientsNoDevicesText.setVisibility(View.VISIBLE);
                        clientsHubsRv.setVisibility(View.GONE);
                        clientsDevicesRv.setVisibility(View.GONE);

                    }else {
                        clientsNoHubsText.setVisibility(View.GONE);
                        clientsNoDevicesText.setVisibility(View.GONE);
                        clientsHubsRv.setVisibility(View.VISIBLE);
                        clientsDevicesRv.setVisibility(View.VISIBLE);

                        // Both RecyclerViews are passed in, so the adapter can act on the device
                        // list too. Only the hub list gets its layout manager and adapter here.
                        HubIdClientsRecyclerViewAdapter hubAdapter = new HubIdClientsRecyclerViewAdapter(getActivity(), lstHubId,clientsHubsRv,clientsDevicesRv);
                        clientsHubsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
                        clientsHubsRv.setAdapter(hubAdapter);
                    }
                } else if (!response.isSuccessful()) {
                    Toast.makeText(getActivity(), "بازیابی هاب انجام نشد. لطفا مجددا تلاش نمایید.",
                            Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(@NonNull Call<List<HubIdListItem>> call, @NonNull Throwable t) {
                // The same detached-screen guard as in onResponse is applied before a Toast needs
                // the activity.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "ارتباط با سرور نا موفق بود. لطفا اینترنت خود را بررسی نمایید", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A single handler serves all four boxes, which are told apart by view id.
        switch (buttonView.getId()){
            case R.id.isMainClientCheckBox:
                // Cascades the main box to the other three. Those nested setChecked calls re-enter
                // this method through their own cases and write the same flag values again, so the
                // order of the writes does not matter.
                if (isChecked){
                    canAddRemoveHubsCheckBox.setChecked(true);
                    canAddRemoveDevicesCheckBox.setChecked(true);
                    canSeeSecurityLogsCheckBox.setChecked(true);
                    App.setClientIsAdminChecked(1);
                    App.setClientIsHubChecked(1);
                    App.setClientIsDeviceChecked(1);
                    App.setClientIsSecurityChecked(1);

                }else {
                    canAddRemoveHubsCheckBox.setChecked(false);
                    canAddRemoveDevicesCheckBox.setChecked(false);
                    canSeeSecurityLogsCheckBox.setChecked(false);
                    App.setClientIsAdminChecked(0);
                    App.setClientIsHubChecked(0);
                    App.setClientIsDeviceChecked(0);
                    App.setClientIsSecurityChecked(0);

                }

                break;
            case R.id.canAddRemoveHubsCheckBox:
                if (isChecked){
                    App.setClientIsHubChecked(1);
                } else App.setClientIsHubChecked(0);

                break;
            case R.id.canAddRemoveDevicesCheckBox:
                if (isChecked) App.setClientIsDeviceChecked(1);
                else App.setClientIsDeviceChecked(0);
                break;
            case R.id.canSeeSecurityLogsCheckBox:
                if (isChecked) App.setClientIsSecurityChecked(1);
                else App.setClientIsSecurityChecked(0);
                break;
        }
    }

    private void updateClientHubId() {
        // requireActivity throws if the fragment is no longer attached. The dialog cannot be
        // cancelled, so the screen stays blocked until a callback dismisses it.
        final ProgressDialog progress = new ProgressDialog(requireActivity());
        progress.setMessage("لطفا کمی صبر نمایید...");

        progress.setCancelable(false);
        progress.show();

        // Sends the account's mobile, the client credentials and the hub value from App, then the
        // four 0/1 permission flags as they stand when the button is pressed, and a fixed 100. The
        // same endpoint covers both add and update.
        Call<ResponseBody> call = RestService.getInstance().getUserService().
                clientAddApi(
                        App.getUserMobile(),
                        App.getClientUserMobile(),
                        App.getClientPassword(),
                        App.getClientHub(),
                        App.getClientIsAdminChecked(),
                        App.getClientIsHubChecked(),
                        App.getClientIsDeviceChecked(),
                        App.getClientIsSecurityChecked(),
                        100);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                progress.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // The body can be read only once. The outcome is chosen by marker
                        // substrings in the text: the "add" and "update" markers each get their
                        // own message, and any other text counts as failure.
                        String result = response.body().string();

                        if (result.contains("clientAddSuccess")) {
                            Toast.makeText(getActivity(), "کاربر زیر مجموعه جدید ثبت شد!", Toast.LENGTH_SHORT).show();
                        } else if (result.contains("clientUpdateSuccess")) {
                            Toast.makeText(getActivity(), "اطلاعات کاربر به روزرسانی شد!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "کاربر زیر مجموعه ایجاد نشد!!!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    progress.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A network-level failure closes the dialog and shows a connection error. An
                // unsuccessful HTTP status only closes the dialog in onResponse.
                progress.dismiss();
                Toast.makeText(getActivity(), "ارتباط نا موفق بود!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
