/*
 * Lets the user pick or scan a hub id, give it a name, and register it with the server under the
 * stored mobile number. onCreateView binds the views and starts getHubId to fill the list of hub
 * ids. It also wires two buttons: the QR image checks or requests permissions before opening the
 * scanner, and the connect button passes a name and an id to regHubId. Which id is sent depends on
 * flags read from App. Every navigation here, and in the adapter given graphView, goes through
 * graphView, which only onViewCreated sets.
 */
package com.lanrivio.lanrivio.fragments;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.lanrivio.lanrivio.Adapter.HubIdShowRecyclerViewAdapter;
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

public class EnterHubFragment extends Fragment {
    private ImageView mQrcodeHubId;
    private EditText mHubNameEt;
    private View rootView, graphView;
    private AlertDialog alertDialog;
    private TextView mHubIdEnterHubTv, mNoMoreHubExist;
    private RecyclerView mHubIdRv;
    /**
     * One list instance is kept: getHubId clears and refills it and hands this same object to the
     * adapter.
     */
    private List<HubIdListItem> lstHubId =new ArrayList<>();
    private String hubNameText;
    /**
     * Ties each requestPermissions call to the branch in onRequestPermissionsResult; results with
     * any other code are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_enter_hub, container, false);
        mHubIdEnterHubTv = rootView.findViewById(R.id.hubIdEnterHubTv);
        mHubNameEt = rootView.findViewById(R.id.hubNameEt);
        mHubIdRv = rootView.findViewById(R.id.hubIdRv);
        mNoMoreHubExist = rootView.findViewById(R.id.noMoreHubExist);
        mQrcodeHubId = rootView.findViewById(R.id.qrcodeHubId);

        mHubIdEnterHubTv.setText("لطفا QRcode هاب را اسکن نمایید");

        // The fetch is asynchronous, so the list fills in later, not before this method returns.
        getHubId();

        // When App's decision flag is 1, the stored QR result replaces the prompt. The flag is
        // then reset to 0, so the result is shown on this creation of the view only.
        if (App.getQrCodeDecition() == 1) {
            mHubIdEnterHubTv.setText(App.getQrCodeResult());
            App.setQrCodeDecition(0);
        }

        // Without all permissions, a tap only asks for them, and onRequestPermissionsResult
        // navigates once they are granted. With them already granted, the tap navigates at once.
        mQrcodeHubId.setOnClickListener(view -> {
            checkPermission();
            if (!checkPermission()){
                requestPermission();
            }else {
                Navigation.findNavController(graphView).navigate(EnterHubFragmentDirections.actionEnterHubFragmentToQrCodeFragment());
            }
        });

        Button hubConnetionDeviceBtn = rootView.findViewById(R.id.hubConnetionDeviceBtn);
        hubConnetionDeviceBtn.setOnClickListener(view -> {
            hubNameText = mHubNameEt.getText().toString();

            // A name of two or more characters passes: "ab" (length 2) registers, while "a"
            // (length 1) shows the snackbar.
            if (hubNameText.length() >= 2) {
                // Flag value 1 sends the scanned QR result as the hub id and 2 sends App's
                // temporary id; any other value makes the tap do nothing.
                if (App.getQrcodeOrList() == 1) {
                    regHubId(App.getQrCodeResult(), hubNameText, mHubIdEnterHubTv, mHubNameEt);
                } else if (App.getQrcodeOrList() == 2) {
                    regHubId(App.getTempHubId(), hubNameText, mHubIdEnterHubTv, mHubNameEt);
                }
            }
            else{
                Application.ShowSnackBar(view, "طول نام هاب باید بیش از 2 حرف باشد!",0);
            }
        });
        return rootView;
    }

    /**
     * Fetches the hub ids for App.getUserMobile() behind a non-cancelable progress dialog, then
     * shows either the list or the empty-state text.
     */
    private void getHubId() {
        ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage("لطفا کمی صبر نمایید...");
        progress.setCancelable(false);
        progress.show();

        RestService.getInstance().getUserService().getHubIdFromServer(App.getUserMobile()).enqueue(new Callback<List<HubIdListItem>>() {
            @Override
            public void onResponse(Call<List<HubIdListItem>> call, Response<List<HubIdListItem>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    progress.cancel();
                    // Clearing before adding means a new response replaces earlier entries instead
                    // of appending to them.
                    lstHubId.clear();
                    lstHubId.addAll(response.body());

                    // An empty list hides the RecyclerView and shows the empty-state text; a
                    // non-empty list swaps the two.
                    if (lstHubId.size() == 0) {
                        mNoMoreHubExist.setVisibility(View.VISIBLE);
                        mHubIdRv.setVisibility(View.GONE);
                    } else {
                        mNoMoreHubExist.setVisibility(View.GONE);
                        mHubIdRv.setVisibility(View.VISIBLE);
                        // The adapter gets this screen's views and graphView along with the list,
                        // so graphView must already be set by onViewCreated when this response
                        // arrives.
                        HubIdShowRecyclerViewAdapter adapter = new HubIdShowRecyclerViewAdapter(getContext(), lstHubId, mHubIdRv, mHubIdEnterHubTv, mHubNameEt, mNoMoreHubExist, graphView);
                        mHubIdRv.setLayoutManager(new LinearLayoutManager(getContext()));
                        mHubIdRv.setAdapter(adapter);
                    }
                }
                else if (!response.isSuccessful()) {
                    progress.cancel();
                    Toast.makeText(getActivity(), "بازیابی انجام نشد. لطفا مجددا تلاش نمایید.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<HubIdListItem>> call, Throwable t) {
                progress.cancel();
                Toast.makeText(getActivity(), "ارتباط با سرور نا موفق بود. لطفا اینترنت خود را بررسی نمایید", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the registration behind a non-cancelable dialog. On "success" or "tekrari" the form is
     * cleared and the screen moves on to connect-router.
     */
    private void regHubId(String hubId, String hubName, TextView mHubIdTv, EditText mHubNameEt) {//registers the hub id and hub name for the user's mobile number
        ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage("لطفا کمی صبر نمایید...");
        progress.setCancelable(false);
        progress.show();

        // Both values are fixed, at 100 and 1, for every registration sent from this screen.
        int routerType = 100;
        int sendRcvBuzz = 1;

        RestService.getInstance().getUserService().hubidInServer(App.getUserMobile(), hubId, hubName, routerType, sendRcvBuzz).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Every response closes the dialog; a non-successful or empty one shows nothing
                // more.
                progress.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        String responseString = response.body().string();

                        // The body is matched by substring in this order, so a body containing
                        // both "success" and "error" counts as success. A body matching none of
                        // the three shows nothing.
                        if (responseString.contains("success")) {
                            // On "success" and on "tekrari" the stored hub id is the one that was
                            // sent, the scanned or the picked one.
                            App.setHubId(hubId);
                            mHubIdTv.setText("");
                            mHubNameEt.setText("");
                            Navigation.findNavController(graphView).navigate(EnterHubFragmentDirections.actionEnterHubFragmentToConnectRouterFragment());
                            Toast.makeText(getActivity(), App.getHubId(), Toast.LENGTH_SHORT).show();
                        } else if (responseString.contains("tekrari")) {
                            App.setHubId(hubId);
                            mHubIdTv.setText("");
                            mHubNameEt.setText("");
                            Navigation.findNavController(graphView).navigate(EnterHubFragmentDirections.actionEnterHubFragmentToConnectRouterFragment());
                            Toast.makeText(getActivity(), App.getHubId(), Toast.LENGTH_SHORT).show();
                        } else if (responseString.contains("error")) {
                            Toast.makeText(getActivity(), "اشکال در اتصال. لطفا مجددا تلاش کنید!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        // A failure reading the body only prints the stack trace; the dialog is
                        // already closed and the user sees no message.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(getActivity(), "ارتباط با سرور نا موفق بود. لطفا اینترنت خود را بررسی نمایید", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stores the view that every Navigation.findNavController call in this fragment resolves
        // against.
        this.graphView = view;
    }

    /**
     * Hides the soft keyboard for the view that has focus in the given activity, and does nothing
     * when no view has focus. Being static, it needs no fragment instance.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentView = activity.getCurrentFocus();

        if (currentView != null) {
            inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns true only when fine location and camera are granted, plus nearby Wi-Fi devices on
     * API 33 (TIRAMISU) and later. Below API 33 the Wi-Fi result stays at its initial 0 and is not
     * consulted.
     */
    private boolean checkPermission() {
        int locationResult = ContextCompat.checkSelfPermission(requireActivity().getApplicationContext(), ACCESS_FINE_LOCATION);
        int cameraResult = ContextCompat.checkSelfPermission(requireActivity().getApplicationContext(), Manifest.permission.CAMERA);
        int nearbyWifiResult = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            nearbyWifiResult = ContextCompat.checkSelfPermission(requireActivity().getApplicationContext(), Manifest.permission.NEARBY_WIFI_DEVICES);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return locationResult == PackageManager.PERMISSION_GRANTED &&
                    cameraResult == PackageManager.PERMISSION_GRANTED &&
                    nearbyWifiResult == PackageManager.PERMISSION_GRANTED;
        }else{
            return locationResult == PackageManager.PERMISSION_GRANTED &&
                    cameraResult == PackageManager.PERMISSION_GRANTED;
        }
    }

    private void requestPermission() {
        // API 33 and later ask for nearby Wi-Fi devices too; the fragment's own request brings the
        // result to onRequestPermissionsResult below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            // The order of this array fixes each result's index in grantResults: 0 location, 1
            // camera, 2 nearby Wi-Fi.
            requestPermissions(new String[]{ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.NEARBY_WIFI_DEVICES}, PERMISSION_REQUEST_CODE);
        }else{
            requestPermissions(new String[]{ACCESS_FINE_LOCATION, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Android delivers an empty grantResults when the request is interrupted, and that
                // case skips all handling.
                if (grantResults.length > 0) {
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean cameraAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    // the two-permission request has no third result
                    boolean nearbyWifiAccepted = grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_GRANTED;

                    // On API 33 and later, navigation needs all three grants; a denial on these
                    // versions shows nothing further.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                        if (locationAccepted && cameraAccepted && nearbyWifiAccepted){
                            Navigation.findNavController(graphView).navigate(EnterHubFragmentDirections.actionEnterHubFragmentToQrCodeFragment());
                        }
                    }else{
                        if (locationAccepted && cameraAccepted){
                            Navigation.findNavController(graphView).navigate(EnterHubFragmentDirections.actionEnterHubFragmentToQrCodeFragment());
                        }else {
                            // Below API 33, a denial shows a snackbar. When the system asks for a
                            // location rationale, an OK/Cancel dialog also appears, and its OK
                            // repeats the two-permission request with the same code, bringing the
                            // answer back into this method.
                            Snackbar.make(rootView, "Permission Denied, You cannot access location data and camera.", Snackbar.LENGTH_LONG).show();
                            if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                requestPermissions(new String[]{ACCESS_FINE_LOCATION, Manifest.permission.CAMERA},
                                                        PERMISSION_REQUEST_CODE);
                                            }
                                        });
                            }
                        }

                    }
                }
        }
    }

    /**
     * Shows a dialog with the given message. OK runs the given listener; Cancel has no listener,
     * so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener onClickListener){
        new AlertDialog.Builder(requireActivity())
                .setMessage(message)
                .setPositiveButton("OK", onClickListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
}
