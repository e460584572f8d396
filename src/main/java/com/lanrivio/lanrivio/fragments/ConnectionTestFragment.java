/*
 * Builds the hub connection-test screen. Each tap of its button posts a JSON body of fixed values
 * to the hub address through Volley and shows the outcome as a toast. The request queue is kept in
 * a field and created only on the first tap, so all taps share it.
 */
package com.lanrivio.lanrivio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.nkzawa.socketio.client.Socket;
import com.lanrivio.lanrivio.R;
import com.lanrivio.lanrivio.RetrofitAPI.LocalService;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionTestFragment extends Fragment {

    private View graphView;
    private Socket socket;
    private String status = "1";
    private LinearLayout mConnectionSuccessdLayout;
    private LinearLayout mConnectionUnsuccessdLayout;
    private RequestQueue queue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself,
        // and attaching it here as well would add it to the container twice.
        View view = inflater.inflate(R.layout.fragment_connection_test, container, false);

        Button hubConnectionTestButton = view.findViewById(R.id.hubConnetionTestBtn);

        hubConnectionTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One request queue, built on the first click, serves every later test.
                if (queue == null) queue = Volley.newRequestQueue(getActivity().getApplicationContext());
                String url = LocalService.HUB_ADDRESS;
                // The body is rebuilt on every click from constants only, so each test sends
                // identical content.
                JSONObject jsonBody = new JSONObject();
                try {
                    jsonBody.put("c_type", 10);
                    jsonBody.put("user_id", "09000000000");
                    jsonBody.put("data_val1", "SampleUser");
                    jsonBody.put("data_val2", "YOUR_PASSWORD");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Volley runs both listeners on the main thread, so the toasts can be shown
                // directly from them, with the button's context, which outlasts the fragment.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                        url,
                        jsonBody,
                        response -> Toast.makeText(v.getContext(), "Success", Toast.LENGTH_SHORT).show(),
                        error -> Toast.makeText(v.getContext(), error.toString(), Toast.LENGTH_SHORT).show());

                // add returns at once and the request runs on Volley's worker threads. The outcome
                // arrives only through the two listeners, so onClick never blocks, and repeated
                // taps queue separate requests.
                queue.add(jsonObjectRequest);

            }
        });

        return view;
    }
}
