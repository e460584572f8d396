/*
 * Collects a mobile number and a password entered twice, checks them locally, and registers the
 * user through the REST service. The checks run in a fixed order and stop at the first failure
 * with a snackbar; only input that passes every check reaches register_user. A reply containing
 * "success" stores the mobile in App, records "signup" as the fragment choice and navigates to
 * code verification; other replies show a toast.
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

public class SignupFragment extends Fragment {

    /**
     * Copied from the fields on each click; register_user reads userMobile and userPass from here
     * instead of taking parameters.
     */
    private String userMobile, userPass, userPassTekrar;
    private EditText mMobileSignup, mSignupPassword, mSignupTekrarPassword;
    private View graphView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        Button signupBtn = view.findViewById(R.id.signupBtn);
        mMobileSignup = view.findViewById(R.id.mobileSignup);
        mSignupPassword = view.findViewById(R.id.signupPassword);
        mSignupTekrarPassword = view.findViewById(R.id.signupTekrarPassword);
        signupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userMobile = mMobileSignup.getText().toString();
                userPass = mSignupPassword.getText().toString();
                userPassTekrar = mSignupTekrarPassword.getText().toString();
                // The checks run in this order, so an empty repeat field reports fill_all_field
                // even if the mobile is also malformed. "0912345678" (10 characters) fails the
                // length check with invalid_tel, and a 4-character password is the shortest
                // accepted.
                if (userMobile.length() == 0 || userPass.length() == 0 || userPassTekrar.length() == 0) {
                    Application.ShowSnackBar(v, getString(R.string.fill_all_field), Snackbar.LENGTH_LONG);
                } else if (userMobile.length() < 11 || !userMobile.startsWith("09")) {
                    Application.ShowSnackBar(v, getString(R.string.invalid_tel), Snackbar.LENGTH_LONG);
                } else if (userPass.length() < 4) {
                    Application.ShowSnackBar(v, getString(R.string.invalid_pass), Snackbar.LENGTH_LONG);
                }else if (!userPass.equals(userPassTekrar)) {
                    Application.ShowSnackBar(v, getString(R.string.invalid_matchpass), Snackbar.LENGTH_LONG);
                }else {
                    register_user();
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved for Navigation.findNavController in the success callback, which runs later.
        graphView = view;
    }

    private void register_user() {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage("لطفا کمی صبر نمایید...");
        progress.setCancelable(false);
        // The user cannot cancel the dialog; each callback dismisses it first.
        progress.show();
        RestService.getInstance().getUserService().register(userMobile, userPass).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progress.dismiss();
                try {
                    // an error response has no body; treat it as a failed signup
                    ResponseBody body = response.body();
                    String successOrFailure = body != null ? body.string() : "";
                    // Plain substring matching on the reply text. "success" is tested first, so a
                    // body containing both it and "tekrari" counts as success. "tekrari" or
                    // "limitted" shows the duplicate-mobile toast.
                    if (successOrFailure.contains("success")) {
                        App.setUserMobileVerify(userMobile);
                        App.setFragmentChoice("signup");
                        Navigation.findNavController(graphView).navigate(R.id.action_signupFragment_to_verifyCodeFragment);
                    } else if (successOrFailure.contains("tekrari") || successOrFailure.contains("limitted")) {
                        Toast.makeText(getActivity(), "شماره موبایل وارد شده تکراری است", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "ثبت نام نا موفق بود. لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                    }
                    // These logs run after the branch for every reply that was read. The body was
                    // already consumed by string(), so only response and status details are
                    // logged.
                    Log.d("myLogs", String.valueOf(response));
                    Log.d("myLogs", String.valueOf(response.errorBody()));
                    Log.d("myLogs", String.valueOf(response.code()));
                    Log.d("myLogs", String.valueOf(response.toString()));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failure while reading the body shows the same failed-signup toast as a
                    // network failure.
                    Toast.makeText(getActivity(), "ثبت نام نا موفق بود. لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(getActivity(), "ثبت نام نا موفق بود. لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
