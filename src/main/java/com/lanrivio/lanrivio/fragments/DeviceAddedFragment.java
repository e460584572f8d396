/*
 * Shows the hub's device categories and scenario controls for the logged-in user, and drives them
 * through a REST service and a socket.io connection. A socket is built in the constructor,
 * connected and registered with the user id each time the view is created, and disconnected in
 * onDestroy; runSenario sends scenario commands on it. The connectionStatus argument decides in
 * init whether getData fetches per-category counts. Those counts show or hide five category
 * layouts, which open device popups or, for admins, deletion prompts. Five scenario buttons run a
 * scenario's stored commands at once, open the scenario editor on long press, or get an
 * AlarmManager timer whose enabled flag in App blocks the manual run.
 */
package com.lanrivio.lanrivio.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.android.material.snackbar.Snackbar;
import com.lanrivio.lanrivio.Adapter.DeviceAddedGridRecyclerViewAdapter;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.DeviceModelConstant.Constants;
import com.lanrivio.lanrivio.JavaCode.AlarmReceiver;
import com.lanrivio.lanrivio.List.CatListItem;
import com.lanrivio.lanrivio.List.DeviceGridListItem;
import com.lanrivio.lanrivio.List.SenarioDeviceCommandListItem;
import com.lanrivio.lanrivio.R;
import com.lanrivio.lanrivio.RetrofitAPI.Application;
import com.lanrivio.lanrivio.RetrofitAPI.RestService;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click and long-click listener for its own category layouts and scenario buttons, so
 * onClick and onLongClick dispatch on the view id. The helpers read view fields that init fills,
 * so they assume onCreateView has already run.
 */
