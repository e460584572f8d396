/*
 * Collects a mobile number and password, plus a main user's mobile when App's choice code is 200,
 * checks their format, and posts them to the login call through RestService. App.getChoiceUser()
 * decides which fields show and which choice code is sent, so it must be set before this view is
 * created. The reply body is read as text and matched by substring. Either success marker sets
 * App's login flags, opens MainActivity and finishes the host activity. It then saves or blanks
 * the remembered values in the "Prefs" preferences, which onCreateView reads back to prefill the
 * form.
 */
package com.lanrivio.lanrivio.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.google.android.material.snackbar.Snackbar;
import com.lanrivio.lanrivio.Activities.MainActivity;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.R;
import com.lanrivio.lanrivio.RetrofitAPI.Application;
import com.lanrivio.lanrivio.RetrofitAPI.RestService;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login form for the chosen user kind. The values read on each click are kept in fields so that
 * the asynchronous callback in login_user can send them and store them.
 */
public class Login2Fragment extends Fragment {

    private EditText mLoginUsername;
    private EditText mLoginPassword;
    private TextView mForgetPassTv;
    private EditText mMainUserMobile;
    private TextView mLoginUserNameText;
    private TextView mLoginPassText;
    private TextView mMainUserMobileText;
    private CheckBox mSavepasscheckBox;
    private RelativeLayout mMainUserMobileLayout;
    /**
     * Root view saved in onViewCreated. The forgot-password handler finds the NavController from
     * it, and that handler can only fire after the view exists.
     */
    private View graphView;
    /**
     * Snapshot of the form taken at each login click. mainUserMobile is only read from the form in
     * client mode, so in main mode it stays null unless this instance set it earlier.
     */
    private String userMobile,userPass,mainUserMobile;
    private Button mLoginBtn;

