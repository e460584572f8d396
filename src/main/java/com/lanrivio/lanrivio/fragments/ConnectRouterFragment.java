/*
 * Lists nearby Wi-Fi networks and hands a chosen home router's credentials to a hub device. The
 * view starts a scan when it is built. WifiScanReceiver, registered only between onResume and
 * onPause, picks up the results and fills the list with network names. Tapping a name opens a
 * password dialog, whose OK button stores the router and hub credentials in App and calls
 * finallyConnect with 102; that joins the hub's network and posts the router credentials to it. A
 * ten-second countdown then swaps the hub credentials for the router's and calls finallyConnect
 * again, which leads to the hub screen.
 */
package com.lanrivio.lanrivio.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.ListFragment;
import androidx.navigation.fragment.NavHostFragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.R;
import com.lanrivio.lanrivio.RetrofitAPI.LocalService;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectRouterFragment extends ListFragment {

    private View graphView;
    private View rootView;
    private JSONObject sendmsg;
    private RequestQueue requestQueue;
    private EditText mPasswordEt;

    private WifiManager wifiManager;
    /**
     * Built in onCreateView; the same instance is passed to both registerReceiver and
     * unregisterReceiver.
     */
    private WifiScanReceiver wifiReceiver;
    /**
     * Raw text of every scan result from the latest broadcast, replaced on each one.
     */
    private String[] wifis;
    private ListView list;
    private ProgressBar mLoading;
    private TextView choiceNetworkText;
    private RequestBody body;
    private String json;
    /**
     * Set by countdownTimer and cancelled in onDestroy.
     */
    private CountDownTimer timer;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_connect_router, container, false);
        mLoading = rootView.findViewById(R.id.loadingForWifiList);
        choiceNetworkText=rootView.findViewById(R.id.choiceNetworkText);
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiReceiver = new WifiScanReceiver();
        // Results are not read here; they arrive through the scan-results broadcast that
        // WifiScanReceiver handles once onResume has registered it.
        wifiManager.startScan();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        graphView = view;
        // The ListFragment's own list, which the receiver later fills and makes visible.
        list = getListView();
        list.setOnItemClickListener((parent, view1, position, id) -> {
            // The cast assumes the row view handed to the listener is itself the TextView showing
            // the name.
            TextView textView = (TextView) view1;
            // drops only the quotes that a scan result's text puts around the network name
            String ssid = textView.getText().toString().replaceAll("^\"|\"$", "");
            connectToWifi(ssid);
            Toast.makeText(getActivity(), "Wifi SSID : " + ssid, Toast.LENGTH_SHORT).show();
        });

    }

    @Override
    public void onPause() {
        // Paired with the registration in onResume, because unregistering a receiver that is not
        // registered throws; the two calls must stay in these matching lifecycle methods.
        getActivity().unregisterReceiver(wifiReceiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // timer is null until countdownTimer has run; cancelling stops a pending onFinish from
        // starting another network request after the fragment is destroyed.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Broadcasts are received only while the fragment is resumed, so a scan that finishes
        // while it is paused is not shown until a later broadcast.
        getActivity().registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        super.onResume();
    }

    class WifiScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Reads the latest cached results; an empty list still hides the progress bar and sets
            // an empty adapter.
            List<ScanResult> wifiScanList = wifiManager.getScanResults();
            wifis = new String[wifiScanList.size()];
            for (int i = 0; i < wifiScanList.size(); i++) {
                wifis[i] = wifiScanList.get(i).toString();
            }
            String[] filtered = new String[wifiScanList.size()];
            int i = 0;

            // Keeps only the SSID value from each scan result's text form
            for (String wifi : wifis) {
                String[] net = wifi.split(",");
                // For text such as SSID: Home, BSSID: ..., the split gives SSID: Home, then
                // substring(5) leaves " Home" and trim gives Home; a name containing a comma keeps
                // only the part before the comma.
                filtered[i] = net[0].substring(5).trim();
                i++;
            }
            mLoading.setVisibility(View.INVISIBLE);
            list.setVisibility(View.VISIBLE);
            // Each string is shown in the R.id.label view of an R.layout.list_item row.
            list.setAdapter(new ArrayAdapter<>(getActivity().getApplicationContext(),
                    R.layout.list_item, R.id.label, filtered));
        }
    }

    private void connectToWifi(String ssid) {
        // A new dialog is built for each tap, and mPasswordEt is repointed to its field, so the
        // field always refers to the latest dialog.
        Dialog dialog = new Dialog(requireActivity());
        dialog.setContentView(R.layout.connect_router_popup);
        dialog.setCanceledOnTouchOutside(true);

        TextView mSsidTv = dialog.findViewById(R.id.textSSID1);
        TextView mDelayTimer=dialog.findViewById(R.id.delayTransferFragment);
        CardView connectBtnCardView=dialog.findViewById(R.id.connectBtncardView);
        // Starts visible; the countdown hides it on every tick.
        connectBtnCardView.setVisibility(View.VISIBLE);
        Button mOkBtn = dialog.findViewById(R.id.okButton);
        mPasswordEt = dialog.findViewById(R.id.textPassword);

        mSsidTv.setText(ssid);

        mOkBtn.setOnClickListener(v -> {
            String routerPass = mPasswordEt.getText().toString();
            // These App values are the state that finallyConnect and the countdown read; the hub
            // SSID comes from the scanned QR code result and the hub key is a fixed value.
            App.setRouterSsid(ssid);
            App.setRouterPass(routerPass);
            App.setHubSsid(App.getQrCodeResultWifi());
            App.setHubPass("87654321");
            // 102 selects the branch that sends the router credentials to the hub.
            finallyConnect(102,dialog,connectBtnCardView,mDelayTimer);


        });

        dialog.show();

    }

    private void countdownTimer(TextView mDelayTimer,Dialog dialog,CardView cardView) {
        // Ten seconds in one-second ticks; a tick with 9700 ms left shows 9, because the long
        // division truncates.
        timer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Keeps the connect button hidden for the whole countdown.
                cardView.setVisibility(View.INVISIBLE);
                mDelayTimer.setText("مانده تا اتصال: " + millisUntilFinished / 1000+" ثانیه");
            }

            @Override
            public void onFinish() {
                // After the wait the hub credentials are replaced with the router's, so the second
                // finallyConnect asks for the home router's network rather than the hub's.
                App.setHubSsid(App.getRouterSsid());
                App.setHubPass(App.getRouterPass());
                // 103 is not 102, so once that network is available the navigation branch runs.
                finallyConnect(103,dialog,cardView,mDelayTimer);
            }}.start();
    }

    // choice 102 sends the router credentials to the hub, any other value opens the hub screen
    private void finallyConnect(int choice,Dialog dialog, CardView connectBtnCardView, TextView mDelayTimer){

        // WifiNetworkSpecifier needs API 29. The request asks the system for a Wi-Fi network that
        // matches the hub SSID and WPA2 key currently held in App.
        if (Build.VERSION.SDK_INT >= 29) {
            WifiNetworkSpecifier.Builder builder =
                    new WifiNetworkSpecifier.Builder();
            builder.setSsid(App.getHubSsid());
            builder.setWpa2Passphrase(App.getHubPass());
            WifiNetworkSpecifier wifiNetworkSpecifier = builder.build();

            NetworkRequest.Builder networkRequestBuilder =
                    new NetworkRequest.Builder();
            networkRequestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            networkRequestBuilder.setNetworkSpecifier(wifiNetworkSpecifier);
            NetworkRequest networkRequest = networkRequestBuilder.build();

          ConnectivityManager cm=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
          // Nothing is sent until this callback reports that the system has connected to the
          // requested network.
          cm.requestNetwork(networkRequest, new ConnectivityManager.NetworkCallback() {
           @Override
           public void onAvailable(@NonNull Network network) {
                super.onAvailable(network);
                // Binding the whole process sends later sockets, including the Volley request
                // below, over this network instead of the default one.
                cm.bindProcessToNetwork(network);
               if(choice==102){
                   RequestQueue queue = Volley.newRequestQueue(getActivity().getApplicationContext());
                   JSONObject object=new JSONObject();
                   try {
                       // The body carries c_type 10, the user's mobile number, and the router SSID
                       // and key as data_val1 and data_val2.
                       object.put("c_type",10);
                       object.put("user_id",App.getUserMobile());
                       object.put("data_val1",App.getRouterSsid());
                       object.put("data_val2",App.getRouterPass());
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
                   JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, LocalService.HUB_ADDRESS, object,
                           response -> {
                                       Toast.makeText(dialog.getContext(),"Success",Toast.LENGTH_SHORT).show(); //display the response on screen
                                   }
                   ,
                           error -> {
                               Toast.makeText(dialog.getContext(),error.toString(),Toast.LENGTH_SHORT).show();

                           });
                   queue.add(jsonObjectRequest);
                       // The countdown starts as soon as the request is queued, not when the hub
                       // answers, so it runs whether the post succeeds or fails.
                       countdownTimer (mDelayTimer,dialog,connectBtnCardView);

               }
               else{
                   // Leaves for the hub screen and closes the credentials dialog.
                   NavHostFragment.findNavController(ConnectRouterFragment.this).navigate(R.id.connectHubFragment);
                   dialog.cancel();
               }
           }
          }, new Handler(Looper.getMainLooper())); // callbacks on the main thread, where the dialog and navigation live
       }

                // This path sits outside the version check, so it runs on every API level.
                // WifiConfiguration expects the SSID and key wrapped in double quotes.
                WifiConfiguration configuration = new WifiConfiguration();
                configuration.SSID = String.format("\"%s\"", App.getHubSsid());

                configuration.preSharedKey = String.format("\"%s\"", App.getHubPass());
                // addNetwork returns the new network id, or -1 if the system refuses the
                // configuration.
                int networkID = wifiManager.addNetwork(configuration);

                // Drops the current link, then enables the new network with true so the others are
                // disabled, then reconnects, in that order.
                wifiManager.disconnect();  //disable current connection
                wifiManager.enableNetwork(networkID, true);
                wifiManager.reconnect();

                WifiConfiguration quotedConfiguration = new WifiConfiguration();
                quotedConfiguration.SSID = "\"" + "\"" + App.getHubSsid() + "\"" + "\"";
                quotedConfiguration.preSharedKey = "\"" + App.getHubPass() + "\"";

                wifiManager.addNetwork(quotedConfiguration);
    }
}
