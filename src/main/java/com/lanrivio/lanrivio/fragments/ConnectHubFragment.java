/*
 * Finds the signed-in user's hubs over REST, checks through a Socket.IO server whether the chosen
 * hub answers, and then opens a screen that matches the kind of hub. onCreate connects the socket
 * and registers a connectionStatus listener that turns each reply into a number stored with
 * App.setHubStatus. init starts a short progress timer whose finish calls getHubId. With one hub,
 * getHubId sends the registeruser and connectiontest messages itself; with several, a popup
 * collects the choice and sendRealtimeServer sends them. Both paths then start a two-second
 * timeout that reads App.getHubStatus, so the reply must arrive within that window or the status 4
 * set at the start of getHubId shows the hub as not connected.
 */
package com.lanrivio.lanrivio.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.lanrivio.lanrivio.Adapter.HubIdRecyclerViewAdapter;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.DeviceModelConstant.Constants;
import com.lanrivio.lanrivio.List.HubIdListItem;
import com.lanrivio.lanrivio.R;
import com.lanrivio.lanrivio.RetrofitAPI.Application;
import com.lanrivio.lanrivio.RetrofitAPI.RestService;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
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
 * State lives partly in this fragment (views, socket, timers) and partly in the static App and
 * Constants holders, which other screens read after navigation.
 */
public class ConnectHubFragment extends Fragment {

    private ImageView mAddDeviceBtn;
    private View rootView;
    private Button mHubConnectBtn;
    private TextView mHubConnectionText;
    private CardView mHubConnectBtncardView;
    private ShimmerFrameLayout mShimmerHub;
    private LinearLayout mAddButtonLayout;
    private TextView mNoMoreHubExist;
    /**
     * Created in onCreateView and reused by the hub timeout, which writes the "pol" key into it
     * before opening the light control screen.
     */
    private Bundle bundle;
    /**
     * Set in onViewCreated and used as the anchor for Navigation.findNavController in the click
     * handlers and the popup adapter.
     */
    private View graphView;
    private Socket socket;
    /**
     * Kept so that onDestroy can remove exactly this listener with socket.off.
     */
    private Emitter.Listener connectionStatusListener;
    /**
     * Holds only the most recently started hub timeout, which is the one onDestroy cancels.
     */
    private CountDownTimer hubTimeoutTimer;
    /**
     * Refilled from each hub list reply; clearing it first keeps repeated checks from piling up
     * entries, and the same list object is handed to the popup adapter.
     */
    private List<HubIdListItem> lstHubId = new ArrayList<>();

