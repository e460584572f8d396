/*
 * Runs the SMS code check and the resend flow for the mobile number held in
 * App.getUserMobileVerify(). onCreateView hides the resend link and starts a 60-second countdown,
 * and only when that countdown ends does the link appear. The verify button checks the entered
 * length before verifySmsCode sends the number and code. The reply text is matched by substring to
 * choose between the forget-password screen, a MainActivity sign-in or an error toast. A
 * successful resend through ersalMojadad hides the link again and restarts the countdown.
 */
package com.lanrivio.lanrivio.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public class VerifyCodeFragment extends Fragment {

    /**
     * Input for the code; it is read again on each verify click.
     */
    private EditText mVeriCodePassword;
    /**
     * Resend link, invisible while a countdown runs and shown again by onFinish.
     */
    private TextView mErsalMojadadCodeTv;
    /**
     * Root view saved in onViewCreated so the asynchronous callback can find the NavController
     * after the user clicks.
     */
    private View graphView;
    /**
     * Overwritten on every click before the length check, but verifySmsCode is only reached once
     * the check has passed.
     */
    private String code;
    private TextView mVericodeTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_code,container,false);
        mErsalMojadadCodeTv = view.findViewById(R.id.ersalMojadadCodeTv);
        Button veriCodeBtn = view.findViewById(R.id.veriCodeBtn);
        mVeriCodePassword = view.findViewById(R.id.veriCodePassword);
        mVericodeTimer = view.findViewById(R.id.vericodeTimer);
        // Starts hidden so that no resend can be asked for until the first 60-second countdown has
        // finished.
        mErsalMojadadCodeTv.setVisibility(View.INVISIBLE);
        countdownTimer();

        veriCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                code=mVeriCodePassword.getText().toString();
                // Only the length is checked, not whether the characters are digits: "1234" or
                // "123456" shows the snackbar and no request is sent.
                if (code.length()!= 5) {
                    Application.ShowSnackBar(view,"طول کد وارد شده صحیح نمی باشد.",Snackbar.LENGTH_LONG);
                }else {
                    verifySmsCode();
                }
            }
        });

        mErsalMojadadCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends to the same stored number that verification uses.
                ersalMojadad(App.getUserMobileVerify());
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        graphView=view;
    }

    private void verifySmsCode (){
        // The dialog cannot be cancelled, so the screen stays blocked until a callback dismisses
        // it; onResponse and onFailure both dismiss it first.
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage("لطفا کمی صبر نمایید...");
        progress.setCancelable(false);
        progress.show();

        RestService.getInstance().getUserService().vericodeSms(
                App.getUserMobileVerify(),
                code
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progress.dismiss();
                // an error status has no body
                if (response.body() == null) {
                    Toast.makeText(getActivity(), "ورود نا موفق بود. لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Reads the whole body as text, which is also shown raw in the toast below.
                    // Because "success" is tested first, a body containing both words counts as
                    // success.
                    String verify = response.body().string();
                    Toast.makeText(getActivity(), verify, Toast.LENGTH_SHORT).show();
                    if(verify.contains("success")){
                        // When the screen was reached through the "ersalMojadad" choice, it
                        // continues to the forget-password screen. Otherwise it signs the new user in
                        // as a main user, opens MainActivity and finishes this activity.
                        if (App.getFragmentChoice().equals("ersalMojadad")) {
                            // Uses graphView because the callback has no view of its own.
                            Navigation.findNavController(graphView).navigate(R.id.action_verifyCodeFragment_to_forgetPassFragment);
                        } else {
                            // The verified number and the login flags are stored before
                            // startActivity, so they are already set when the new activity is
                            // launched.
                            App.setUserMobile(App.getUserMobileVerify());
                            App.setClientLogin(false);
                            App.setAdminLogin(true);
                            Intent mIntent = new Intent(getActivity(), MainActivity.class);
                            startActivity(mIntent);
                            // Applied straight after startActivity so the slide animation is used
                            // for this switch.
                            getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            getActivity().finish();
                            Log.d("Constraints", "userIdSignupFragment: "+App.getCurrentUserId());
                        }
                    } else if (verify.contains("error")){
                        Toast.makeText(getActivity(), "کد وارد شده صحیح نیست.", Toast.LENGTH_SHORT).show();
                    }
                    Log.d("myLogs", response.toString());
                    Log.d("myLogs",response.errorBody()+"");
                    Log.d("myLogs",response.code()+"");
                    Log.d("myLogs",response.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(getActivity(), "ورود نا موفق بود. لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server to send a new code to the given number, then picks the toast by matching a
     * substring in the reply body.
     */
    private void ersalMojadad(String mobilefromVerifyCode) {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage("لطفا کمی صبر نمایید...");
        progress.setCancelable(false);
        progress.show();

        RestService.getInstance().getUserService().ersalmojadad(
                mobilefromVerifyCode
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progress.dismiss();
                // an error status has no body
                if (response.body() == null) {
                    Toast.makeText(getActivity(), "ارسال نا موفق !!! لطفا مجددا تلاش نمایید.", Toast.LENGTH_SHORT).show();
                    return;
                }
                String body = null;
                try {
                    body = response.body().string();
                    // Hiding the link and restarting the countdown makes the user wait another 60
                    // seconds before the next resend.
                    if (body.contains("success")) {
                        mErsalMojadadCodeTv.setVisibility(View.INVISIBLE);
                        countdownTimer();
                        Toast.makeText(getActivity(), "ارسال با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                    } else if (body.contains("limitted")) {
                        Toast.makeText(getActivity(), "ارسال بیش از حد مجاز. لطفا با پشتیبانی تماس بگیرید.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "این کاربر در سیستم وجود ندارد", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(getActivity(), "ارسال نا موفق !!! لطفا مجددا تلاش نمایید.", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Counts down 60,000 ms in 1,000 ms ticks. Integer division shows whole seconds, so 59,400 ms
     * remaining displays "59". When it ends, the text is cleared and the resend link is shown.
     */
    private void countdownTimer() {
         new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                mVericodeTimer.setText(String.valueOf(millisUntilFinished / 1000));
            }

            public void onFinish() {
                mVericodeTimer.setText("");
                mErsalMojadadCodeTv.setVisibility(View.VISIBLE);
            }
        }.start();
    }
}
