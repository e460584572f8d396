/*
 * Entry screen where the user picks the main or client login path, opens sign-up, or signs in with
 * a Google account. The two login buttons store a choice code in App before navigating, and the
 * next screen reads it. A GoogleApiClient built in onCreate is auto-managed by the host activity.
 * Silent sign-in in onStart and the interactive flow from the Google button both end in
 * handleSignInResult. That method sends the account's name and email to the server, and a
 * successful reply opens MainActivity.
 */
package com.lanrivio.lanrivio.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.lanrivio.lanrivio.Activities.MainActivity;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.R;
import com.lanrivio.lanrivio.RetrofitAPI.RestService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the connection-failure listener that is passed to enableAutoManage.
 */
public class LoginFragment extends Fragment implements GoogleApiClient.OnConnectionFailedListener

{
    /**
     * Log tag for the sign-in events below.
     */
    private static final String TAG = "GPlusFragent";
    /**
     * Built once in onCreate and used by silent sign-in, the sign-in intent and stopAutoManage in
     * onDestroy.
     */
    private GoogleApiClient mGoogleApiClient;
    private View graphView;

    public LoginFragment() {

    }


    //Google Sign-in
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requests default sign-in plus the email scope, so getEmail() on the account can return a
        // value.
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties connecting and disconnecting to the activity's lifecycle and
        // routes connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // frees the auto-manage id, so the next LoginFragment of this activity can take it
        mGoogleApiClient.stopAutoManage(requireActivity());
    }

    @Override
    public void onStart() {
        super.onStart();


        // Runs each time the fragment starts. A cached result is handled at once, otherwise the
        // callback handles it later, so an account that is already signed in reaches the server
        // without a tap.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            Log.d(TAG, "Got cached sign-in");
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {

            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_login, container, false);
        Button mLoginButt=view.findViewById(R.id.loginButt);
        Button mClientLoginButton=view.findViewById(R.id.clientLoginButt);
        TextView mSignupButt=view.findViewById(R.id.signupButt);
        Button mGoogleLoginButt=view.findViewById(R.id.loginGoogleButt);

        mLoginButt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 100 selects the main-user form on the next screen.
                App.setChoiceUser(100);
                Navigation.findNavController(graphView)
                        .navigate(R.id.action_loginFragment_to_login2Fragment);
            }
        });
        mClientLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 200 selects the client form, which also asks for the main user's mobile.
                App.setChoiceUser(200);
                Navigation.findNavController(graphView)
                        .navigate(R.id.action_loginFragment_to_login2Fragment);
            }
        });
        mSignupButt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(graphView)
                        .navigate(R.id.action_loginFragment_to_signupFragment);
            }
        });
        mGoogleLoginButt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is the only code that onActivityResult handles.
                startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), 0);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so that the click handlers can find the NavController from it.
        graphView=view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The intent is turned into a result whatever the resultCode, and handleSignInResult
        // ignores a result that is not a success.
        if (requestCode == 0) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Only logs on failure. On success it passes the display name and email, either of which may
     * be null, to google_account_user.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {

            // Signed in successfully, register the account with the server.
            GoogleSignInAccount acct = result.getSignInAccount();

            String personName = acct.getDisplayName();
            String personEmail = acct.getEmail();

            google_account_user(personName, personEmail);
        }
    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);

        Toast.makeText(getActivity(), "ارتباط برقرار نشد!!!", Toast.LENGTH_SHORT).show();


    }


    /**
     * Posts the name and email to the server's Google account call. Any successful HTTP status
     * opens MainActivity and finishes this activity, without reading the body or setting App's
     * login flags.
     */
    private void google_account_user(String personName, String personEmail) {

         final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage("لطفا کمی صبر نمایید...");
        progress.setCancelable(false);
        progress.show();


        RestService.getInstance().getUserService().googleAccount(personName, personEmail).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // a screen left before the reply (its activity destroyed) takes it no further
                if (getActivity() == null) return;
                progress.dismiss();
                // Success here depends only on the HTTP status, not on markers in the body.
                if (!response.isSuccessful()) {
                    Toast.makeText(getActivity(), "ورود نا موفق بود. لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent=new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                getActivity().finish();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // A network failure shows the same retry toast as an error status does.
                if (getActivity() == null) return;
                progress.dismiss();
                Toast.makeText(getActivity(), "ورود نا موفق بود. لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
            }
        });



    }
}
