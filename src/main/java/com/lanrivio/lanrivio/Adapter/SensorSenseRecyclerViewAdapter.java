/*
 * Lists sensor alert log entries with their time, kind and place, and lets a long press delete one
 * entry on the server. After a confirmed delete whose reply contains the success marker, the row
 * is removed locally. When the list becomes empty, a second request clears the alert status on the
 * server, and its success marker starts MainActivity. Each time RecyclerView asks for the item
 * count, the count is also written into the caller's TextView.
 */
package com.lanrivio.lanrivio.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrivio.lanrivio.Activities.MainActivity;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.List.SensorSenseListItem;
import com.lanrivio.lanrivio.R;
import com.lanrivio.lanrivio.RetrofitAPI.RestService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SensorSenseRecyclerViewAdapter extends RecyclerView.Adapter<SensorSenseRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<SensorSenseListItem> mData;
    /**
     * A caller-owned label that getItemCount sets to the number of entries.
     */
    private TextView senseTedad;

    public SensorSenseRecyclerViewAdapter(Context mContext, List<SensorSenseListItem> mData,TextView senseTedad) {
        this.mContext = mContext;
        this.mData = mData;
        this.senseTedad = senseTedad;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_alert_status, parent, false);
        return new MyViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,  int position) {

        holder.mRowSensorDateTime.setText(mData.get(position).getCreated_at());
        holder.mRowSensorKind.setText(mData.get(position).getNameSubCat());
        holder.mRowSensorPlace.setText(mData.get(position).getPlaceName());

        //long click delete functionality
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(mContext.getResources().getString(R.string.areYouShureLogDel));
                builder.setPositiveButton(mContext.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The id is read at the captured position when Yes is pressed, and the
                        // same index is passed on to be removed once the server confirms.
                        int logId = mData.get(position).getId();
                        deleteLogFromServer(logId,position);

                    }
                });
                builder.setNegativeButton(mContext.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();

                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // This runs whenever RecyclerView asks for the count, so the label follows removals and
        // filtering; for example, three entries show "3".
        senseTedad.setText(""+mData.size());
        return mData.size();
    }

    public void setfilter(List<SensorSenseListItem> newList) {
        // Building a fresh list means later removals change this copy, not newList.
        mData = new ArrayList<>();
        mData.addAll(newList);
        notifyDataSetChanged();
    }

    private void deleteLogFromServer(int id, int position) {

        // The dialog is non-cancelable, so it stays up until one of the callbacks below dismisses
        // it.
        ProgressDialog progress = new ProgressDialog(mContext);

        progress.setMessage("لطفا کمی صبر نمایید...");
        progress.setCancelable(false);
        progress.show();

        RestService restService = RestService.getInstance();
        Call<ResponseBody> call = restService.getUserService().deleteOneSensLogFromServer(
                id, App.getUserMobile(), App.getHubId(), 100);

        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so views and toasts can be touched here.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                progress.dismiss();

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            // string() consumes the body once. Success is recognised only by the
                            // substring "deletesensesuccessed".
                            String myResponse = response.body().string();
                            if (myResponse.contains("deletesensesuccessed")) {

                                mData.remove(position);

                                // The following notifyDataSetChanged rebinds every row and so
                                // refreshes the captured positions; for example, deleting index 0
                                // of three makes the old index 2 rebind as 1.
                                notifyItemRemoved(position);
                                notifyDataSetChanged();

                                // Removing the last entry triggers the server-side clear of the
                                // alert status.
                                if (mData.size() == 0) {
                                    setSensorAlertStatusClear();
                                }

                                Toast.makeText(mContext, "پاک شد!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "حذف موفقیت آمیز نبود!", Toast.LENGTH_SHORT).show();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        progress.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(mContext, "حذف نا موفق بود", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Static, so holders keep no reference to the adapter; each one looks up its three text views
     * once.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView mRowSensorDateTime, mRowSensorKind, mRowSensorPlace;

        private MyViewHolder(View itemView) {
            super(itemView);

            mRowSensorDateTime = itemView.findViewById(R.id.rowSensorDateTime);
            mRowSensorKind = itemView.findViewById(R.id.rowSensorKind);
            mRowSensorPlace = itemView.findViewById(R.id.rowSensorPlace);
        }
    }

    private void setSensorAlertStatusClear() {

        RestService restService = RestService.getInstance();
        Call<ResponseBody> call = restService.getUserService().setSensorStatusClearInServer(
                App.getUserMobile(), App.getHubId(), 100);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Only a null body stops here; any body containing "setStatusSuccess" counts as
                // success, whatever the response code.
                if (response.body() == null) {
                    return;
                }
                try {
                    String myResponse = response.body().string();
                    if (myResponse.contains("setStatusSuccess")) {

                        // MainActivity is started from this adapter's context.
                        Intent i = new Intent(mContext, MainActivity.class);
                        mContext.startActivity(i);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Toast.makeText(mContext, "عملیات نا موفق!!! لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
