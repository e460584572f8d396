/*
 * Shows each hub of a list by name and, on a tap, copies that hub into the register form: its id
 * into a text view and its name into an editable field. The same tap records the hub in App's
 * shared state as the temporary hub id and sets qrcodeOrList to 2. The list is kept by reference,
 * not copied, so the row count and the rows follow whatever the caller's list holds when
 * RecyclerView asks. A later tap overwrites the form and App's values, so the last tapped row is
 * the one used.
 */
package com.lanrivio.lanrivio.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.List.HubIdListItem;
import com.lanrivio.lanrivio.R;

import java.util.List;

/**
 * The user's hubs on the register screen; tapping a row puts its id and name in the form and makes
 * it the hub the register button sends (qrcodeOrList 2).
 */
public class HubIdShowRecyclerViewAdapter extends RecyclerView.Adapter<HubIdShowRecyclerViewAdapter.MyViewHolder> {

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context mContext;
    private List<HubIdListItem> mData;
    private TextView mHubIdEnterHubTv;
    private EditText mHubNameEt;

    public HubIdShowRecyclerViewAdapter(Context mContext, List<HubIdListItem> mData, RecyclerView mHubIdRv, TextView mHubIdEnterHubTv, EditText mHubNameEt, TextView mNoMoreHubExist, View graphView) {
        this.mContext = mContext;
        this.mData = mData;
        this.mHubIdEnterHubTv = mHubIdEnterHubTv;
        this.mHubNameEt = mHubNameEt;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_hub_id_show, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.mRowHubIdShowItem.setText(mData.get(position).getHubName());
        // The listener reads the row from mData when tapped, not when bound, at the position
        // captured here.
        holder.itemView.setOnClickListener(v -> {
            mHubIdEnterHubTv.setText(mData.get(position).getHubId());
            mHubNameEt.setText(mData.get(position).getHubName());
            App.setTempHubId(mData.get(position).getHubId());
            App.setQrcodeOrList(2);
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the row's single text view, looked up once when the row is created rather than on each
     * bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView mRowHubIdShowItem;

        private MyViewHolder(View itemView) {
            super(itemView);
            mRowHubIdShowItem = itemView.findViewById(R.id.rowHubIdShowItem);
        }
    }
}