    {
        // This instance initializer runs when the fragment object is created, before onCreate, so
        // the socket field is ready by the time onCreate calls connect.
        SSLContext mySSLContext = null;
        try {
            mySSLContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }

        try {
            // Passing null key managers, trust managers and random source makes SSLContext fall
            // back to the platform defaults.
            mySSLContext.init(null, null, null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // The default HttpsURLConnection verifier is reused so the socket client checks server
        // host names the same way plain HTTPS calls do.
        HostnameVerifier myHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        IO.Options options = new IO.Options();
        options.sslContext = mySSLContext;
        options.hostnameVerifier = myHostnameVerifier;


        try {
            // The socket client is built here; connect is called in onCreate and again before each
            // send.
            socket = IO.socket("https://hub-server.example:3000", options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the hub id on the connectiontest event without waiting for a result; the
     * connectionStatus listener set up in onCreate handles whatever comes back, and the hub
     * timeout decides by reading the stored status.
     */
    private void sendConnectionTest(String hubId) {

        JSONObject sendText = new JSONObject();

        try {

            // The hub id goes under the key user_id, the same key sendUserId uses for the user's
            // own id.
            sendText.put("user_id", hubId);

            socket.emit("connectiontest", sendText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers the id from App.getCurrentUserId() with the socket server under the "registeruser"
     * event.
     */
    private void sendUserId() {

        JSONObject sendText = new JSONObject();

        try {

            sendText.put("user_id", App.getCurrentUserId());

            socket.emit("registeruser", sendText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The socket is connected and the listener registered once for each fragment instance;
        // onDestroy removes the listener but leaves the connection open.
        socket.connect();
        socket.on("connectionStatus", connectionStatusListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    if (getActivity() == null) return;
                    // The socket listener runs off the main thread, so all view and Toast work is
                    // posted to the UI thread; the getActivity() checks skip events that arrive
                    // while the fragment is detached or that run after it was detached.
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) return;
                            JSONObject data;

                            // The first event argument must be a JSON object holding string fields
                            // user_id and Status.
                            data = (JSONObject) args[0];
                            try {
                                String userId = data.getString("user_id");

                                // Each status event shows the id that answered in a short toast.
                                Toast.makeText(requireActivity(), userId, Toast.LENGTH_SHORT).show();
                                // Only the status "0" counts as an answer; any other status, or a
                                // prefix not listed below, stores 4, which the hub timeout treats
                                // as not connected. For example, user_id "UK2…" with Status "0"
                                // stores 8, and "UR…" with Status "0" stores 1.
                                String status = data.getString("Status");

                                // the user id prefix tells which kind of hub answered
                                if (status.equals("0") && userId.startsWith("UT")) {
                                    App.setHubStatus(0);
                                } else if (status.equals("0") && userId.startsWith("UR")) {
                                    App.setHubStatus(1);
                                } else if (status.equals("0") && userId.startsWith("UH")) {
                                    App.setHubStatus(2);
                                } else if (status.equals("0") && userId.startsWith("UM1")) {
                                    App.setHubStatus(5);
                                } else if (status.equals("0") && userId.startsWith("UM2")) {
                                    App.setHubStatus(6);
                                } else if (status.equals("0") && userId.startsWith("UK1")) {
                                    App.setHubStatus(7);
                                } else if (status.equals("0") && userId.startsWith("UK2")) {
                                    App.setHubStatus(8);
                                } else if (status.equals("0") && userId.startsWith("UK3")) {
                                    App.setHubStatus(9);
                                } else if (status.equals("0") && userId.startsWith("UK4")) {
                                    App.setHubStatus(10);
                                } else if (status.equals("0") && userId.startsWith("UC")) {
                                    App.setHubStatus(11);
                                } else {
                                    App.setHubStatus(4);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (NullPointerException e) {
                    // A NullPointerException thrown while scheduling the UI work is logged rather
                    // than allowed to escape the socket callback.
                    Log.e("Constraints", "call: " + e.toString());
                }
            }
        });
    }

    /**
     * Inflates the layout and calls init, which also starts the first hub check, then wires the
     * three click handlers.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_connect_hub, container, false);
        rootView = view;
        init(view);
        bundle = new Bundle();

        mHubConnectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Admins reach this button when no hub is usable; it opens the screen for entering
                // a new hub.
                Navigation.findNavController(graphView).navigate(R.id.action_connectHubFragment_to_enterHubFragment);
            }
        });

        mAddDeviceBtn.setOnClickListener(v -> Navigation.findNavController(graphView).navigate(R.id.action_connectHubFragment_to_mainListFragment));

        // Tapping the status text runs the whole check again: the text turns yellow, the add and
        // connect controls hide, a new hub list request starts, and the text stays unclickable for
        // ten seconds.
        mHubConnectionText.setOnClickListener(view1 -> {
            // add timer for 10 sec , make hubTextView not touchable
            mHubConnectionText.setText("در حال بررسی اتصال هاب");
            mHubConnectionText.setTextColor(getResources().getColor(R.color.yellow));
            mHubConnectionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mAddButtonLayout.setVisibility(View.GONE);
            mHubConnectBtncardView.setVisibility(View.GONE);
            getHubId();
            clickDelayCountdownTimer(); // delaying on hub connect textView
        });
        return view;
    }


    /**
     * Must run before any listener or request touches the views, because every view field is set
     * here.
     */
    private void init(View view) {
        mHubConnectionText = view.findViewById(R.id.hubConnectionText);
        mHubConnectBtn = view.findViewById(R.id.hubConnectBtn);
        mAddDeviceBtn = view.findViewById(R.id.addDeviceBtn);
        mHubConnectBtncardView = view.findViewById(R.id.hubConnectBtncardView);
        mAddButtonLayout = view.findViewById(R.id.addButtonLayout);
        mShimmerHub = view.findViewById(R.id.shimmer_hub);
        mNoMoreHubExist = view.findViewById(R.id.noMoreHubExist);
        progressCountdownTimer(); // for progress dialogue
    }

    /**
     * Reloads the user's hub list by mobile number and branches on its size. Every failure path
     * stores "0" as the hub id and shows the red not-connected state. Admins see the connect-hub
     * card and client logins do not; if neither flag is set, the card keeps its current
     * visibility.
     */
    private void getHubId() {
        App.setHubStatus(4); // mark as not connected before asking the server
        RestService.getInstance().getUserService().getHubIdFromServer(App.getUserMobile()).enqueue(new Callback<List<HubIdListItem>>() {
            @Override
            public void onResponse(Call<List<HubIdListItem>> call, Response<List<HubIdListItem>> response) {
                if (getActivity() == null) return; // the screen was left before the reply
                if (response.isSuccessful() && response.body() != null) {

                    // Clearing before adding keeps the list equal to the latest reply.
                    lstHubId.clear();
                    lstHubId.addAll(response.body());

                    if (lstHubId.size() == 0) { // no hub added
                        mShimmerHub.stopShimmer();
                        mShimmerHub.setVisibility(View.GONE);
                        App.setHubId("0");
                        if (App.isAdminLogin()) {
                            mHubConnectBtncardView.setVisibility(View.VISIBLE);
                        } else if (App.isClientLogin()) {
                            mHubConnectBtncardView.setVisibility(View.GONE);
                        }
                        mHubConnectionText.setVisibility(View.VISIBLE);
                        mHubConnectionText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorBlack));
                        mHubConnectionText.setText("هاب متصل نمی باشد");
                        mHubConnectionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.redlighticon, 0, 0, 0);

                    } else if (lstHubId.size() == 1) { // one hub exist
                        // With exactly one hub, the hub id is stored and sent straight away with
                        // no popup; sendUserId runs before the connectiontest message, and the
                        // timeout then waits for the status reply.
                        socket.connect();
                        mShimmerHub.stopShimmer();
                        mShimmerHub.setVisibility(View.GONE);
                        // The single hub's id is stored in both App and Constants before the
                        // messages go out, so screens opened after the timeout can read it.
                        App.setHubId(lstHubId.get(0).getHubId());
                        Constants.setUserId(lstHubId.get(0).getHubId());
                        sendUserId();
                        sendConnectionTest(lstHubId.get(0).getHubId()); // set it for real time devices status

                        hubTimeoutCountdownTimer();
                    } else { // hub popup
                        // With two or more hubs no id is stored here; sendRealtimeServer later
                        // reads App.getHubId(), so the chosen hub must be stored there before the
                        // choose button is pressed.
                        hubIdPopup(lstHubId);
                    }
                } else if (!response.isSuccessful()) {
                    mShimmerHub.stopShimmer();
                    mShimmerHub.setVisibility(View.GONE);
                    App.setHubId("0");
                    if (App.isAdminLogin()) {
                        mHubConnectBtncardView.setVisibility(View.VISIBLE);
                    } else if (App.isClientLogin()) {
                        mHubConnectBtncardView.setVisibility(View.GONE);
                    }
                    mHubConnectionText.setVisibility(View.VISIBLE);
                    mHubConnectionText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorBlack));
                    mHubConnectionText.setText("هاب متصل نمی باشد");
                    mHubConnectionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.redlighticon, 0, 0, 0);
                    // Same not-connected state as an empty list, plus a toast saying the retrieval
                    // failed.
                    Toast.makeText(getActivity(), "بازیابی انجام نشد. لطفا مجددا تلاش نمایید.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<HubIdListItem>> call, Throwable t) {
                if (getActivity() == null) return;
                mShimmerHub.stopShimmer();
                mShimmerHub.setVisibility(View.GONE);
                App.setHubId("0");
                if (App.isAdminLogin()) {
                    mHubConnectBtncardView.setVisibility(View.VISIBLE);
                } else if (App.isClientLogin()) {
                    mHubConnectBtncardView.setVisibility(View.GONE);
                }
                mHubConnectionText.setVisibility(View.VISIBLE);
                mHubConnectionText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorBlack));
                mHubConnectionText.setText("هاب متصل نمی باشد");
                mHubConnectionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.redlighticon, 0, 0, 0);
                Toast.makeText(getActivity(), "هابی جهت اتصال وجود ندارد!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a modal hub picker that cannot be dismissed by tapping outside or pressing back, so
     * the user must choose a hub, add a new one (admins only), or leave the app.
     */
    private void hubIdPopup(List<HubIdListItem> hubIds) {
        final Dialog dialog = new Dialog(requireActivity());
        dialog.setContentView(R.layout.hub_id_choice_popup);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        RecyclerView recyclerView = dialog.findViewById(R.id.hubIdPopupRv);
        TextView addNewHubButton = dialog.findViewById(R.id.addnewHubButtPopup);
        if (App.isAdminLogin()) {
            addNewHubButton.setVisibility(View.VISIBLE);
        } else if (App.isClientLogin()) {
            addNewHubButton.setVisibility(View.GONE);
        }
        Button choiceHubIdButton = dialog.findViewById(R.id.choiceHubIdBtn);
        Button exitAppButton = dialog.findViewById(R.id.exitAppBtn);
        // The adapter gets the shared hub list, its RecyclerView, the no-more-hub text and
        // graphView, so it can change these views and navigate on its own.
        HubIdRecyclerViewAdapter hubIdRecyclerViewAdapter = new HubIdRecyclerViewAdapter(getContext(), hubIds, recyclerView, mNoMoreHubExist, graphView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(hubIdRecyclerViewAdapter);

        addNewHubButton.setOnClickListener(v -> {
            // The dialog is closed before navigating, so it does not stay on screen over the next
            // destination.
            dialog.cancel();
            Navigation.findNavController(graphView).navigate(R.id.action_connectHubFragment_to_enterHubFragment);
        });

        choiceHubIdButton.setOnClickListener(v -> {
            dialog.cancel();
            // Closing the dialog first lets the yellow checking text from the hub timeout show
            // underneath.
            sendRealtimeServer();
        });

        exitAppButton.setOnClickListener(v -> {
            // Closes the activity and then ends the whole process.
            getActivity().finish();
            System.exit(0);
        });
        dialog.show();
    }

    /**
     * Same send sequence as the single-hub branch of getHubId: connect, register the user, test
     * the stored hub id, then wait two seconds for the status.
     */
    private void sendRealtimeServer() {
        socket.connect();
        sendUserId();
        sendConnectionTest(App.getHubId());// set it for real time devices status
        hubTimeoutCountdownTimer();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // graphView becomes valid only here, after onCreateView has returned the layout.
        graphView = view;
    }

    @Override
    public void onDestroy() {
        // The socket is shared with other screens, so it stays connected; only this fragment's
        // listener and pending hub timeout go.
        socket.off("connectionStatus", connectionStatusListener);
        // Cancelling the pending timeout stops its onFinish from touching views or navigating
        // after the fragment is gone.
        if (hubTimeoutTimer != null) hubTimeoutTimer.cancel();
        super.onDestroy();
    }

    /**
     * Builds a non-cancelable progress dialog, shows it from onTick, and closes it when the 500 ms
     * countdown ends. onFinish then runs the first getHubId, so the hub list request starts about
     * half a second after the view is built.
     */
    private void progressCountdownTimer() {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        final long period = 1000;
        final long delay = 500;
        new CountDownTimer(delay, period) {
            @Override
            public void onTick(long millisUntilFinished) {
                progress.setMessage("لطفا کمی صبر نمایید...");
                progress.setCancelable(false);
                progress.show();
            }

            @Override
            public void onFinish() {
                progress.dismiss();
                getHubId();
            }
        }.start();
    }

    /**
     * Gives the socket reply a two-second window, with ticks about once a second. Each tick
     * repeats the yellow checking text and keeps the connect and add controls hidden. onFinish
     * reads whatever status the connectionStatus listener stored by then.
     */
    private void hubTimeoutCountdownTimer() {
        final long period = 1000;
        final long delay = 2000;
        hubTimeoutTimer = new CountDownTimer(delay, period) {
            @Override
            public void onTick(long millisUntilFinished) {
                mHubConnectionText.setText("در حال بررسی اتصال هاب");
                mHubConnectionText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.yellow));
                mHubConnectionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mHubConnectBtncardView.setVisibility(View.GONE);
                mAddButtonLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                // Status routing: 1 loads the device list; 0 opens the air condition screen; 2 and
                // 6 open the lock test screen; 5 opens the multi functions screen; 7 to 10 open
                // light control; 11 opens the cooler screen. Every routed case first stops the
                // shimmer and shows the green connected state.
                if (App.getHubStatus() == 1) {
                    mShimmerHub.stopShimmer();
                    mShimmerHub.setVisibility(View.GONE);
                    mHubConnectBtncardView.setVisibility(View.GONE);
                    mHubConnectionText.setText("هاب متصل می باشد");
                    mHubConnectionText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorBlack));
                    mHubConnectionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greenlighticon, 0, 0, 0);
                    // Status 1 stays on this screen and lets the device status reply decide where
                    // to go next.
                    getDeviceStatusFromServer();
                } else if (App.getHubStatus() == 0) {
                    mShimmerHub.stopShimmer();
                    mShimmerHub.setVisibility(View.GONE);
                    mHubConnectBtncardView.setVisibility(View.GONE);
                    mHubConnectionText.setText("هاب متصل می باشد");
                    mHubConnectionText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorBlack));
                    mHubConnectionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greenlighticon, 0, 0, 0);
                    NavHostFragment.findNavController(ConnectHubFragment.this).navigate(R.id.displayAirConditionFragment, null);
                } else if (App.getHubStatus() == 2) {
                    mShimmerHub.stopShimmer();
                    mShimmerHub.setVisibility(View.GONE);
                    mHubConnectBtncardView.setVisibility(View.GONE);
                    mHubConnectionText.setText("هاب متصل می باشد");
                    mHubConnectionText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorBlack));
                    mHubConnectionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greenlighticon, 0, 0, 0);
                    NavHostFragment.findNavController(ConnectHubFragment.this).navigate(R.id.lockTestFragment, null);
                } else if (App.getHubStatus() == 5) {
                    mShimmerHub.stopShimmer();
                    mShimmerHub.setVisibility(View.GONE);
                    mHubConnectBtncardView.setVisibility(View.GONE);
                    mHubConnectionText.setText("هاب متصل می باشد");
                    mHubConnectionText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorBlack));
                    mHubConnectionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greenlighticon, 0, 0, 0);
                    NavHostFragment.findNavController(ConnectHubFragment.this).navigate(R.id.multiFunctionsFragment, null);
                } else if (App.getHubStatus() == 6) {
                    mShimmerHub.stopShimmer();
                    mShimmerHub.setVisibility(View.GONE);
                    mHubConnectBtncardView.setVisibility(View.GONE);
                    mHubConnectionText.setText("هاب متصل می باشد");
                    mHubConnectionText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorBlack));
                    mHubConnectionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greenlighticon, 0, 0, 0);
                    NavHostFragment.findNavController(ConnectHubFragment.this).navigate(R.id.lockTestFragment, null);
                } else if (App.getHubStatus() == 7) {
                    // Statuses 7, 8, 9 and 10 reuse the shared bundle with "pol" set to 1, 2, 3
                    // and 4, so status 9 opens light control with pol 3.
                    bundle.putInt("pol", 1);
                    mShimmerHub.stopShimmer();
                    mShimmerHub.setVisibility(View.GONE);
                    mHubConnectBtncardView.setVisibility(View.GONE);
                    mHubConnectionText.setText("هاب متصل می باشد");
                    mHubConnectionText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorBlack));
                    mHubConnectionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greenlighticon, 0, 0, 0);
                    NavHostFragment.findNavController(ConnectHubFragment.this).navigate(R.id.lightControlFragment, bundle);
                } else if (App.getHubStatus() == 8) {
                    bundle.putInt("pol", 2);
                    mShimmerHub.stopShimmer();
                    mShimmerHub.setVisibility(View.GONE);
                    mHubConnectBtncardView.setVisibility(View.GONE);
                    mHubConnectionText.setText("هاب متصل می باشد");
                    mHubConnectionText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorBlack));
                    mHubConnectionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greenlighticon, 0, 0, 0);
                    NavHostFragment.findNavController(ConnectHubFragment.this).navigate(R.id.lightControlFragment, bundle);
                } else if (App.getHubStatus() == 9) {
                    bundle.putInt("pol", 3);
                    mShimmerHub.stopShimmer();
                    mShimmerHub.setVisibility(View.GONE);
                    mHubConnectBtncardView.setVisibility(View.GONE);
                    mHubConnectionText.setText("هاب متصل می باشد");
                    mHubConnectionText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorBlack));
                    mHubConnectionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greenlighticon, 0, 0, 0);
                    NavHostFragment.findNavController(ConnectHubFragment.this).navigate(R.id.lightControlFragment, bundle);
                } else if (App.getHubStatus() == 10) {
                    bundle.putInt("pol", 4);
                    mShimmerHub.stopShimmer();
                    mShimmerHub.setVisibility(View.GONE);
                    mHubConnectBtncardView.setVisibility(View.GONE);
                    mHubConnectionText.setText("هاب متصل می باشد");
                    mHubConnectionText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorBlack));
                    mHubConnectionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greenlighticon, 0, 0, 0);
                    NavHostFragment.findNavController(ConnectHubFragment.this).navigate(R.id.lightControlFragment, bundle);
                } else if (App.getHubStatus() == 11) {
                    mShimmerHub.stopShimmer();
                    mShimmerHub.setVisibility(View.GONE);
                    mHubConnectBtncardView.setVisibility(View.GONE);
                    mHubConnectionText.setText("هاب متصل می باشد");
                    mHubConnectionText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorBlack));
                    mHubConnectionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greenlighticon, 0, 0, 0);
                    NavHostFragment.findNavController(ConnectHubFragment.this).navigate(R.id.displayCoolerClFragment, null);
                } else {
                    mShimmerHub.stopShimmer();
                    mShimmerHub.setVisibility(View.GONE);
                    if (App.isAdminLogin()) {
                        mHubConnectBtncardView.setVisibility(View.VISIBLE);
                    } else if (App.isClientLogin()) {
                        mHubConnectBtncardView.setVisibility(View.GONE);
                    }
                    mHubConnectionText.setVisibility(View.VISIBLE);
                    mHubConnectionText.setText("هاب متصل نمی باشد");
                    mHubConnectionText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorBlack));
                    mHubConnectionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.redlighticon, 0, 0, 0);
                    Application.ShowSnackBar(rootView, getString(R.string.no_hub_connected), 0);
                }
            }
        }.start();
    }


    /**
     * Keeps the status text unclickable for 10 seconds after a manual recheck; each one-second
     * tick sets it unclickable again, and onFinish makes it clickable.
     */
    private void clickDelayCountdownTimer() {
        final long period = 1000;
        final long delay = 10000;
        new CountDownTimer(delay, period) {
            @Override
            public void onTick(long millisUntilFinished) {
                mHubConnectionText.setClickable(false);
            }

            @Override
            public void onFinish() {
                mHubConnectionText.setClickable(true);
            }
        }.start();
    }

    /**
     * Runs only when the hub reports status 1. It asks the server for the devices of the current
     * user and stored hub id, and treats the reply body as text.
     */
    private void getDeviceStatusFromServer() {
        RestService.getInstance().getUserService().getDeviceStatusFromServer(App.getUserMobile(), App.getHubId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getActivity() == null) return; // the screen was left before the reply
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // The body is read in full here; an OkHttp response body can be read only
                        // once.
                        String message = response.body().string();
                        if (!message.contains("noDeviceFound")) { // device exist
                            // A new local bundle is used rather than the shared field, so the
                            // "pol" key written by the light control cases is not passed along.
                            Bundle bundle = new Bundle();
                            bundle.putInt("connectionStatus", 1);
                            // Any body without the marker counts as having devices and opens the
                            // device list screen with connectionStatus 1.
                            NavHostFragment.findNavController(ConnectHubFragment.this).navigate(R.id.deviceAddedFragment, bundle);
                        } else {
                            mShimmerHub.stopShimmer();
                            mShimmerHub.setVisibility(View.GONE);
                            // With no devices, admins get the add-device controls and client
                            // logins get neither; the connected text stays visible.
                            if (App.isAdminLogin()) {
                                mHubConnectBtncardView.setVisibility(View.GONE);
                                mAddButtonLayout.setVisibility(View.VISIBLE);
                            } else if (App.isClientLogin()) {
                                mHubConnectBtncardView.setVisibility(View.GONE);
                                mAddButtonLayout.setVisibility(View.GONE);
                            }
                            mHubConnectionText.setVisibility(View.VISIBLE);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An unsuccessful reply only stops the shimmer and shows a toast; the green
                    // connected text set by the timeout stays in place.
                    mShimmerHub.stopShimmer();
                    mShimmerHub.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_hub_connected), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Same handling as an unsuccessful reply, skipped when the fragment is no longer
                // attached.
                if (getActivity() == null) return;
                mShimmerHub.stopShimmer();
                mShimmerHub.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getResources().getString(R.string.no_hub_connected), Toast.LENGTH_SHORT).show();

            }
        });
    }

}