    public Login2Fragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_login2, container, false);
        mForgetPassTv=view.findViewById(R.id.forgetPassTv);
        mLoginBtn=view.findViewById(R.id.loginBtn);
        mLoginUsername=view.findViewById(R.id.loginUsername);
        mLoginPassword=view.findViewById(R.id.loginPassword);
        mMainUserMobile=view.findViewById(R.id.mainUserMobile);
        mMainUserMobileText=view.findViewById(R.id.mainUserMobileText);
        mSavepasscheckBox=view.findViewById(R.id.savepasscheckBox);
        mMainUserMobileLayout=view.findViewById(R.id.mainUserMobileLayout);
        // Only the codes 100 and 200 change the layout. Any other value leaves the main-user row
        // at its layout default.
        if(App.getChoiceUser()==100)//main user
        {
            mMainUserMobileLayout.setVisibility(View.GONE);
        }
        else if(App.getChoiceUser()==200)//client user
        {
            mMainUserMobileLayout.setVisibility(View.VISIBLE);
        }
        // Prefill happens only when the saved choice equals the current one. An unchecked save
        // writes 0, which matches neither 100 nor 200, so the form then starts empty. Example:
        // saved 200 and now 100 gives no prefill.
        SharedPreferences prefs = getActivity().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        if (prefs.getInt("choiceUserSave", 0) == App.getChoiceUser()) {
            mLoginUsername.setText(prefs.getString("userMobileSave", ""));
            mLoginPassword.setText(prefs.getString("userPassSave", ""));
            mMainUserMobile.setText(prefs.getString("mainUserMobileSave", ""));
            // The box starts ticked here, so a later successful login keeps the stored values
            // unless the user unticks it.
            mSavepasscheckBox.setChecked(true);
        }

        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userMobile=mLoginUsername.getText().toString();
                userPass=mLoginPassword.getText().toString();
                // Checks run in order: empty fields first, then the mobile format, which needs at
                // least 11 characters starting with "09". For example, "0912345678" has 10
                // characters and fails the second check.
                if(userMobile.length()==0||userPass.length()==0)
                {
                    Application.ShowSnackBar(v,getString(R.string.fill_all_field),Snackbar.LENGTH_LONG);
                }
                else if (userMobile.length()<11||!userMobile.startsWith("09"))
                {
                    Application.ShowSnackBar(v,getString(R.string.invalid_tel),Snackbar.LENGTH_LONG);

                }
                else
                    {
                    // Any choice other than 200 is sent as login_user(100).
                    if (App.getChoiceUser() == 200)//client user
                    {
                        mainUserMobile = mMainUserMobile.getText().toString();
                        // The main user's mobile must pass the same rule of at least 11 characters
                        // with a "09" prefix before any client request is sent.
                        if (mainUserMobile.length() == 0 || mainUserMobile.length() < 11 || !mainUserMobile.startsWith("09")) {
                            Application.ShowSnackBar(v, getString(R.string.fill_mainUserMobie), Snackbar.LENGTH_LONG);
                        } else
                            login_user(200);
                    }
                    else
                        login_user(100);

                }
            }
        });
        mForgetPassTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the NavController from graphView and follows the action to
                // ersalMojadaFragment.
                Navigation.findNavController(graphView)
                        .navigate(R.id.action_login2Fragment_to_ersalMojadaFragment);
            }
        });
        return view;
    }

    /**
     * Sends the stored field values with the given choice code and shows a non-cancelable progress
     * dialog until a reply or failure arrives. On Android, Retrofit delivers both callbacks on the
     * main thread, so they can touch views and show toasts.
     */
    private void login_user(int choiceUser) {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage("لطفا کمی صبر نمایید...");
        progress.setCancelable(false);
        progress.show();
        RestService.getInstance().getUserService().login(userMobile, userPass,mainUserMobile,choiceUser).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // a screen left before the reply (its activity destroyed) takes it no further
                if (getActivity() == null) return;
                progress.dismiss();
                // Retrofit gives a null body for error status codes. Such replies end here with a
                // failure toast, and the error body is not read.
                if (response.body() == null) {
                    Toast.makeText(getActivity(), "ورود نا موفق بود. لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // string() consumes the body once. The contains() checks below run in order,
                    // so a reply holding several markers takes the first one that matches.
                    final String result = response.body().string();
                    // Main-user success sets the admin flag, clears the client flag and makes the
                    // typed mobile App's current user mobile.
                    if(result.contains("loginsuccess")) {
                        App.setClientLogin(false);
                        App.setAdminLogin(true);
                        // finish() only requests that the activity end, so the code after it still
                        // runs and can reach the activity.
                        SharedPreferences prefs = getActivity().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        App.setUserMobile(userMobile);
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                        getActivity().finish();

                        Toast.makeText(getActivity(), "ورود بصورت کاربر اصلی", Toast.LENGTH_SHORT).show();
                        // With the box ticked, the credentials and choice code are stored for
                        // prefill. Otherwise each key is overwritten with "0" and the choice with
                        // 0, which the check in onCreateView never matches.
                        if (mSavepasscheckBox.isChecked()) {
                            editor.putString("userMobileSave", userMobile);
                            editor.putString("userPassSave", userPass);
                            editor.putString("mainUserMobileSave", mainUserMobile);
                            editor.putInt("choiceUserSave", choiceUser);
                            editor.apply();
                        }
                        else {
                            editor.putString("userMobileSave", "0");
                            editor.putString("userPassSave", "0");
                            editor.putString("mainUserMobileSave", "0");
                            editor.putInt("choiceUserSave",0);
                            editor.apply();
                        }
                    }
                    else if(result.contains("clientLoginSuccess")) {
                        App.setUserMobile(mainUserMobile);
                        App.setClientLogin(true);
                        App.setAdminLogin(false);
                        SharedPreferences prefs = getActivity().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                        getActivity().finish();
                        // requireActivity throws IllegalStateException if the fragment is no
                        // longer attached, unlike the getActivity calls around it.
                        Toast.makeText(requireActivity(), "ورود بصورت کاربر زیر مجموعه", Toast.LENGTH_SHORT).show();
                        if (mSavepasscheckBox.isChecked()) {
                            editor.putString("userMobileSave", userMobile);
                            editor.putString("userPassSave", userPass);
                            editor.putString("mainUserMobileSave", mainUserMobile);
                            editor.putInt("choiceUserSave", choiceUser);
                            editor.apply();
                        }
                        else {

                            editor.putString("userMobileSave", "0");
                            editor.putString("userPassSave", "0");
                            editor.putString("mainUserMobileSave", "0");
                            editor.putInt("choiceUserSave",0);
                            editor.apply();
                            // This second toast appears only when the credentials are not
                            // remembered.
                            Toast.makeText(getActivity(),"کاربر زیر مجموعه با موفقیت وارد شد!",Toast.LENGTH_SHORT).show();
                        }

                    }

                    else if(result.contains("noactive")){
                        Toast.makeText(getActivity(), "این کاربر فعال نیست.", Toast.LENGTH_SHORT).show();

                    }

                    else if(result.contains("limitted"))
                        Toast.makeText(getActivity(), "اشتباه بیش از حد مجاز. لطفا با پشتیبانی تماس بگیرید.", Toast.LENGTH_SHORT).show();

                    else if(result.contains("loginfaild")){
                        Toast.makeText(getActivity(), "رمز عبور وارد شده اشتباه است.", Toast.LENGTH_SHORT).show();
                    }
                    else if(result.contains("nouser")||result.contains("noClientUser")){
                        Toast.makeText(getActivity(), "این کاربر در سیستم وجود ندارد.", Toast.LENGTH_SHORT).show();
                    }
                    // These log lines run for every reply that had a body, successes included.
                    Log.d("myLogs",response.toString());
                    Log.d("myLogs", String.valueOf(response.errorBody()));
                    Log.d("myLogs", String.valueOf(response.code()));
                    Log.d("myLogs",response.toString());

                } catch (IOException e) {
                    // A failure while reading the body is only printed. The dialog was already
                    // dismissed, so the form stays usable.
                    e.printStackTrace();
                }


            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or conversion failure dismisses the dialog and shows a connection
                // toast, but only while the fragment still has its activity.
                if (getActivity() == null) return;
                progress.dismiss();
                Toast.makeText(getActivity(), "ورود نا موفق بود. لطفا اینترنت خود را بررسی نمایید", Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for the click handlers, which find the NavController from this view.
        graphView=view;
    }
}
