/*
 * Shows device names in a RecyclerView with a checkbox on each row and keeps each row's checked
 * state in checkedRows, keyed by position. Binding restores the saved state and then records later
 * changes, so a row reused while scrolling shows the state of its new position rather than the old
 * one.
 */
package com.lanrivio.lanrivio.Adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrivio.lanrivio.List.DeviceGridListItem;
import com.lanrivio.lanrivio.R;

import java.util.List;

public class DevicesClientsRecyclerViewAdapter extends RecyclerView.Adapter<DevicesClientsRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<DeviceGridListItem> mData;
    private RecyclerView mClientsDevicesRv;


    private static RadioButton lastChecked = null;
    private static int lastCheckedPos = 0;
    /** Each row's checked state, by position, so a recycled row shows its own. */
    private final SparseBooleanArray checkedRows = new SparseBooleanArray();

    public DevicesClientsRecyclerViewAdapter(Context mContext, List<DeviceGridListItem> mData, RecyclerView mClientsDevicesRv) {
        this.mContext = mContext;
        this.mData = mData;
        this.mClientsDevicesRv = mClientsDevicesRv;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_devices_clients, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        myViewHolder.mRowDeviceItem.setText(mData.get(i).getName());

        // The listener is removed first because setChecked would otherwise fire the previous
        // listener, which holds the old position; a row moved from position 0 to 5 would then
        // record position 0 as unchecked.
        myViewHolder.mChoiceDeviceRow.setOnCheckedChangeListener(null);
        // Positions never toggled read as false.
        myViewHolder.mChoiceDeviceRow.setChecked(checkedRows.get(i));
        myViewHolder.mChoiceDeviceRow.setOnCheckedChangeListener((buttonView, isChecked) -> checkedRows.put(i, isChecked));

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView mRowDeviceItem;
        AppCompatCheckBox mChoiceDeviceRow;


        private MyViewHolder(@NonNull View itemView) {
            super(itemView);

            mRowDeviceItem = itemView.findViewById(R.id.rowDevicesItem);
            mChoiceDeviceRow = itemView.findViewById(R.id.choiceDevicesRow);

        }
    }

}