public class DeviceAddedFragment extends Fragment implements View.OnClickListener , View.OnLongClickListener{
    /**
     * Device id and type of the command runSenario is sending; both are overwritten for each
     * command on the background thread, so after a run they hold the last command's values.
     */
    private String mDeviceId;
    private String mDeviceType;
    private TextView mHubConnectionText;
    private RelativeLayout mVideoMainLayout;
    private RelativeLayout mAirMainLayout;
    private RelativeLayout mLightMainLayout;
    private RelativeLayout mSecurityMainLayout;
    private RelativeLayout mAnotherMainLayout;
    private TextView mVideoItemTedadTv;
    private TextView mAirItemTedadTv;
    private TextView mLightItemTedadTv;
    private TextView mSecurityItemTedadTv;
    private TextView mAnotherItemTedadTv;
    private Button mAddMoreDeviceBtn;
    private LinearLayout mHubConnectionPanel;
    private CardView mHubConnectBtnCardView;
    private LinearLayout mDeviceCatLayout;
    private TextView mNoDeviceAddedTv;
    private TextView senarioTopAddedText;
    private ImageView mEnterTimerBtnInAdded;
    private ImageView mExitTimerBtnInAdded;
    private ImageView mDayTimerBtnInAdded;
    private ImageView mNightTimerBtnInAdded;
    private ImageView mTripTimerBtnInAdded;
    private ImageView mEnterImageViewBtn;
    private ImageView mExitImageViewBtn;
    private ImageView mDayImageViewBtn;
    private ImageView mNightImageViewBtn;
    private ImageView mTripImageViewBtn;
    private LinearLayout mImageButtonGroup;
    /**
     * Category count rows from the last getData reply; each row carries five counts, one per
     * category, numbered 1 to 5 in the same order popup() uses.
     */
    private List<CatListItem> catList = new ArrayList<>();
    private AlertDialog alertDialog;
    private List<DeviceGridListItem> deviceListItems = new ArrayList<>();
    private int listSize;
    private ShimmerFrameLayout shimmer_device;
    /**
     * Root view returned by onCreateView; it anchors the scenario snackbars and receives
     * runSenario's view.post calls back onto the UI thread.
     */
    private View view;
    /**
     * The same root view, as handed to onViewCreated, which runs after onCreateView returns.
     * Navigation lambdas read it when a click or reply arrives, not when they are built, so by
     * then it is set.
     */
    private View graphView;
    /**
     * Created once per onCreateView and reused for every long-press navigation to the scenario
     * screen; only the senarioDeviceId key is ever written, so each navigation overwrites the
     * previous value.
     */
    private Bundle bundle;
    /**
     * Buffer for the last fetched scenario commands; getAllSenarioDeviceCommand clears and refills
     * it on each reply, and runSenario sends from a copy so a later refill cannot change a
     * scenario already being sent.
     */
    private List<SenarioDeviceCommandListItem> senarioDeviceCommandListItem = new ArrayList<>();
    /**
     * One socket per fragment instance, built in the constructor, connected in onCreateView and
     * again in runSenario, and disconnected in onDestroy.
     */
    private Socket socket;
    private Ringtone ringTone;
    //for requestCode
    private static final int RQS_1 = 1;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them, which is
     * why this setup takes no arguments. It prepares a TLS context and a host name check for the
     * socket and builds the socket without connecting it; no view exists yet at this point.
     */
    public DeviceAddedFragment() {
        SSLContext mySSLContext = null;
        try {
            mySSLContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // uses the platform's default trust managers
        try {
            // Passing null for the key managers and the random source as well selects the
            // provider's defaults for those too.
            mySSLContext.init(null, null, null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // uses the platform's default host name verification
        HostnameVerifier myHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();




        // The context and verifier reach the socket.io client through its options, so the socket's
        // TLS connection uses them.
        IO.Options opts = new IO.Options();
        opts.sslContext = mySSLContext;
        opts.hostnameVerifier = myHostnameVerifier;

        try {
            // IO.socket only builds the client; no connection opens until connect() is called in
            // onCreateView.
            socket = IO.socket("https://hub-server.example:3000",opts);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here: the socket is connected and told the user id first, then init binds
        // the views and may start getData, and only after init are the role-specific views
        // touched, since they are null until findViewById fills them.
        view = inflater.inflate(R.layout.fragment_device_added, container, false);
        socket.connect();
        sendUserId();
        init(view);
        //in role of admin should set this cardView be visible
        if (App.isAdminLogin()){
            // Admins get the hub button and long-press handlers on all ten category and scenario
            // views; without these handlers, scenario editing and category deletion cannot be
            // reached from this screen.
            mHubConnectBtnCardView.setVisibility(View.VISIBLE);
            //for long click senario
            mVideoMainLayout.setOnLongClickListener(this);
            mAirMainLayout.setOnLongClickListener(this);
            mLightMainLayout.setOnLongClickListener(this);
            mSecurityMainLayout.setOnLongClickListener(this);
            mAnotherMainLayout.setOnLongClickListener(this);

            mEnterImageViewBtn.setOnLongClickListener(this);
            mExitImageViewBtn.setOnLongClickListener(this);
            mDayImageViewBtn.setOnLongClickListener(this);
            mNightImageViewBtn.setOnLongClickListener(this);
            mTripImageViewBtn.setOnLongClickListener(this);

        }
        else if (App.isClientLogin()){
            //in role of client should set this cardView be inVisible
            mHubConnectBtnCardView.setVisibility(View.GONE);
        }
        //should create bundle for send some data to senarioFragment
        bundle = new Bundle();

        //navigate to connectHubFragment
        mHubConnectionPanel.setOnClickListener(view -> Navigation.findNavController(graphView)
                .navigate(R.id.action_deviceAddedFragment_to_connectHubFragment));



        //navigate to mainListFragment
        mAddMoreDeviceBtn.setOnClickListener(view -> Navigation.findNavController(graphView)
                .navigate(R.id.action_deviceAddedFragment_to_mainListFragment));
        return view;
    }



    /**
     * Binds every view, wires the click listeners and picks the connected or not-connected state
     * from the connectionStatus argument. With no arguments neither state is applied, so no fetch
     * starts and the status text keeps its layout default.
     */
    private void init(View v) {
        mNoDeviceAddedTv = v.findViewById(R.id.noDeviceAddedTv);
        mAddMoreDeviceBtn = v.findViewById(R.id.addMoreDeviceBtn);
        mHubConnectionText = v.findViewById(R.id.hubConnectionText);
        senarioTopAddedText = v.findViewById(R.id.senarioTopAddedText);
        mHubConnectionPanel = v.findViewById(R.id.hubConnectionPanel);
        mDeviceCatLayout = v.findViewById(R.id.deviceCatLayout);

        mVideoMainLayout = v.findViewById(R.id.videoMainLayout);
        mVideoMainLayout.setOnClickListener(this);

        mAirMainLayout = v.findViewById(R.id.airMainLayout);
        mAirMainLayout.setOnClickListener(this);

        mLightMainLayout = v.findViewById(R.id.lightMainLayout);
        mLightMainLayout.setOnClickListener(this);

        mSecurityMainLayout = v.findViewById(R.id.securityMainLayout);
        mSecurityMainLayout.setOnClickListener(this);

        mAnotherMainLayout = v.findViewById(R.id.anotherMainLayout);
        mAnotherMainLayout.setOnClickListener(this);

        mVideoItemTedadTv = v.findViewById(R.id.videoItemTedadTv);
        mAirItemTedadTv = v.findViewById(R.id.airItemTedadTv);
        mLightItemTedadTv = v.findViewById(R.id.lightItemTedadTv);
        mSecurityItemTedadTv = v.findViewById(R.id.securityItemTedadTv);
        mAnotherItemTedadTv = v.findViewById(R.id.anotherItemTedadTv);

        // show image group
        mImageButtonGroup = v.findViewById(R.id.imageButtonGroupInAdded);
        // The scenario button group is made visible here whatever the hub state; the connected
        // branch below sets it again.
        mImageButtonGroup.setVisibility(View.VISIBLE);
        mEnterImageViewBtn = v.findViewById(R.id.enterImageViewBtnInAdded);
        mEnterImageViewBtn.setOnClickListener(this);
        mExitImageViewBtn = v.findViewById(R.id.exitImageViewBtnInAdded);
        mExitImageViewBtn.setOnClickListener(this);
        mDayImageViewBtn = v.findViewById(R.id.dayImageViewBtnInAdded);
        mDayImageViewBtn.setOnClickListener(this);
        mNightImageViewBtn = v.findViewById(R.id.nightImageViewBtnInAdded);
        mNightImageViewBtn.setOnClickListener(this);
        mTripImageViewBtn = v.findViewById(R.id.tripImageViewBtnInAdded);
        mTripImageViewBtn.setOnClickListener(this);

        //timer btn

       mEnterTimerBtnInAdded = v.findViewById(R.id.enterTimerBtnInAdded);
        mEnterTimerBtnInAdded.setOnClickListener(this);
       mExitTimerBtnInAdded = v.findViewById(R.id.exitTimerBtnInAdded);
        mExitTimerBtnInAdded.setOnClickListener(this);
       mDayTimerBtnInAdded = v.findViewById(R.id.dayTimerBtnInAdded);
        mDayTimerBtnInAdded.setOnClickListener(this);
       mNightTimerBtnInAdded = v.findViewById(R.id.nightTimerBtnInAdded);
        mNightTimerBtnInAdded.setOnClickListener(this);
       mTripTimerBtnInAdded = v.findViewById(R.id.tripTimerBtnInAdded);
        mTripTimerBtnInAdded.setOnClickListener(this);


       // shimmer effect in device
        shimmer_device = v.findViewById(R.id.shimmer_device);
        // Bound here because onCreateView changes its visibility right after init returns.
        mHubConnectBtnCardView = v.findViewById(R.id.hubConnectBtncardView);
        //bundle data
        if (getArguments()!=null){
            // getInt returns 0 for a missing key, so an argument bundle without connectionStatus
            // takes the not-connected branch; only the value 1 fetches the category counts.
            if (getArguments().getInt("connectionStatus") == 1){
                //hub connection 1 == connected
                getData();
                mHubConnectionText.setVisibility(View.VISIBLE);
                mHubConnectionText.setText("هاب متصل می باشد");
                mHubConnectionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greenlighticon,0,0,0);
                mImageButtonGroup.setVisibility(View.VISIBLE);
                // Starts a 10 s lock on the hub panel. The click listener that onCreateView
                // attaches after init makes the panel clickable again, but the timer's ticks run
                // later from the main looper and turn it off each second until onFinish.
                countdownTimer(mHubConnectionPanel);
            }else {
                // No fetch runs when the hub is not connected, so the loading shimmer is stopped
                // here rather than in getData's callback.
                shimmer_device.stopShimmer();
                shimmer_device.setVisibility(View.GONE);
                mHubConnectionText.setVisibility(View.VISIBLE);
                mHubConnectionText.setText("هاب متصل نمی باشد");
                mHubConnectionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.redlighticon,0,0,0);

                Toast.makeText(getActivity(), "هاب متصل نمی باشد", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Stores the root view for the Navigation lookups; this runs after onCreateView has returned,
     * so listeners built there must read graphView when they fire.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.graphView = view;
    }

    /**
     * Fetches the per-category device counts for the current user and hub. The shimmer is stopped
     * on every outcome except a successful response with a null body, where no branch runs, and a
     * reply that comes after the user has left the screen.
     */
    private void getData() {
        // The request is asynchronous; Retrofit delivers both callbacks on the main thread later,
        // and each first checks isAdded so it does not touch a fragment that is no longer
        // attached.
        RestService.getInstance()
                .getUserService()
                .getAllCatIdFromServer(App.getUserMobile(), App.getHubId(), 100)
                .enqueue(new Callback<List<CatListItem>>() {
                    @Override
                    public void onResponse(Call<List<CatListItem>> call, Response<List<CatListItem>> response) {
                        // A reply that comes after the user has left the screen is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        if (response.isSuccessful() && response.body() != null) {
                            shimmer_device.stopShimmer();
                            shimmer_device.setVisibility(View.GONE);
                            // Cleared before adding, so the list holds only the latest reply.
                            catList.clear();
                            catList.addAll(response.body());
                            // An empty reply means this hub has no category rows, so the user is
                            // sent on to connect a hub instead of seeing an empty screen.
                            if (catList.size() ==0){
                                //for navigate to connectHubFragment
                                Navigation.findNavController(graphView).navigate(R.id.action_deviceAddedFragment_to_connectHubFragment);
                            }else {
                                shimmer_device.stopShimmer();
                                shimmer_device.setVisibility(View.GONE);
                                mNoDeviceAddedTv.setVisibility(View.GONE);
                                mDeviceCatLayout.setVisibility(View.VISIBLE);
                                // Each row sets all five layouts, so if several rows come back,
                                // the last row's counts are what stay on screen. Example: a row
                                // with counts 3, 0, 2, 0, 1 shows the video layout with 3, hides
                                // air, shows light with 2, hides security and shows the other
                                // layout with 1.
                                for (int i = 0; i < catList.size(); i++) {
                                    int sum1 = catList.get(i).getIdCat1();
                                    int sum2 = catList.get(i).getIdCat2();
                                    int sum3 = catList.get(i).getIdCat3();
                                    int sum4 = catList.get(i).getIdCat4();
                                    int sum5 = catList.get(i).getIdCat5();

                                    // A count of zero hides the category entirely, so its layout
                                    // can no longer be tapped or long-pressed; a non-zero count is
                                    // shown as plain decimal text.
                                    if (sum1 == 0) {
                                        mVideoMainLayout.setVisibility(View.GONE);
                                    } else {
                                        mVideoMainLayout.setVisibility(View.VISIBLE);
                                        mVideoItemTedadTv.setText(sum1+ "");
                                    }
                                    if (sum2 == 0) {
                                        mAirMainLayout.setVisibility(View.GONE);
                                    } else {
                                        mAirMainLayout.setVisibility(View.VISIBLE);
                                        mAirItemTedadTv.setText(sum2+ "");
                                    }
                                    if (sum3 == 0) {
                                        mLightMainLayout.setVisibility(View.GONE);
                                    } else {
                                        mLightMainLayout.setVisibility(View.VISIBLE);
                                        mLightItemTedadTv.setText(sum3+ "");
                                    }
                                    if (sum4 == 0) {
                                        mSecurityMainLayout.setVisibility(View.GONE);
                                    } else {
                                        mSecurityMainLayout.setVisibility(View.VISIBLE);
                                        mSecurityItemTedadTv.setText(sum4+ "");
                                    }
                                    if (sum5 == 0) {
                                        mAnotherMainLayout.setVisibility(View.GONE);
                                    } else {
                                        mAnotherMainLayout.setVisibility(View.VISIBLE);
                                        mAnotherItemTedadTv.setText(sum5+ "");
                                    }
                                    Log.d("sum1",""+sum1);
                                    Log.d("sum2",""+sum2);
                                    Log.d("sum3",""+sum3);
                                    Log.d("sum4",""+sum4);
                                    Log.d("sum5",""+sum5);
                                }

                            }

                        } else if (!response.isSuccessful()) {
                            shimmer_device.stopShimmer();
                            shimmer_device.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "بازیابی انجام نشد. لطفا مجددا تلاش نمایید.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<CatListItem>> call, Throwable t) {
                        if (!isAdded()) {
                            return;
                        }
                        shimmer_device.stopShimmer();
                        shimmer_device.setVisibility(View.GONE);
                        Toast.makeText(getActivity(),"خطا در اتصال به سرور. لطفا مجددا تلاش نمایید.", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Category layouts open a popup numbered 1 to 5, scenario icons run that scenario now, and
     * timer icons open the timer snackbar for the same scenario number. Any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.videoMainLayout:
                popup(1, view);
                break;
            case R.id.airMainLayout:
                popup(2, view);
                break;
            case R.id.lightMainLayout:
                popup(3, view);
                break;
            case R.id.securityMainLayout:
                popup(4, view);
                break;
            case R.id.anotherMainLayout:
                popup(5, view);
                break;

            // senario buttons section

            case R.id.enterImageViewBtnInAdded:
                // A scenario whose timer is enabled cannot be run by hand; the user is told to
                // turn the timer off first, which the cancel button in timerSnackbar does by
                // clearing this flag.
                if (App.isIsSenario1TimerEnabled()){
                    Toast.makeText(requireActivity(), "تایمر سناریو 1 را غیر فعال نمایید!", Toast.LENGTH_SHORT).show();
                }else {
                    getAllSenarioDeviceCommand(1);
                }

                break;
            case R.id.exitImageViewBtnInAdded:
                if (App.isIsSenario2TimerEnabled()){
                    Toast.makeText(requireActivity(), "تایمر سناریو 2 را غیر فعال نمایید!", Toast.LENGTH_SHORT).show();
                }else {
                    getAllSenarioDeviceCommand(2);
                }

                break;
            case R.id.dayImageViewBtnInAdded:
                if (App.isIsSenario3TimerEnabled()){
                    Toast.makeText(requireActivity(), "تایمر سناریو 3 را غیر فعال نمایید!", Toast.LENGTH_SHORT).show();
                }else {
                    getAllSenarioDeviceCommand(3);
                }
                break;
            case R.id.nightImageViewBtnInAdded:
                if (App.isIsSenario4TimerEnabled()){
                    Toast.makeText(requireActivity(), "تایمر سناریو 4 را غیر فعال نمایید!", Toast.LENGTH_SHORT).show();
                }else {
                    getAllSenarioDeviceCommand(4);
                }

                break;
            case R.id.tripImageViewBtnInAdded:
                if (App.isIsSenario5TimerEnabled()){
                    Toast.makeText(requireActivity(), "تایمر سناریو 5 را غیر فعال نمایید!", Toast.LENGTH_SHORT).show();
                }else {
                    getAllSenarioDeviceCommand(5);
                }

                break;

            // Timer buttons pass the tapped icon as the snackbar's anchor view, along with the
            // scenario number 1 to 5 that setAlarm later adds to its request code.
            case R.id.enterTimerBtnInAdded:
                timerSnackbar(view,1);
                break;
            case R.id.exitTimerBtnInAdded:
                timerSnackbar(view,2);
                break;
            case R.id.dayTimerBtnInAdded:
                timerSnackbar(view,3);
                break;
            case R.id.nightTimerBtnInAdded:
                timerSnackbar(view,4);
                break;
            case R.id.tripTimerBtnInAdded:
                timerSnackbar(view,5);
                break;
        }
    }

    /**
     * Registered only for admin logins, in onCreateView. A category layout asks to delete that
     * category; a scenario button passes the scenario number 1 to 5 to the scenario screen under
     * senarioDeviceId. It returns true for every view, so a normal click
     * never follows the long press.
     */
    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            // category layouts: delete the whole category, numbered as popup() numbers them
            case R.id.videoMainLayout:
                // deleteDeviceCat only asks for confirmation; nothing is deleted until the user
                // agrees.
                deleteDeviceCat(1);
                break;
            case R.id.airMainLayout:
                deleteDeviceCat(2);
                break;
            case R.id.lightMainLayout:
                deleteDeviceCat(3);
                break;
            case R.id.securityMainLayout:
                deleteDeviceCat(4);
                break;
            case R.id.anotherMainLayout:
                deleteDeviceCat(5);
                break;

            // senario buttons section

            case R.id.enterImageViewBtnInAdded:
                // The shared bundle is reused; putInt overwrites senarioDeviceId, so the scenario
                // screen receives the number of the button that was just long-pressed.
                bundle.putInt("senarioDeviceId", 1);
                Navigation.findNavController(graphView).navigate(R.id.action_deviceAddedFragment_to_senarioFragment,bundle);
                break;
            case R.id.exitImageViewBtnInAdded:
                bundle.putInt("senarioDeviceId", 2);
                Navigation.findNavController(graphView).navigate(R.id.action_deviceAddedFragment_to_senarioFragment,bundle);
                break;
            case R.id.dayImageViewBtnInAdded:
                bundle.putInt("senarioDeviceId", 3);
                Navigation.findNavController(graphView).navigate(R.id.action_deviceAddedFragment_to_senarioFragment,bundle);
                break;
            case R.id.nightImageViewBtnInAdded:
                bundle.putInt("senarioDeviceId", 4);
                Navigation.findNavController(graphView).navigate(R.id.action_deviceAddedFragment_to_senarioFragment,bundle);
                break;
            case R.id.tripImageViewBtnInAdded:
                bundle.putInt("senarioDeviceId", 5);
                Navigation.findNavController(graphView).navigate(R.id.action_deviceAddedFragment_to_senarioFragment,bundle);
                break;
        }
        return true;
    }

    /**
     * Opens a dialog for one category and fills its grid from the server. The header is set at
     * once, while the device list arrives later in getAllSubDeviceFromServer, whose shimmer shows
     * until the reply. A catId outside 1 to 5 shows an empty dialog and sends no request.
     */
    private void popup(int catId, View view) {

        //Intilize the Alert Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        //Source of the data in the DIalog

        View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.device_added_popup, null);
        builder.setView(sheetView);

        AlertDialog alertDialog = builder.create();
        // A transparent window background leaves only the inflated layout's own drawing visible,
        // without the default dialog background.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing these two window flags keeps the dialog window focusable and able to take
        // input-method focus for any input field in the custom view.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.show();


        // These lookups must follow show(): an AlertDialog installs its content view when it is
        // first shown, so before that findViewById finds nothing.
        final TextView mDeviceAddedTv = alertDialog.findViewById(R.id.deviceAddedTv);
        final RecyclerView mRvDeviceAddedIcon = alertDialog.findViewById(R.id.rvDeviceAddedIcon);
        final ShimmerFrameLayout shimmer_griddevice = alertDialog.findViewById(R.id.shimmer_griddevice);

        switch (catId) {
            case 1:
                // The request starts before the header is styled, but its callback runs on a later
                // main-thread pass, so the header is set first.
                getAllSubDeviceFromServer(1, mRvDeviceAddedIcon, alertDialog, view, shimmer_griddevice);
                mDeviceAddedTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tvwithoutbackicon, 0, 0, 0);
                mDeviceAddedTv.setBackgroundColor(getActivity().getResources().getColor(R.color.voicevideocolor));
                mDeviceAddedTv.setText("سیستم صوتی و تصویری");
                break;
            case 2:
                getAllSubDeviceFromServer(2, mRvDeviceAddedIcon, alertDialog, view, shimmer_griddevice);
                mDeviceAddedTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_airconditioniconwithoutback, 0, 0, 0);
                mDeviceAddedTv.setBackgroundColor(getActivity().getResources().getColor(R.color.airconditionSysColor));
                mDeviceAddedTv.setText("سیستم تهویه");
                break;
            case 3:
                getAllSubDeviceFromServer(3, mRvDeviceAddedIcon, alertDialog, view, shimmer_griddevice);
                mDeviceAddedTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lightwithoutback, 0, 0, 0);
                mDeviceAddedTv.setBackgroundColor(getActivity().getResources().getColor(R.color.lightSysColor));
                mDeviceAddedTv.setText("سیستم روشنایی");
                break;
            case 4:
                getAllSubDeviceFromServer(4, mRvDeviceAddedIcon, alertDialog, view, shimmer_griddevice);
                mDeviceAddedTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_camerawithoutback, 0, 0, 0);
                mDeviceAddedTv.setBackgroundColor(getActivity().getResources().getColor(R.color.securitySysColor));
                mDeviceAddedTv.setText("سیستم امنیتی");
                break;
            case 5:
                getAllSubDeviceFromServer(5, mRvDeviceAddedIcon, alertDialog, view, shimmer_griddevice);
                mDeviceAddedTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_anotherdevicewithoutback, 0, 0, 0);
                mDeviceAddedTv.setBackgroundColor(getActivity().getResources().getColor(R.color.anotherSysColor));
                mDeviceAddedTv.setText("سیستم تجهیزات جانبی");
                break;
        }
    }

