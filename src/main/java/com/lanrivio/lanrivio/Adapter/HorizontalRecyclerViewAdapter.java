/*
 * Shows a horizontal list of temperature values, drawing the row at the centered position large
 * and every other row small. The constructor opens a socket.io connection over a TLS context that
 * uses the platform's default certificate and hostname checks. The caller moves the center with
 * setLastCenteredPosition, which rebinds every row. Binding the centered row sends that row's
 * value to the hub as a "commands" event, so each rebind of the center sends again.
 */
package com.lanrivio.lanrivio.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.List.TempModel;
import com.lanrivio.lanrivio.R;

import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class HorizontalRecyclerViewAdapter extends RecyclerView.Adapter<HorizontalRecyclerViewAdapter.ViewHolder> {

    private Context context;
    private List<TempModel> dataList;
    /**
     * Index of the row drawn large; it starts at 0, so the first row counts as centered and sends
     * a command on its first bind.
     */
    private int centerPosition;

    private Socket socket;

    public HorizontalRecyclerViewAdapter(Context context, List<TempModel> dataList) {
        SSLContext mySSLContext = null;
        try {
            mySSLContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Null trust managers select the platform's default certificate validation
        try {
            mySSLContext.init(null, null, null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // The socket's TLS handshake checks hostnames with the same default verifier that
        // HttpsURLConnection uses.
        final HostnameVerifier myHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        IO.Options opts = new IO.Options();
        opts.sslContext   = mySSLContext;
        opts.hostnameVerifier = myHostnameVerifier;


        //// Connect To Hub id
        try {
            // The socket is created and its connection started once per adapter, so every adapter
            // instance holds its own connection.
            socket = IO.socket("https://hub-server.example:3000", opts);
            socket.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        this.context = context;
        this.dataList = dataList;
        centerPosition = 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_horizontal_recyclerview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        TempModel temp = dataList.get(position);
        holder.textView.setText(String.valueOf(temp.getTemp()));

        // Apply scaling effect for center item
        int diff = Math.abs(position - centerPosition);
        if (diff == 0) {
            holder.textView.setTextSize(50f);
            // The sent value is the temperature plus 12, so a temperature of 18 sends the string
            // form of 30.
            String content = String.valueOf(temp.getTemp() + 12);

            // This runs on every bind of the centered row, not just when the center changes, so
            // any full rebind repeats the send.
            sendCommand(content);

        } else {
            holder.textView.setTextSize(30f);
        }


    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * A full rebind is needed because both the old center, which shrinks, and the new one, which
     * grows and sends, must be redrawn.
     */
    public void setLastCenteredPosition(int position) {
        centerPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Builds a JSON command with the fixed c_type 45, the hub id from App and the given value; if
     * a put throws JSONException, nothing is emitted.
     */
    private void sendCommand(String msg) {
        JSONObject msgRay = new JSONObject();
        try{
            msgRay.put("c_type",45);
            msgRay.put("user_id", App.getHubId());
            msgRay.put("data_val3",msg);
            socket.emit("commands", msgRay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.textView);
        }
    }
}
