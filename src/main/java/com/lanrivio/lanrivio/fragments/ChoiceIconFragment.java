/*
 * Lets the user name a device and then either registers it with the server at once or first
 * fetches its id, depending on the category and the globally stored subcategory. The click handler
 * stores the category, subcategory and name in App, then takes one of three paths: register with a
 * random id, ask the server for a module id (getfskModuleStatus, which then calls deviceRegister),
 * or navigate straight to the connection-device screen. All navigation goes through graphView,
 * which onViewCreated sets. Both server calls are asynchronous Retrofit calls whose callbacks run
 * after the click handler has returned.
 */
package com.lanrivio.lanrivio.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.R;
import com.lanrivio.lanrivio.RetrofitAPI.RestService;

import java.io.IOException;
import java.util.Objects;
import java.util.Random;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChoiceIconFragment extends Fragment {
    
    /**
     * Set on every valid click and read again later by the module-status callback to build the
     * device name, so it always holds the last entered name.
     */
    private String iconName;
    /**
     * Either a random number or the whole body of the module-status response; it is passed to
     * deviceRegister as the device id.
     */
    private String deviceId;
    /**
     * Root view kept by onViewCreated; every navigation in this class finds its NavController from
     * it, so clicks and callbacks rely on onViewCreated having already run.
     */
    private View graphView;
    private int catId = 0;
    private int subCatId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_choice_icon, container, false);

        final Button mChoiceIconBtn = root.findViewById(R.id.choiceIconBtn);
        final EditText mChoiceIconName = root.findViewById(R.id.choiceIconName);
        // The fragment must be opened with an arguments bundle; Bundle.getInt returns 0 for a
        // missing key, so an absent catId leads to the non-1 branches.
        catId = this.getArguments().getInt("catId");
        subCatId = this.getArguments().getInt("subCatId");

        mChoiceIconBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input that is only spaces counts as empty and shows the toast
                // instead.
                iconName = mChoiceIconName.getText().toString().trim();
                if (iconName.length() != 0) {
                    hideSoftKeyboard(requireActivity());

                    // Stored before branching, so later screens can read these values even when
                    // registration is deferred or skipped.
                    App.setCatId(catId);
                    App.setSubCatId(subCatId);
                    App.setIconName(iconName);
                    // Example: catId 1 registers at once with an id from nextInt(100000), in the
                    // range 0 to 99999. Otherwise the choice uses App.getSubCat(), the global
                    // value, not the subCatId argument read above.
                    if(catId==1){
                        deviceId = String.valueOf(new Random().nextInt(100000));
                        deviceRegister(App.getUserMobile(),
                                App.getCurrentUserId(),
                                App.getHubId(),
                                String.valueOf(catId),
                                String.valueOf(App.getSubCat()),
                                subCatName(App.getSubCat()),
                                subCatName(App.getSubCat())+" "+iconName,
                                deviceId,
                                App.getConnectionStatus());
                    }else if(App.getSubCat() == 11 || App.getSubCat() == 15){
                        // Subcategories 11 and 15 need an id from the server before they can be
                        // registered.
                        getfskModuleStatus();
                    }else{
                        Navigation.findNavController(graphView).navigate(R.id.action_choiceIconFragment_to_connectionDeviceFragment);
                    }
                } else {
                    Toast.makeText(getActivity(),"لطفا فیلدها را پر نمایید",Toast.LENGTH_SHORT).show();
                }
                // Runs after every click, whether or not the name was empty.
                Log.d("subCatName", App.getSubCat() + "notok");
            }
        });

        return root;
    }

    /**
     * Maps five fixed subcategory codes to labels and any other code to an empty string; with an
     * unknown code the registered name becomes a single space followed by the icon name.
     */
    private String subCatName(int subCat) {
        String typeSub;
        switch (subCat){
            case 11:
                typeSub="درب پارکینگ";
                break;
            case 15:
                typeSub="پرده برقی";
                break;
            case 1:
                typeSub="تلویزیون";
                break;
            case 3:
                typeSub="صوتی و تصویری";
                break;
            case 2:
                typeSub="گیرنده دیجیتال";
                break;
            default:
                typeSub="";
                break;
        }
        return typeSub;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        graphView = view;
    }

    /**
     * A view must have focus: Objects.requireNonNull throws NullPointerException when
     * getCurrentFocus returns null.
     */
    private static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    Objects.requireNonNull(activity.getCurrentFocus()).getWindowToken(), 0);
        }
    }

    /**
     * Sends the registration and blocks the screen with a progress dialog until the server
     * replies. type is the subcategory label and name is that label plus a space plus the icon
     * name; for example, with label L and icon name Hall it sends "L Hall".
     */
    private void deviceRegister(final String userTell, final String userID,
                                final String hubId, final String catId,
                                final String subCat, final String type, final String name,
                                final String deviceId, final int connectionType) {
        final ProgressDialog progress = new ProgressDialog(this.getActivity());
        progress.setMessage("لطفا کمی صبر نمایید...");
        // Not cancelable, so only onResponse or onFailure can close the dialog.
        progress.setCancelable(false);
        progress.show();
        Call<ResponseBody> call = RestService.getInstance().getUserService().deviceAddedInServer(userTell, userID,
                hubId, catId, subCat, type, name, deviceId, connectionType);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progress.dismiss();
                try {
                    // On an error status body() is null: that is reported as a failed registration.
                    if (response.body() == null) {
                        Toast.makeText(getActivity(), "ثبت نام نا موفق بود. لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An OkHttp body can be read only once, so the text is kept in a local
                    // variable.
                    String serverResponse = response.body().string();
                    // This is a substring match: any body containing "success" counts as added and
                    // moves on to the connect-hub screen. Every other body is shown as the
                    // duplicate-device message.
                    if (serverResponse.contains("success")) {
                        Navigation.findNavController(graphView).navigate(R.id.action_choiceIconFragment_to_connectHubFragment);
                        Log.d("Constraints", "onResponse: Successfull add IR");
                    }else{
                        Toast.makeText(getActivity(), "دستگاه وارد شده تکراری است!", Toast.LENGTH_SHORT).show();
                        Log.d("Constraints", "onResponse: Unsuccessfull add IR");
                    }
                    Log.d("myLogs", response.toString());
                    Log.d("myLogs", String.valueOf(response.errorBody()));
                    Log.d("myLogs", String.valueOf(response.code()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(getActivity(), "ثبت نام نا موفق بود. لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Asks the server for the module tied to the user's mobile and hub. A found module id goes to
     * deviceRegister; "nomodule" sends the user to the connection-device screen instead.
     */
    private void getfskModuleStatus() {
        Call<ResponseBody> call = RestService.getInstance().getUserService().getModuleStatusFromServer(App.getUserMobile(), App.getHubId());
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // isAdded keeps a late reply from navigating or toasting after the fragment has
                // been detached.
                if (response.isSuccessful() && isAdded()) {
                    if (response.body() != null) {
                        try {
                            String result = response.body().string();
                            if (result.contains("nomodule")) {
                                // The global subcategory is changed to 18 before navigating, so
                                // the next screen reads the new value.
                                App.setSubCat(18);
                                Navigation.findNavController(graphView).navigate(R.id.action_choiceIconFragment_to_connectionDeviceFragment);
                                Toast.makeText(getActivity(), "لطفا ابتدا مبدل را متصل نمایید!", Toast.LENGTH_SHORT).show();
                            } else {
                                // The whole response text, untrimmed, becomes the device id.
                                deviceId = result;
                                deviceRegister(App.getUserMobile(),
                                        App.getCurrentUserId(),
                                        App.getHubId(),
                                        String.valueOf(catId),
                                        String.valueOf(App.getSubCat()),
                                        subCatName(App.getSubCat()),
                                        subCatName(App.getSubCat())+" "+iconName,
                                        deviceId,
                                        App.getConnectionStatus());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure is reported as no hub connected; an unsuccessful status or empty
                // body shows nothing, and neither does a failure after the user has left the screen.
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.no_hub_connected), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
