/*
 * Lists devices as rows with an add icon and a checked icon, and syncs each row with the server's
 * list of devices in a scenario. Binding a row first sends a query (code 400). Tapping the add
 * icon sends code 100 and tapping the checked icon sends code 200. All three paths go through
 * insertDeleteTempDeviceList, which blocks the screen with a progress dialog, sends the Retrofit
 * call and swaps the icons of the given holder based on the reply text. setfilter replaces the
 * backing list and redraws every row.
 */
package com.lanrivio.lanrivio.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.List.DeviceGridListItem;
import com.lanrivio.lanrivio.R;
import com.lanrivio.lanrivio.RetrofitAPI.RestService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllDevicesRecyclerViewAdapter extends RecyclerView.Adapter<AllDevicesRecyclerViewAdapter.MyViewHolder> {

    /**
     * Used to inflate rows and to build each progress dialog and toast.
     */
    private Context mContext;
    private List<DeviceGridListItem> mData;
    /**
     * Scratch copies of the current row's values, taken just before each server call. One set is
     * shared by all rows, so every bind or click overwrites it.
     */
    private String deviceId , nameSubCat , name;
    /**
     * senarioStatus is fixed by the constructor and sent unchanged with every call. idCat and
     * idSubCat are scratch values like the strings above.
     */
    private int idCat , idSubCat , senarioStatus;

    public AllDevicesRecyclerViewAdapter(Context mContext,List<DeviceGridListItem> mData,int senarioStatus) {
        this.mContext = mContext;
        // Kept by reference until setfilter swaps in a new list.
        this.mData = mData;
        this.senarioStatus = senarioStatus;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_device_list,viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

            // The action code 400 here only queries the row's state. The icons start as not added,
            // the server's "tekrari" reply shows the check icon, and any other reply leaves them.
            holder.addDeviceListImageView.setVisibility(View.VISIBLE);
            // Holders are recycled, so a view may still show the checked icon of the row it showed
            // before; resetting both icons keeps that state from carrying over.
            holder.checkedDeviceListImageView.setVisibility(View.INVISIBLE);
            deviceId = mData.get(position).getDeviceId();
            idCat = mData.get(position).getIdCat();
            idSubCat = mData.get(position).getIdSubCat();
            nameSubCat = mData.get(position).getNameSubCat();
            name = mData.get(position).getName();

            //Checking the devices which avaiable in the temp table
            insertDeleteTempDeviceList(deviceId,idCat,idSubCat,nameSubCat,name,senarioStatus,400,holder);

            //Set name to textview
            holder.rowdeviceListItem.setText(mData.get(position).getName());


        // Set onClick for add Device To The Temp Table
        holder.addDeviceListImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Row values are read again at click time, because later binds may have
                    // overwritten the shared fields since this row was bound.
                    deviceId = mData.get(position).getDeviceId();
                    idCat = mData.get(position).getIdCat();
                    idSubCat = mData.get(position).getIdSubCat();
                    nameSubCat = mData.get(position).getNameSubCat();
                    name = mData.get(position).getName();

                    // Code 100 asks the server to add this device; an "insertSuccess" reply swaps
                    // the row to the checked icon.
                    insertDeleteTempDeviceList(deviceId,idCat,idSubCat,nameSubCat,name,senarioStatus,100,holder);
                }
            });


        // Set onClick for delete Device from Temp Table
        holder.checkedDeviceListImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    deviceId = mData.get(position).getDeviceId();
                    idCat = mData.get(position).getIdCat();
                    idSubCat = mData.get(position).getIdSubCat();
                    nameSubCat = mData.get(position).getNameSubCat();
                    name = mData.get(position).getName();

                    // Code 200 asks the server to remove this device; a "deletesuccess" reply
                    // swaps the row back to the add icon.
                    insertDeleteTempDeviceList(deviceId,idCat,idSubCat,nameSubCat,name,senarioStatus,200,holder);
                }
            });
    }

    @Override
    public int getItemCount() {
        // Follows whichever list setfilter last installed.
        return mData.size();
    }

    public void setfilter(List<DeviceGridListItem> newList){
        // A new list receives newList's items, so later add or remove calls on the caller's list
        // do not change the adapter. For example, a 3-item filter result makes getItemCount return
        // 3 and sends one query per row bound.
        mData = new ArrayList<>();
        mData.addAll(newList);
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView rowdeviceListItem;
        ImageView checkedDeviceListImageView,addDeviceListImageView;
        RelativeLayout deviceListItemLayout;

        private MyViewHolder(@NonNull View itemView) {
            super(itemView);

            rowdeviceListItem = itemView.findViewById(R.id.rowdeviceListItem);
            checkedDeviceListImageView = itemView.findViewById(R.id.checkedDeviceListImageView);
            addDeviceListImageView = itemView.findViewById(R.id.addDeviceListImageView);
            deviceListItemLayout = itemView.findViewById(R.id.deviceListItemLayout);
        }
    }

    /**
     * insdelStatus picks the action: 400 queries, 100 adds, 200 removes. The holder is captured
     * for the callback, so icon changes apply to whatever row that holder shows when the reply
     * arrives.
     */
    private void insertDeleteTempDeviceList(String deviceId,int idCat,int idSubCat,String nameSubCat,String name,int senarioStatus,int insdelStatus,
                                            final MyViewHolder holder){
        final ProgressDialog progress = new ProgressDialog(mContext);
        progress.setMessage("لطفا کمی صبر نمایید...");
        progress.setCancelable(false);
        // The dialog cannot be cancelled and blocks input until onResponse or onFailure dismisses
        // it. Each call creates its own dialog, so binding several rows at once opens several
        // dialogs.
        progress.show();

        // The user's mobile number and hub id are read from App at the moment of the call.
        Call<ResponseBody> call = RestService.getInstance().getUserService().updatesenariodeviceapi(App.getUserMobile(),App.getHubId()
                ,idCat,idSubCat,nameSubCat,name,deviceId,senarioStatus,insdelStatus);
        // enqueue runs the request asynchronously. On Android, Retrofit delivers the callbacks on
        // the main thread, so the views can be changed directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progress.dismiss();
                // A successful status with a null body only dismisses the dialog.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // string() reads the whole body. A read failure is only logged, and the
                        // icons stay unchanged.
                        String reply = response.body().string();
                        // The matches are by substring and run in order, so the single delete
                        // branch leaves out "alldeletesuccess", which also contains "deletesuccess".
                        if (reply.contains("tekrari")) {
                            holder.addDeviceListImageView.setVisibility(View.INVISIBLE);
                            holder.checkedDeviceListImageView.setVisibility(View.VISIBLE);
                        } else if (reply.contains("insertSuccess")) {
                            holder.addDeviceListImageView.setVisibility(View.INVISIBLE);
                            holder.checkedDeviceListImageView.setVisibility(View.VISIBLE);
                            Toast.makeText(mContext, "این دستگاه به سناریو اضافه شد!", Toast.LENGTH_SHORT).show();
                        } else if (reply.contains("deletesuccess") && !reply.contains("alldeletesuccess")){
                            holder.checkedDeviceListImageView.setVisibility(View.INVISIBLE);
                            holder.addDeviceListImageView.setVisibility(View.VISIBLE);
                            Toast.makeText(mContext, "این دستگاه از سناریو حذف شد!", Toast.LENGTH_SHORT).show();
                        } else if (reply.contains("alldeletesuccess")){

                            Toast.makeText(mContext, "کلیه دستگاه ها از این سناریو حذف شدند!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (!response.isSuccessful()) {
                    Toast.makeText(mContext, "بازیابی انجام نشد. لطفا مجددا تلاش نمایید.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or conversion failure dismisses the dialog and shows a connection
                // toast. The icons are left unchanged.
                progress.dismiss();
                Toast.makeText(mContext, "ارتباط نا موفق بود. لطفا اینترنت خود را بررسی نمایید", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
