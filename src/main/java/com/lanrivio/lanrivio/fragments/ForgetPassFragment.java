/*
 * Lets a user set a new password. The button handler trims and checks the two fields, then sends
 * the mobile number from App.getUserMobileVerify() with the new password through the REST user
 * service. The request runs asynchronously behind a progress dialog. A response body containing
 * the success marker navigates to the login screen. That navigation uses graphView, which
 * onViewCreated stores, so the callback depends on onViewCreated having run first.
 */
package com.lanrivio.lanrivio.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.google.android.material.snackbar.Snackbar;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.R;
import com.lanrivio.lanrivio.RetrofitAPI.Application;
import com.lanrivio.lanrivio.RetrofitAPI.RestService;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPassFragment extends Fragment {

    /**
     * The new password and its repeat; both are read and trimmed again on every click, so nothing
     * is cached between attempts.
     */
    private EditText mNewPassEt,mNewPassTekrarEt;
    private Button mNewPassButt;
    /**
     * The root view captured in onViewCreated; the response callback looks up the NavController
     * from it because the callback runs after onCreateView has returned.
     */
    private View graphView;

    public ForgetPassFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_forget_pass, container, false);
        mNewPassEt=view.findViewById(R.id.newPassEt);
        mNewPassTekrarEt=view.findViewById(R.id.newPassTekrarEt);
        mNewPassButt=view.findViewById(R.id.newPassButt);
        mNewPassButt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming drops leading and trailing spaces before the length check and before
                // sending; for example " abc " becomes "abc", length 3, and is rejected as too
                // short.
                String newPass=mNewPassEt.getText().toString().trim();
                String newTekrarPass=mNewPassTekrarEt.getText().toString().trim();
                // The empty check runs first: if either field is empty after trimming, only the
                // fill-all-fields snackbar shows, even when the other field would fail the later
                // checks.
                if (newPass.length()!=0 && newTekrarPass.length()!= 0){
                    // Passwords shorter than 4 characters, or a repeat that differs, are rejected
                    // locally and no request is sent.
                    if (newPass.length()<4){
                        Application.ShowSnackBar(v,getString(R.string.invalid_pass),Snackbar.LENGTH_LONG);
                    }else if (!newPass.equals(newTekrarPass)){
                        Application.ShowSnackBar(v,getString(R.string.invalid_matchpass),Snackbar.LENGTH_LONG);
                    }else {
                        //forget pass
                        forgetpass_user(App.getUserMobileVerify(),newPass);
                    }
                }else {
                    Application.ShowSnackBar(v,getString(R.string.fill_all_field),Snackbar.LENGTH_LONG);
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.graphView = view;
    }

    /**
     * Shows a dialog, enqueues the request and dismisses the dialog in both onResponse and
     * onFailure, so it stays up until the request ends one way or the other.
     */
    private void forgetpass_user(String mobile,String pass) {
        // displaying the progress dialog
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage("لطفا کمی صبر نمایید...");
        // A back press cannot close the dialog; only the two callbacks below dismiss it.
        progress.setCancelable(false);
        progress.show();
        // creating the password change request
        Call<ResponseBody> call = RestService.getInstance().getUserService().forgetPass(mobile,pass);

        // executing the request asynchronously
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // dismissing the progress dialog
                progress.dismiss();
                // an error status has no body
                if (response.body() == null) {
                    // The same toast text is shown by onFailure, so an error status and a network
                    // failure look the same to the user.
                    Toast.makeText(getActivity(), "ورود نا موفق بود. لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // The body is read as plain text and matched by substring.
                    String result = response.body().string();
                    // The reply is matched by substring, and success is tested before "nouser". A
                    // body containing neither shows no message and stays on this screen.
                    if (result.contains("changepasssuccess")) {
                        Navigation.findNavController(graphView).navigate(R.id.action_forgetPassFragment_to_login2Fragment);
                        Toast.makeText(getActivity(), "رمز عبور با موفقیت تغییر یافت.", Toast.LENGTH_SHORT).show();
                    }else if (result.contains("nouser")) {
                        Toast.makeText(getActivity(), "این کاربر در سیستم وجود ندارد.", Toast.LENGTH_SHORT).show();
                    }
                    // These logs are reached only after the body was read without an exception.
                    Log.d("myLogs", response.toString());
                    Log.d("myLogs", String.valueOf(response.errorBody()));
                    Log.d("myLogs", String.valueOf(response.code()));
                    Log.d("myLogs", response.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // dismissing the progress dialog
                progress.dismiss();
                // if error occurs in the network then it will get into this part
                Toast.makeText(getActivity(), "ورود نا موفق بود. لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