    /**
     * Loads the devices of one category into the popup's grid. The popup's views are passed in
     * because they are locals of popup(); only the device list is kept on the fragment.
     */
    private void getAllSubDeviceFromServer(int catIdInt, RecyclerView mRvDeviceAddedIcon, AlertDialog alertDialog, View v,ShimmerFrameLayout shimmer_griddevice) {
        RestService.getInstance()
                .getUserService()
                .getAllDeviceGridFromServer(App.getUserMobile(), App.getHubId(), catIdInt)
                .enqueue(new Callback<List<DeviceGridListItem>>() {
                    @Override
                    public void onResponse(Call<List<DeviceGridListItem>> call, Response<List<DeviceGridListItem>> response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (response.isSuccessful() && response.body() != null) {
                            shimmer_griddevice.stopShimmer();
                            shimmer_griddevice.setVisibility(View.GONE);
                            // deviceListItems is a single field list shared by every popup. It is
                            // cleared and refilled, and the new adapter is handed that same list
                            // object.
                            deviceListItems.clear();
                            deviceListItems.addAll(response.body());
                            // Four columns per row; a category with 10 devices fills three rows,
                            // the last holding two.
                            mRvDeviceAddedIcon.setLayoutManager(new GridLayoutManager(getActivity(), 4));

                            // Besides the list, the adapter receives the dialog, the tapped
                            // category layout, all five category layouts and the category number.
                            DeviceAddedGridRecyclerViewAdapter deviceAddedGridRecyclerViewAdapter
                                    = new DeviceAddedGridRecyclerViewAdapter(getContext(), deviceListItems, alertDialog, v, mVideoMainLayout, mAirMainLayout, mLightMainLayout, mSecurityMainLayout, mAnotherMainLayout, catIdInt);
                            mRvDeviceAddedIcon.setAdapter(deviceAddedGridRecyclerViewAdapter);

                        } else {
                            // Covers both a failed status and a success with a null body, so,
                            // unlike getData, every attached reply stops this shimmer.
                            shimmer_griddevice.stopShimmer();
                            shimmer_griddevice.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "بازیابی انجام نشد. لطفا مجددا تلاش نمایید!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<DeviceGridListItem>> call, Throwable t) {
                        if (!isAdded()) {
                            return;
                        }
                        shimmer_griddevice.stopShimmer();
                        shimmer_griddevice.setVisibility(View.GONE);
                        Toast.makeText(getActivity(),"خطا در اتصال به سرور. لطفا مجددا تلاش نمایید!", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Asks for confirmation before deleting a whole category; only the positive button sends the
     * request, and the negative one just cancels the dialog.
     */
    private void deleteDeviceCat(int catid) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage(getActivity().getResources().getString(R.string.areYouShure));
        dialog.setPositiveButton(getActivity().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The category number from the long press is captured here and used only after
                // confirmation.
                deleteDeviceFromServer(catid);
            }
        });
        dialog.setNegativeButton(getActivity().getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Deletes every device of one category on the server and hides its layout on success. A
     * progress dialog that the user cannot dismiss blocks the screen until a reply or failure
     * comes back.
     */
    private void deleteDeviceFromServer(final int mCatId) {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage("لطفا کمی صبر نمایید...");
        progress.setCancelable(false);
        progress.show();

        RestService.getInstance()
                .getUserService()
                .deleteCatDeviceFromServer(App.getUserMobile(),App.getCurrentUserId()
                ,App.getHubId(),
                        mCatId,
                        20)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The progress dialog is dismissed first, so every response, including a
                        // failed status, releases the screen; a failed status shows no message.
                        progress.dismiss();
                        if (response.isSuccessful() && response.body() != null) {

                            try {
                                // string() reads the whole body into memory and a response body
                                // can be consumed only once, so the text is kept in res.
                                String res = response.body().string();
                                // Success is judged by a marker text anywhere in the body, not by
                                // the HTTP status alone; any other body counts as a failed delete.
                                if (res.contains("deletedevicecatsuccessed")) {
                                    switch (mCatId) {
                                        case 1:
                                            mVideoMainLayout.setVisibility(View.GONE);
                                            break;
                                        case 2:
                                            mAirMainLayout.setVisibility(View.GONE);
                                            break;
                                        case 3:
                                            mLightMainLayout.setVisibility(View.GONE);
                                            break;
                                        case 4:
                                            mSecurityMainLayout.setVisibility(View.GONE);
                                            break;
                                        case 5:
                                            mAnotherMainLayout.setVisibility(View.GONE);
                                            break;
                                    }

                                    Toast.makeText(getActivity(), "پاک شد!", Toast.LENGTH_LONG).show();
                                    // After a delete the server is asked whether any devices
                                    // remain, so deleting the last category leads on to the
                                    // connect-hub screen.
                                    getDeviceStatusFromServer();
                                } else {
                                    Toast.makeText(getActivity(), "حذف موفقیت آمیز نبود!", Toast.LENGTH_LONG).show();
                                }


                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            progress.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // The failure path closes the progress dialog and shows a toast.
                        progress.dismiss();
                        Toast.makeText(getActivity(), "حذف نا موفق بود", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Checks whether the hub still has devices and navigates to the connect-hub destination when
     * the body contains the noDeviceFound marker; any other successful body changes nothing on
     * screen.
     */
    private void getDeviceStatusFromServer() {
        RestService.getInstance()
                .getUserService()
                .getDeviceStatusFromServer(App.getUserMobile(), App.getHubId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (response.isSuccessful() && response.body() != null) {
                            try {
                                String s = response.body().string();
                                // Navigation here goes by destination id rather than by an action,
                                // and uses the fragment's own NavController instead of graphView.
                                if (s.contains("noDeviceFound")) {
                                    NavHostFragment.findNavController(DeviceAddedFragment.this)
                                            .navigate(R.id.connectHubFragment, null);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getActivity(), "بازیابی انجام نشد. لطفا مجددا تلاش نمایید!", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (!isAdded()) {
                            return;
                        }
                        Toast.makeText(getActivity(), "خطا در اتصال به سرور. لطفا مجددا تلاش نمایید!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shows a waiting dialog, fetches the stored commands of one scenario and either runs them or
     * reports that none are defined. The dialog is handed on to runSenario, which cancels it after
     * the last command; the empty, error and failure paths cancel it here.
     */
    private void getAllSenarioDeviceCommand(int senarioStatus) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.senario_popup, null);
        builder.setView(sheetView);

        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Shown before the request so the user sees it while the commands load; it stays open
        // until a reply or failure arrives.
        alertDialog.show();


        RestService.getInstance()
                .getUserService()
                .getAllSenarioDeviceCommand(App.getUserMobile(), App.getHubId(), senarioStatus)
                .enqueue(new Callback<List<SenarioDeviceCommandListItem>>() {
                    @Override
                    public void onResponse(Call<List<SenarioDeviceCommandListItem>> call, Response<List<SenarioDeviceCommandListItem>> response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (response.isSuccessful() && response.body() != null) {
                            // The field list is replaced with the reply; runSenario copies it
                            // before sending, so the next fetch may refill it freely.
                            senarioDeviceCommandListItem.clear();
                            senarioDeviceCommandListItem.addAll(response.body());
                            // An empty scenario restores the button's default icon before the user
                            // is told nothing is defined. Example: scenario 4 with no commands
                            // resets the night button to ic_nighticon and cancels the dialog.
                            if (senarioDeviceCommandListItem.size() == 0) {
                                switch (senarioStatus) {
                                    case 1:
                                        mEnterImageViewBtn.setImageResource(R.drawable.ic_entericon);
                                        break;
                                    case 2:
                                        mExitImageViewBtn.setImageResource(R.drawable.ic_exiticon);
                                        break;
                                    case 3:
                                        mDayImageViewBtn.setImageResource(R.drawable.ic_dayicon);
                                        break;
                                    case 4:
                                        mNightImageViewBtn.setImageResource(R.drawable.ic_nighticon);
                                        break;
                                    case 5:
                                        mTripImageViewBtn.setImageResource(R.drawable.ic_tripicon);
                                        break;

                                }
                                alertDialog.cancel();
                                // The snackbar is anchored on the fragment's root view, not on the
                                // tapped button.
                                Application.ShowSnackBar(view, "سناریویی تعریف نشده است!!!", Snackbar.LENGTH_SHORT);
                            } else {
                                // All five numbers take the same path; a number outside 1 to 5
                                // matches no case and leaves the waiting dialog open.
                                switch (senarioStatus) {
                                    case 1:
                                        runSenario(senarioDeviceCommandListItem, alertDialog);
                                        break;
                                    case 2:
                                        runSenario(senarioDeviceCommandListItem, alertDialog);
                                        break;
                                    case 3:
                                        runSenario(senarioDeviceCommandListItem, alertDialog);
                                        break;
                                    case 4:
                                        runSenario(senarioDeviceCommandListItem, alertDialog);
                                        break;
                                    case 5:
                                        runSenario(senarioDeviceCommandListItem, alertDialog);
                                        break;
                                }
                            }

                        } else {
                            // A failed status or a null body closes the dialog and asks the user
                            // to try again.
                            alertDialog.cancel();
                            Toast.makeText(getActivity(), "بازیابی انجام نشد. لطفا مجددا تلاش نمایید!", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<List<SenarioDeviceCommandListItem>> call, Throwable t) {
                        if (!isAdded()) {
                            return;
                        }
                        alertDialog.cancel();
                        Toast.makeText(getActivity(), "خطا در اتصال به سرور. لطفا مجددا تلاش نمایید!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Locks the given panel for 10 000 ms: a tick every 1000 ms gives about ten ticks before
     * onFinish restores clicking.
     */
    private void countdownTimer(LinearLayout mHubConnectionPanel) {
        new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {
                // setClickable(false) is repeated on every tick rather than done once, because a
                // setOnClickListener call made on the panel after the timer started turns
                // clickable back on.
                mHubConnectionPanel.setClickable(false);
            }

            @Override
            public void onFinish() {
                mHubConnectionPanel.setClickable(true);
            }
        }.start();
    }

    /**
     * Sends each command of the scenario in list order over the socket, from a background thread
     * and a copy of the list, so the waits between commands do not hold the UI thread. connect()
     * is called again before sending in case the socket has dropped.
     */
    private void runSenario(List<SenarioDeviceCommandListItem> senarioDeviceCommandListItem, AlertDialog alertDialog) {

        socket.connect();
        List<SenarioDeviceCommandListItem> commands = new ArrayList<>(senarioDeviceCommandListItem);
        new Thread(() -> {
            for (int i = 0; i < commands.size(); i++) {
                //run senario
                mDeviceId = commands.get(i).getDeviceId();
                // The sub-category number becomes the device type string sent as data_val2;
                // selectedDevice holds the mapping.
                mDeviceType = selectedDevice(commands.get(i).getIdSubCat());
                String command = commands.get(i).getCommand();

                sendCommand(mDeviceId, mDeviceType, command);
                //waitting in android
                try {
                    // Each send is followed by a 2000 ms sleep on this thread. A scenario of 3
                    // commands therefore takes about 6 s before the dialog is cancelled and the
                    // success snackbar appears.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                view.post(this::waittingBetweenSenarioCommand);

            }
            // Back on the UI thread; a view the user has left runs neither.
            view.post(() -> {
                alertDialog.cancel();
                Application.ShowSnackBar(view, "سناریو با موفقیت اجرا شد!", Snackbar.LENGTH_SHORT);
            });
        }).start();

    }

    private void waittingBetweenSenarioCommand() {
        new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    /**
     * Packs one command into a JSON object and emits it on the commands event. It is called from
     * runSenario's worker thread, so the JSON building and the emit run there, not on the UI
     * thread.
     */
    private void sendCommand(String deviceId, String deviceType, String command) {
        JSONObject order = new JSONObject();
        try {
            // c_type is a fixed value; user_id carries the hub id, not the user id, and data_val1
            // to data_val3 carry the device id, the device type string and the command, in that
            // order.
            order.put("c_type", 45);
            order.put("user_id", App.getHubId());
            order.put("data_val1", deviceId);
            order.put("data_val2", deviceType);
            order.put("data_val3", command);
            socket.emit("commands", order);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Announces this client to the socket server under the current user id on the registeruser
     * event. onCreateView calls it right after connect(), before the views are bound.
     */
    private void sendUserId() {
        try {
            JSONObject order = new JSONObject();
            order.put("user_id", App.getCurrentUserId());

            socket.emit("registeruser", order);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a sub-category number to a device type constant. Example: 7 gives Light_Switch_2G and
     * 15 gives Electric_curtain. The numbers 11 and 12 keep the starting Motion_Detector value,
     * and any number outside 4 to 18, such as 0 or 3, gives the literal text null, which
     * sendCommand sends as it is.
     */
    private String selectedDevice(int idSubCat) {
        String mDevice = Constants.Motion_Detector;
        switch (idSubCat) {
            case 4:
                mDevice = Constants.Fancoil_Thermostat_3_Speed;
                break;
            case 5:
                mDevice = Constants.Evaporative_Cooler;
                break;

            case 6:
                mDevice = Constants.Light_Switch_1G;
                break;
            case 7:
                mDevice = Constants.Light_Switch_2G;
                break;
            case 8:
                mDevice = Constants.Light_Switch_3G;
                break;
            case 9:
                mDevice = Constants.Light_Switch_4G;
                break;
            case 10:
                mDevice = Constants.Camera;
                break;
            case 11:
                break;
            case 12:

                break;
            case 13:
                mDevice = Constants.Windows_Detector;
                break;
            case 14:
                mDevice = Constants.Plug_Switch_Gang_1;
                break;
            case 15:
                mDevice = Constants.Electric_curtain;
                break;
            case 16:
                mDevice = Constants.Heater_Thermostat;
                break;
            case 17:
                mDevice = Constants.Smart_Door_Lock;
                break;
            case 18:
                mDevice = Constants.FSK_ASK_Module;
                break;
            default:
                mDevice = "null";
        }
        return mDevice;
    }

    /**
     * The socket lives as long as the fragment instance, so it is disconnected here rather than
     * when the view is destroyed; a view recreated on the same instance connects it again in
     * onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        socket.disconnect();
    }

    /**
     * Builds an indefinite snackbar holding date and time pickers for one scenario's timer. Set
     * passes the picked values to senarioTimer, the close icon only dismisses, and cancel alarm
     * turns the scenario's timer off and cancels its pending alarm.
     */
    private void timerSnackbar(View view, int senarioId) {

        // LENGTH_INDEFINITE keeps the pickers on screen until one of the three buttons dismisses
        // the snackbar.
        final Snackbar timerSnackbar = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE);
        View timerSnackbarView = getLayoutInflater().inflate(R.layout.timer_snackbar, null);
        // The snackbar's own background and padding are removed so the inflated layout, added
        // below, fills it.
        timerSnackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout timerSnackbarLayout = (Snackbar.SnackbarLayout) timerSnackbar.getView();
        timerSnackbarLayout.setPadding(0, 0, 0, 0);

        DatePicker mDatePicker = timerSnackbarView.findViewById(R.id.pickerdate);
        TimePicker mTimePicker = timerSnackbarView.findViewById(R.id.pickertime);
        Button btnSetAlarm = timerSnackbarView.findViewById(R.id.setalarm);
        Button mCancelAlarm = timerSnackbarView.findViewById(R.id.cancelalarm);

        ImageView mCancelTimerSnackBar = timerSnackbarView.findViewById(R.id.cancelSnackbar);
        //reference to the calendar
        Calendar mCalendar = Calendar.getInstance();
        // The pickers start at the current date and time; DatePicker months are 0-based like
        // Calendar.MONTH, so the value passes straight through. No date change listener is set.
        mDatePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH), null);
        mTimePicker.setCurrentHour(mCalendar.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(mCalendar.get(Calendar.MINUTE));


        // The snackbar is passed along so senarioTimer can dismiss it whether or not the chosen
        // time is accepted.
        btnSetAlarm.setOnClickListener(view1 -> {

            senarioTimer(senarioId,timerSnackbar,mDatePicker,mTimePicker);

        });

        //cancel timerSnackbar
       mCancelTimerSnackBar.setOnClickListener(view12 -> timerSnackbar.dismiss());

        //cancel alarm set
        mCancelAlarm.setOnClickListener(view13 -> {
            // Cancelling resets the icon, clears the scenario's timer flag and cancels the alarm
            // that setAlarm scheduled for this scenario (the same request code and intent).
            switch (senarioId){
                case 1:
                    mEnterTimerBtnInAdded.setImageResource(R.drawable.ic_outline_timer);
                    // setSenarioStatus is written with the scenario number on cancel as well as in
                    // setAlarm.
                    App.setSenarioStatus(1);
                    App.setIsSenario1TimerEnabled(false);
                    break;
                case 2:
                    App.setSenarioStatus(2);
                    App.setIsSenario2TimerEnabled(false);
                    mExitTimerBtnInAdded.setImageResource(R.drawable.ic_outline_timer);
                    break;
                case 3:
                    App.setSenarioStatus(3);
                    App.setIsSenario3TimerEnabled(false);
                    mDayTimerBtnInAdded.setImageResource(R.drawable.ic_outline_timer);
                    break;
                case 4:
                    App.setSenarioStatus(4);
                    App.setIsSenario4TimerEnabled(false);
                    mNightTimerBtnInAdded.setImageResource(R.drawable.ic_outline_timer);
                    break;
                case 5:
                    App.setSenarioStatus(5);
                    App.setIsSenario5TimerEnabled(false);
                    mTripTimerBtnInAdded.setImageResource(R.drawable.ic_outline_timer);
                    break;
            }
            ((AlarmManager) requireActivity().getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(requireActivity(), RQS_1 + senarioId,
                    new Intent(requireActivity().getBaseContext(), AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE));
            Toast.makeText(requireActivity().getApplicationContext(), "تایمر لغو شد!", Toast.LENGTH_LONG).show();
            timerSnackbar.dismiss();
        });

        // Index 0 places the custom layout before the snackbar's default text and action views
        // inside the snackbar layout.
        timerSnackbarLayout.addView(timerSnackbarView, 0);
        timerSnackbar.show();
    }

    /**
     * Turns the picker values into a Calendar and schedules the alarm only when that moment is
     * after now. Seconds are set to 0, so picking the current minute is rejected: at 14:30:20,
     * choosing 14:30 gives 14:30:00, which is not later, while choosing 14:31 schedules an alarm
     * about 40 s away.
     */
    private void senarioTimer(int senarioId,Snackbar timerSnackbar, DatePicker mDatePicker, TimePicker mTimePicker) {
        Calendar currentCalendar = Calendar.getInstance();
        Calendar setCalendar = Calendar.getInstance();
        setCalendar.set(mDatePicker.getYear(), mDatePicker.getMonth()
                , mDatePicker.getDayOfMonth(), mTimePicker.getCurrentHour()
                , mTimePicker.getCurrentMinute(), 0);
        // compareTo returns zero or less for a time equal to or before now, so only future times
        // pass.
        if (setCalendar.compareTo(currentCalendar) <= 0) {

            Toast.makeText(requireActivity().getApplicationContext(),
                    "زمان انتخابی صحیح نیست!!!", Toast.LENGTH_LONG).show();

        } else {
            setAlarm(setCalendar,senarioId);
        }
        // The snackbar closes on both outcomes; after a rejected time the user must open it again
        // from the timer icon.
        timerSnackbar.dismiss();
    }

    /**
     * Schedules an exact RTC_WAKEUP broadcast to AlarmReceiver at the chosen time. Each scenario
     * has its own request code (RQS_1 plus its number) and its number in the intent's
     * senarioStatus extra, so each scenario keeps its own alarm and setting one scenario's timer
     * replaces only that scenario's earlier alarm.
     */
    private void setAlarm(Calendar setCalendar, int senarioId) {
        //for trigger schedule intent
        Intent intent = new Intent(requireActivity().getBaseContext(), AlarmReceiver.class);
        // The scenario number travels in the senarioStatus extra for AlarmReceiver. Intent
        // matching ignores extras, so the request code, not the extra, tells the five scenario
        // alarms apart.
        intent.putExtra("senarioStatus", senarioId);
        // The request code is RQS_1 plus the scenario number, so scenarios 1 to 5 use codes 2 to
        // 6; scenario 3 uses 4. Without FLAG_UPDATE_CURRENT, an existing PendingIntent for a code
        // keeps its first extras, which still hold the same scenario number. setExact with
        // RTC_WAKEUP then fires at the wall-clock time in the calendar and can wake the device.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(requireActivity(), RQS_1 + senarioId, intent, PendingIntent.FLAG_IMMUTABLE);
        //for trigger schedule alarm
        AlarmManager alarmManager = (AlarmManager) requireActivity().getSystemService(Context.ALARM_SERVICE);

        //applay setCalendar
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, setCalendar.getTimeInMillis(), pendingIntent);
        Uri beepUri = RingtoneManager.getDefaultUri(R.raw.beep);

        String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
        if (setCalendar.getTime().equals(currentDateTimeString)) {
            ringTone = RingtoneManager.getRingtone(requireActivity().getApplicationContext(), beepUri);
        }

         //after set alarm change color timer

        switch (senarioId){
            // Marks the scenario's timer as enabled in App and turns its icon blue; onClick reads
            // this flag to refuse a manual run of the scenario, and the cancel button in
            // timerSnackbar sets it back.
            case 1:
                mEnterTimerBtnInAdded.setImageResource(R.drawable.ic_outline_timer_blue);
                App.setSenarioStatus(1);
                App.setIsSenario1TimerEnabled(true);
                break;
            case 2:
                App.setSenarioStatus(2);
                App.setIsSenario2TimerEnabled(true);
                mExitTimerBtnInAdded.setImageResource(R.drawable.ic_outline_timer_blue);
                break;
            case 3:
                App.setSenarioStatus(3);
                App.setIsSenario3TimerEnabled(true);
                mDayTimerBtnInAdded.setImageResource(R.drawable.ic_outline_timer_blue);
                break;
            case 4:
                App.setSenarioStatus(4);
                App.setIsSenario4TimerEnabled(true);
                mNightTimerBtnInAdded.setImageResource(R.drawable.ic_outline_timer_blue);
                break;
            case 5:
                App.setSenarioStatus(5);
                App.setIsSenario5TimerEnabled(true);
                mTripTimerBtnInAdded.setImageResource(R.drawable.ic_outline_timer_blue);
                break;
        }
        Toast.makeText(requireActivity(), "تایمر سناریو "+senarioId+" فعال شد!", Toast.LENGTH_SHORT).show();
    }
}
