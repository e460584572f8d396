/*
 * Shows a remote-control keypad for one device and turns each button press into a socket.io
 * "commands" message to a hub server. The constructor builds the TLS socket. onCreate connects it
 * and subscribes to "commandStatus" replies. onCreateView registers the user and wires twenty
 * buttons to this fragment as both click and long-click listener, and onDestroy unsubscribes and
 * disconnects. A tap sends a key code at once with c_type 30, while a long press asks for
 * confirmation and then sends the same code with c_type 20, whose replies appear as short toasts
 * on the UI thread.
 */
package com.lanrivio.lanrivio.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.R;

import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteControlFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Created in the constructor and shared by every method here; it exists before onCreate calls
     * connect and is released only in onDestroy.
     */
    private Socket socket;
    /**
     * hubid is re-read from App on every press rather than cached. mRemoteId takes the "deviceId"
     * argument, falling back to "0" when that key is absent, and stays null when the fragment has
     * no arguments at all.
     */
    private String hubid,mRemoteId;


    /**
     * Every button gets this fragment as both listeners, and only the view id decides which key
     * code goes out. A new button therefore needs a case in onClick and in the long-press dialog,
     * or it sends nothing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_remote_control, container, false);


        // onCreate has already run, so the socket has been told to connect before this
        // registration is emitted; it is emitted again each time the view is recreated.
        sendUserId();

        if(getArguments() !=null){
            mRemoteId=getArguments().getString("deviceId","0");
        }

        ImageView onoffremoteImageView = view.findViewById(R.id.onoffremoteImageView);
        onoffremoteImageView.setOnClickListener(this);
        onoffremoteImageView.setOnLongClickListener(this);

        Button plusArrow = view.findViewById(R.id.plusArrow);
        plusArrow.setOnClickListener(this);
        plusArrow.setOnLongClickListener(this);

        Button minusArrow = view.findViewById(R.id.minusArrow);
        minusArrow.setOnClickListener(this);
        minusArrow.setOnLongClickListener(this);

        Button upArrow = view.findViewById(R.id.upArrow);
        upArrow.setOnClickListener(this);
        upArrow.setOnLongClickListener(this);


        Button downArrow = view.findViewById(R.id.downArrow);
        downArrow.setOnClickListener(this);
        downArrow.setOnLongClickListener(this);

        TextView oneKey = view.findViewById(R.id.oneKey);
        oneKey.setOnClickListener(this);
        oneKey.setOnLongClickListener(this);

        TextView twoKey = view.findViewById(R.id.twoKey);
        twoKey.setOnClickListener(this);
        twoKey.setOnLongClickListener(this);

        TextView threeKey = view.findViewById(R.id.threeKey);
        threeKey.setOnClickListener(this);
        threeKey.setOnLongClickListener(this);

        TextView fourKey = view.findViewById(R.id.fourKey);
        fourKey.setOnClickListener(this);
        fourKey.setOnLongClickListener(this);

        TextView fiveKey = view.findViewById(R.id.fiveKey);
        fiveKey.setOnClickListener(this);
        fiveKey.setOnLongClickListener(this);

        TextView sixKey = view.findViewById(R.id.sixKey);
        sixKey.setOnClickListener(this);
        sixKey.setOnLongClickListener(this);

        TextView sevenKey = view.findViewById(R.id.sevenKey);
        sevenKey.setOnClickListener(this);
        sevenKey.setOnLongClickListener(this);

        TextView eightKey = view.findViewById(R.id.eightKey);
        eightKey.setOnClickListener(this);
        eightKey.setOnLongClickListener(this);

        TextView nineKey = view.findViewById(R.id.nineKey);
        nineKey.setOnClickListener(this);
        nineKey.setOnLongClickListener(this);

        TextView zeroKey = view.findViewById(R.id.zeroKey);
        zeroKey.setOnClickListener(this);
        zeroKey.setOnLongClickListener(this);

        TextView starKey = view.findViewById(R.id.starKey);
        starKey.setOnClickListener(this);
        starKey.setOnLongClickListener(this);

        TextView hashtagKey = view.findViewById(R.id.hashtagKey);
        hashtagKey.setOnClickListener(this);
        hashtagKey.setOnLongClickListener(this);

        ImageView menuRedBtn = view.findViewById(R.id.menuRedBtn);
        menuRedBtn.setOnClickListener(this);
        menuRedBtn.setOnLongClickListener(this);


        ImageView backGreenBtn = view.findViewById(R.id.backGreenBtn);
        backGreenBtn.setOnClickListener(this);
        backGreenBtn.setOnLongClickListener(this);


        ImageView preChYellowBtn = view.findViewById(R.id.preChYellowBtn);
        preChYellowBtn.setOnClickListener(this);
        preChYellowBtn.setOnLongClickListener(this);
        return view;
    }

    /**
     * Fragments need a public no-argument constructor so the system can re-create them, so socket
     * setup takes no arguments here. It only prepares a TLS context and an unconnected socket;
     * connecting is left to onCreate.
     */
    public RemoteControlFragment() {

        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance( "TLS" );


        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Use the platform's default trust managers
        try {
            sslContext.init( null, null, null );
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }


        IO.Options opts = new IO.Options();
        // Handing the context over through the options makes the client use it for the HTTPS
        // connection.
        opts.sslContext = sslContext;

        try {
            // IO.socket only builds the client from the address and options; no traffic starts
            // until connect is called in onCreate.
            socket = IO.socket("https://hub-server.example:3000",opts);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


    }

    /**
     * Connects once per fragment instance, matching the single disconnect in onDestroy, and
     * registers the reply handler before the view can send any command.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        socket.connect();

        // socket.io calls this listener on its own event thread, not the main thread, so the body
        // hops to the UI thread before showing toasts.
        socket.on("commandStatus", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                try {

                    // A reply can arrive after the fragment is detached; with no activity there is
                    // nowhere to show a toast, so the reply is dropped.
                    if(getActivity() == null){
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the fragment may detach between posting this
                            // runnable and its run on the main thread.
                            if (getActivity() == null) {
                                return;
                            }

                            // The first event argument is taken as the JSON reply holding "Status"
                            // and "c_type".
                            JSONObject data = (JSONObject) args[0];

                            try {
                                String status = data.getString("Status");
                                // getString gives a string form even when c_type arrives as a
                                // number, so 20 and "20" both match. Replies to key-code sends
                                // (30) pass without any toast.
                                if(data.getString("c_type").equals("20")){
                                    // Only statuses 0, 1, 2 and 4 have a message; any other value,
                                    // such as "3", is ignored.
                                    switch (status) {
                                        case "0":
                                            Toast.makeText(getActivity(),"\u0644\u0631\u0646 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f",Toast.LENGTH_SHORT).show();
                                            break;
                                        case "1":
                                            Toast.makeText(getActivity(),"\u06a9\u062f \u0627\u0631\u0633\u0627\u0644\u06cc \u0635\u062d\u06cc\u062d \u0646\u06cc\u0633\u062a. \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f!!!",Toast.LENGTH_SHORT).show();
                                            break;
                                        case "2":
                                            Toast.makeText(getActivity(),"\u0639\u062f\u0645 \u062a\u0637\u0627\u0628\u0642 \u06a9\u062f \u0631\u06cc\u0645\u0648\u062a \u06a9\u0646\u062a\u0631\u0644 \u0627\u0631\u0633\u0627\u0644\u06cc!!!",Toast.LENGTH_SHORT).show();
                                            break;
                                        case "4":
                                            Toast.makeText(getActivity(),"\u067e\u0627\u06cc\u0627\u0646 \u0632\u0645\u0627\u0646 \u0644\u0631\u0646. \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f!!!",Toast.LENGTH_SHORT).show();
                                            break;
                                    }

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }catch (NullPointerException ex){
                    // A null pointer raised while posting to the UI thread is logged here instead
                    // of escaping into the socket thread.
                    Log.e("Constraints", "call: " + ex.toString() );
                }


            }
        });



    }

    // c_type 30 sends a key code, 20 asks the hub to learn it
    private void sendCommand(int ctype ,String hubid,String deviceid, String value){
        // The user_id field carries the hub id passed in, data_val1 the device id and data_val2
        // the key code string. For example, a tap on fiveKey emits c_type 30 with data_val2 "10".
        // If put throws, the exception is printed and nothing is emitted.
        JSONObject obj = new JSONObject();
        try {
            obj.put("c_type", ctype);
            obj.put("user_id", hubid);
            obj.put("data_val1", deviceid);
            obj.put("data_val2", value);
            socket.emit("commands", obj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void sendUserId(){
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id",App.getCurrentUserId());
            socket.emit("registeruser", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Key codes follow layout order. The power image is "1" and the arrows are "2" to "5". Digits
     * one to nine are "6" to "14", zero is "15", star "16" and hash "17". The red, green and
     * yellow buttons are "18" to "20". onLongClick repeats this table, and both must give a button
     * the same number so that a tap and a learn request name the same key.
     */
    @Override
    public void onClick(View v) {
        // Read on each press so a hub change stored in App applies without recreating the
        // fragment.
        hubid=App.getHubId();
        // An id with no case here sends nothing.
        switch ( v.getId() ){
            case R.id.onoffremoteImageView:
                sendCommand(30,hubid,mRemoteId,"1");
                break;
            case R.id.plusArrow:
                sendCommand(30,hubid,mRemoteId,"2");
                break;
            case R.id.minusArrow:
                sendCommand(30,hubid,mRemoteId,"3");
                break;
            case R.id.upArrow:
                sendCommand(30,hubid,mRemoteId,"4");
                break;
            case R.id.downArrow:
                sendCommand(30,hubid,mRemoteId,"5");
                break;
            case R.id.oneKey:
                sendCommand(30,hubid,mRemoteId,"6");
                break;
            case R.id.twoKey:
                sendCommand(30,hubid,mRemoteId,"7");
                break;
            case R.id.threeKey:
                sendCommand(30,hubid,mRemoteId,"8");
                break;
            case R.id.fourKey:
                sendCommand(30,hubid,mRemoteId,"9");
                break;
            case R.id.fiveKey:
                sendCommand(30,hubid,mRemoteId,"10");
                break;
            case R.id.sixKey:
                sendCommand(30,hubid,mRemoteId,"11");
                break;
            case R.id.sevenKey:
                sendCommand(30,hubid,mRemoteId,"12");
                break;
            case R.id.eightKey:
                sendCommand(30,hubid,mRemoteId,"13");
                break;
            case R.id.nineKey:
                sendCommand(30,hubid,mRemoteId,"14");
                break;
            case R.id.zeroKey:
                sendCommand(30,hubid,mRemoteId,"15");
                break;

            case R.id.starKey:
                sendCommand(30,hubid,mRemoteId,"16");
                break;
            case R.id.hashtagKey:
                sendCommand(30,hubid,mRemoteId,"17");
                break;
            case R.id.menuRedBtn:
                sendCommand(30,hubid,mRemoteId,"18");
                break;
            case R.id.backGreenBtn:
                sendCommand(30,hubid,mRemoteId,"19");
                break;
            case R.id.preChYellowBtn:
                sendCommand(30,hubid,mRemoteId,"20");
                break;

        }

    }


    /**
     * Returning true consumes the long press, so the ordinary click does not also fire and send a
     * key code. Only the dialog's positive button sends anything, using c_type 20 and the same
     * numbers as onClick; v is final because that button's listener captures it.
     */
    @Override
    public boolean onLongClick(final View v) {


        AlertDialog.Builder builder = new  AlertDialog.Builder(getActivity());
        builder.setMessage(getActivity().getResources().getString(R.string.learnModeExplain));

        builder.setPositiveButton(getActivity().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Read when the user confirms, not when the long press began.
                hubid=App.getHubId();
                switch (v.getId()){
                    case R.id.onoffremoteImageView:
                        sendCommand(20,hubid,mRemoteId,"1");
                        break;
                    case R.id.plusArrow:
                        sendCommand(20,hubid,mRemoteId,"2");
                        break;
                    case R.id.minusArrow:
                        sendCommand(20,hubid,mRemoteId,"3");
                        break;
                    case R.id.upArrow:
                        sendCommand(20,hubid,mRemoteId,"4");
                        break;
                    case R.id.downArrow:
                        sendCommand(20,hubid,mRemoteId,"5");
                        break;
                    case R.id.oneKey:
                        sendCommand(20,hubid,mRemoteId,"6");
                        break;
                    case R.id.twoKey:
                        sendCommand(20,hubid,mRemoteId,"7");
                        break;
                    case R.id.threeKey:
                        sendCommand(20,hubid,mRemoteId,"8");
                        break;
                    case R.id.fourKey:
                        sendCommand(20,hubid,mRemoteId,"9");
                        break;
                    case R.id.fiveKey:
                        sendCommand(20,hubid,mRemoteId,"10");
                        break;
                    case R.id.sixKey:
                        sendCommand(20,hubid,mRemoteId,"11");
                        break;
                    case R.id.sevenKey:
                        sendCommand(20,hubid,mRemoteId,"12");
                        break;
                    case R.id.eightKey:
                        sendCommand(20,hubid,mRemoteId,"13");
                        break;
                    case R.id.nineKey:
                        sendCommand(20,hubid,mRemoteId,"14");
                        break;
                    case R.id.zeroKey:
                        sendCommand(20,hubid,mRemoteId,"15");
                        break;

                    case R.id.starKey:
                        sendCommand(20,hubid,mRemoteId,"16");
                        break;
                    case R.id.hashtagKey:
                        sendCommand(20,hubid,mRemoteId,"17");
                        break;
                    case R.id.menuRedBtn:
                        sendCommand(20,hubid,mRemoteId,"18");
                        break;
                    case R.id.backGreenBtn:
                        sendCommand(20,hubid,mRemoteId,"19");
                        break;
                    case R.id.preChYellowBtn:
                        sendCommand(20,hubid,mRemoteId,"20");
                        break;
                }
            }
        });

        builder.setNegativeButton(getActivity().getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining only closes the dialog; no learn command is sent.
                dialog.cancel();
            }
        });

        builder.show();


        return true;
    }


    /**
     * Runs once per fragment instance, not per view, so the socket stays open while the view is
     * torn down and rebuilt.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // This pairs with the connect in onCreate, and the listener registered there is removed.
        socket.off("commandStatus");
        socket.disconnect();
    }
}
