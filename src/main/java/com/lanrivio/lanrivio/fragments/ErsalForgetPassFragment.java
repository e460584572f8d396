/*
 * Takes a mobile number, checks its form, and asks the server to start the forgotten-password flow
 * for it. The click handler validates the number and stores it in userMobile, and
 * ersalforgetpass_user then sends it. On "successd", the number and a fragment choice are saved in
 * App before the app moves to the verify-code screen. Navigation uses graphView, which is captured
 * in onViewCreated.
 */
package com.lanrivio.lanrivio.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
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

public class ErsalForgetPassFragment extends Fragment {
    private EditText mErsalMojadadMobile;
    private String userMobile;
    private View graphView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_ersal_forget_pass, container, false);
        Button ersalMojadadBtn = rootView.findViewById(R.id.ersalMojadadBtn);
        mErsalMojadadMobile = rootView.findViewById(R.id.ersalMojadadMobile);

        ersalMojadadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userMobile = mErsalMojadadMobile.getText().toString();
                // The checks run in order: "" shows fill_all_field, while "0912345678" (10
                // characters) or "98912345678" (no "09" prefix) shows invalid_tel, and
                // "09123456789" passes. Numbers longer than 11 characters that start with "09"
                // also pass.
                if (userMobile.length() == 0) {
                    Application.ShowSnackBar(v, getString(R.string.fill_all_field), Snackbar.LENGTH_LONG);
                } else if (userMobile.length() < 11 || !userMobile.startsWith("09")) {
                    Application.ShowSnackBar(v, getString(R.string.invalid_tel), Snackbar.LENGTH_LONG);
                } else {
                    ersalforgetpass_user();
                }

            }
        });

        return rootView;
    }

    /**
     * Reads the userMobile field when called, so it sends the value the click handler stored just
     * before.
     */
    private void ersalforgetpass_user() {
        ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage("لطفا کمی صبر نمایید...");
        progress.setCancelable(false);
        progress.show();

        Call<ResponseBody> call = RestService.getInstance().getUserService().ersalforgetpass(userMobile);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progress.dismiss();
                // error responses carry no body
                if (response.body() == null) {
                    return;
                }
                try {
                    String responseString = response.body().string();
                    // The body is matched by substring in this order; a body containing none of
                    // the three strings closes the dialog without any message.
                    if (responseString.contains("successd")) {
                        // Both values go into App before navigate runs, and the number is the one
                        // the click handler validated.
                        App.setUserMobileVerify(userMobile);
                        App.setFragmentChoice("ersalMojadad");
                        Navigation.findNavController(graphView).navigate(ErsalForgetPassFragmentDirections.actionErsalForgetPassFragmentToVerifyCodeFragment());
                    } else if (responseString.contains("nouser")) {
                        Toast.makeText(getActivity(), "این شماره در سیستم وجود ندارد.", Toast.LENGTH_SHORT).show();
                    } else if (responseString.contains("limitted")) {
                        Toast.makeText(getActivity(), "اشتباه بیش از حد مجاز. لطفا با پشتیبانی تماس بگیرید.", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    // A body that cannot be read only prints the stack trace, and the user gets no
                    // message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(getActivity(), "ارتباط نا موفق !!! لطفا مجددا تلاش نمایید.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is the view that Navigation.findNavController resolves against in the success
        // branch.
        this.graphView = view;
    }
}
