/*
 * Runs a stored scenario when a broadcast arrives. It starts a service with the incoming intent,
 * beeps, registers the user over a socket.io connection, then fetches the scenario's device
 * commands through Retrofit for the status carried in the intent. When the response arrives,
 * runSenario connects the socket and schedules one commands event per entry on the main looper,
 * followed by a final beep and toast. The socket is built once per receiver instance, and the
 * command list field is replaced on each successful response.
 */
package com.lanrivio.lanrivio.JavaCode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.DeviceModelConstant.Constants;
import com.lanrivio.lanrivio.List.SenarioDeviceCommandListItem;
import com.lanrivio.lanrivio.R;
import com.lanrivio.lanrivio.RetrofitAPI.RestService;

import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlarmReceiver extends BroadcastReceiver{
    private MediaPlayer mp;
    /**
     * Built in the constructor with a TLS context; connect is called only in runSenario, after the
     * command list has been fetched.
     */
    private Socket socket;
    /**
     * Cleared and refilled on each successful response. runSenario copies each entry's fields into
     * its posted tasks, so a later refill does not change commands already queued.
     */
    private List<SenarioDeviceCommandListItem> senarioDeviceCommands =new ArrayList<>();

    public AlarmReceiver(){
        SSLContext mySSLContext = null;
        try {
            // We can create our own SSL context
            mySSLContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        try {
            // Default trust managers verify the server certificate chain
            mySSLContext.init(null, null, null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }


        IO.Options opts = new IO.Options();
        opts.sslContext = mySSLContext;
        try {
            socket = IO.socket("https://hub-server.example:3000",opts);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The two branches differ only in how the intent is passed on: API 26 and later start it
        // with startForegroundService, older versions with startService. The rest of the sequence
        // is the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
            mp=MediaPlayer.create(context, R.raw.beep);
            mp.start();
            // registeruser is emitted here, before runSenario calls socket.connect. The fetch
            // below runs asynchronously, so this emit always comes first.
            sendUserId();
            // The intent's senarioStatus extra is used when present; App.getSenarioStatus() is the
            // fallback only when the extra is absent.
            getAllSenarioDeviceCommand(context, intent.getIntExtra("senarioStatus", App.getSenarioStatus()));
        }
        else{
            context.startService(intent);
            mp=MediaPlayer.create(context, R.raw.beep);
            mp.start();
            sendUserId();
            getAllSenarioDeviceCommand(context, intent.getIntExtra("senarioStatus", App.getSenarioStatus()));
        }

    }


    private void getAllSenarioDeviceCommand(Context context,int senarioStatus){
        // Retrofit delivers its Android callbacks on the main thread, which is what lets both
        // branches show toasts directly.
        RestService.getInstance().getUserService().getAllSenarioDeviceCommand(App.getUserMobile(),App.getHubId(),senarioStatus).enqueue(new Callback<List<SenarioDeviceCommandListItem>>() {
            @Override
            public void onResponse(Call<List<SenarioDeviceCommandListItem>> call, Response<List<SenarioDeviceCommandListItem>> response) {
                // A non-2xx response or a missing body goes to the toast branch and runs nothing.
                if (response.isSuccessful() && response.body()!=null){
                    senarioDeviceCommands.clear();
                    senarioDeviceCommands.addAll(response.body());

                    // Only statuses 1 to 5 run the scenario; for any other value the list is
                    // stored and nothing more happens.
                    switch (senarioStatus){
                        case 1:runSenario(context, senarioDeviceCommands);break;
                        case 2:runSenario(context, senarioDeviceCommands);break;
                        case 3:runSenario(context, senarioDeviceCommands);break;
                        case 4:runSenario(context, senarioDeviceCommands);break;
                        case 5:runSenario(context, senarioDeviceCommands);break;
                    }


                }else{
                    Toast.makeText(context,"\u0628\u0627\u0632\u06CC\u0627\u0628\u06CC \u0627\u0646\u062C\u0627\u0645 \u0646\u0634\u062F. \u0644\u0637\u0641\u0627 \u0645\u062C\u062F\u062F\u0627 \u062A\u0644\u0627\u0634 \u0646\u0645\u0627\u06CC\u06CC\u062F!",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<List<SenarioDeviceCommandListItem>> call, Throwable t) {
                Toast.makeText(context,"\u062E\u0637\u0627 \u062F\u0631 \u0627\u062A\u0635\u0627\u0644 \u0628\u0647 \u0633\u0631\u0648\u0631. \u0644\u0637\u0641\u0627 \u0645\u062C\u062F\u062F\u0627 \u062A\u0644\u0627\u0634 \u0646\u0645\u0627\u06CC\u06CC\u062F!",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Emits every command in list order, 2 s apart, from the main looper without blocking it, so
     * n commands take about 2n seconds. The closing beep and toast follow the last command.
     */
    private void runSenario(Context context , List<SenarioDeviceCommandListItem> senarioDeviceCommands) {

        socket.connect();
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < senarioDeviceCommands.size(); i++) {
            String deviceId=senarioDeviceCommands.get(i).getDeviceId();
            String deviceType=deviceTypeOf(senarioDeviceCommands.get(i).getIdSubCat());
            String command=senarioDeviceCommands.get(i).getCommand();
            // A delay of 2000L * i puts the first command at 0 ms. With three commands they fire
            // at 0, 2000 and 4000 ms, and the closing task fires at 6000 ms. The fields are read
            // into locals now, so each lambda no longer depends on the list.
            handler.postDelayed(() -> sendCommand(deviceId,deviceType,command), 2000L * i);
            waitingBetweenSenarioCommand();
        }
        // Uses the list size read now, so this task follows the last command by 2000 ms; for an
        // empty list it fires at once.
        handler.postDelayed(() -> {
            mp=MediaPlayer.create(context, R.raw.beep);
            mp.start();
            Toast.makeText(context,"\u0633\u0646\u0627\u0631\u06CC\u0648 \u0628\u0627 \u0645\u0648\u0641\u0642\u06CC\u062A \u0627\u062C\u0631\u0627 \u0634\u062F!",Toast.LENGTH_SHORT).show();
        }, 2000L * senarioDeviceCommands.size());
    }

    private void waitingBetweenSenarioCommand(){
        new CountDownTimer(5000,1000){
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * The emit sits inside the try, so if building the JSON fails, nothing is sent for this
     * command.
     */
    private void sendCommand(String deviceId,String deviceType,String command){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("c_type", 45);
            jsonObject.put("user_id", App.getHubId());
            jsonObject.put("data_val1", deviceId);
            jsonObject.put("data_val2", deviceType);
            jsonObject.put("data_val3", command);
            socket.emit("commands", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses getCurrentUserId, the id Constants.setUserId sets.
     */
    private void sendUserId(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", App.getCurrentUserId());
            socket.emit("registeruser", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a scenario subcategory id to a model code from Constants; for example, 8 returns EL330.
     * An id without a case keeps the default, the four-character string null rather than a null
     * reference, and that string is what gets emitted.
     */
    private String deviceTypeOf(int idSubCat){
        String selected="null";
        switch (idSubCat){
            case 6:selected=Constants.Light_Switch_1G;break;
            case 7:selected=Constants.Light_Switch_2G;break;
            case 8:selected=Constants.Light_Switch_3G;break;
            case 9:selected=Constants.Light_Switch_4G;break;
            case 14:selected=Constants.Plug_Switch_Gang_1;break;
            case 5:selected=Constants.Evaporative_Cooler;break;
            case 10:selected=Constants.Camera;break;
            case 11:selected=Constants.Motion_Detector;break;
            case 15:selected=Constants.Electric_curtain;break;
            case 16:selected=Constants.Heater_Thermostat;break;
            case 17:selected=Constants.Smart_Door_Lock;break;
            case 4:selected=Constants.Fancoil_Thermostat_3_Speed;break;
            case 13:selected=Constants.Windows_Detector;break;
            case 18:selected=Constants.FSK_ASK_Module;break;
            case 12:selected=Constants.Motion_Detector;break;
        }
        return selected;
    }



}
