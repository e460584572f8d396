/*
 * Lists the user's hubs, each with a radio button, a delete icon and a clickable name. Row 0 is
 * chosen automatically as the current hub in App and Constants until the user taps another radio
 * button. A tap then makes that row current and unchecks the one before it, which is tracked in
 * static fields. Deleting a hub asks for confirmation, calls the server and removes the row only
 * when the reply reports the deletion; an empty list reveals a "no hubs" text view. Tapping a name
 * opens a popup that sends a rename request.
 */
package com.lanrivio.lanrivio.Adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.DeviceModelConstant.Constants;
import com.lanrivio.lanrivio.List.HubIdListItem;
import com.lanrivio.lanrivio.R;
import com.lanrivio.lanrivio.RetrofitAPI.RestService;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HubIdRecyclerViewAdapter extends RecyclerView.Adapter<HubIdRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<HubIdListItem> mData;
    /**
     * Static, so the current selection is shared by every instance of this adapter; it may point
     * at a recycled view. Each new adapter starts again from row 0.
     */
    private static RadioButton lastChecked;
    /**
     * Index into mData of the row whose button is checked; the tap handler clears that item's
     * selected flag when another row is chosen.
     */
    private static int lastCheckedPos;
    private RecyclerView mHubIdRv;
    private Dialog dialogOut;
    private TextView mNoMoreHubExist;

    public HubIdRecyclerViewAdapter(Context mContext, List<HubIdListItem> mData, RecyclerView mHubIdRv, TextView mNoMoreHubExist, View graphView) {
        this.mContext = mContext;
        this.mData = mData;
        this.mHubIdRv = mHubIdRv;
        this.mNoMoreHubExist = mNoMoreHubExist;
        lastCheckedPos = 0;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater=LayoutInflater.from(mContext);
        View v=mInflater.inflate(R.layout.item_hub_id,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        holder.mRowHubIdItem.setText(mData.get(position).getHubName());
        holder.mChoiceHubIdRow.setChecked(mData.get(position).isSelected());
        // The tag stores the row index, so the click handler can read which item this button
        // belongs to.
        holder.mChoiceHubIdRow.setTag(position);

        // The current hub name becomes the popup's prefilled text.
        holder.mRowHubIdItem.setOnClickListener(v -> changeHubNamePopup(mData.get(position).getHubId(),mData.get(position).getHubName(),position));

        // Only the dialog's positive button sends the delete request, using the position captured
        // at this bind.
        holder.mDeleteHubId.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(mContext.getResources().getString(R.string.areYouShureLogDel));
            builder.setPositiveButton(mContext.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteHubIdFromServer(mData.get(position).getHubId(),position);

                }
            });

            builder.setNegativeButton(mContext.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            builder.show();

        });


        // Row 0 is checked and made the current hub until the user picks another row, so binding it
        // again after a choice keeps that choice.
        if (position == 0 && lastCheckedPos == 0) {
            holder.mChoiceHubIdRow.setChecked(true);
            App.setHubId(mData.get(0).getHubId());
            // App's hub id and Constants' user id are always set together to the same hub id, here
            // and on a tap.
            Constants.setUserId(mData.get(0).getHubId());
            lastChecked = holder.mChoiceHubIdRow;
            lastCheckedPos = 0;
        }

        // Click on each radio button in the hub list
        holder.mChoiceHubIdRow.setOnClickListener(v -> {
            // Example: row 0 is checked and the user taps row 2; row 2's id becomes the hub, row
            // 0's button and item are unchecked, and lastChecked and lastCheckedPos then point at
            // row 2.
            RadioButton radioButton=(RadioButton)v;
            int clickedPos = (Integer)radioButton.getTag();
            if(radioButton.isChecked()) {
                // The hub is only changed when an earlier button is on record; with lastChecked
                // null the tap records the selection without calling setHubId.
                if (lastChecked != null) {
                    App.setHubId(mData.get(position).getHubId());
                    Constants.setUserId(mData.get(position).getHubId());
                    lastChecked.setChecked(false);
                    mData.get(lastCheckedPos).setSelected(false);
                }
                lastChecked = radioButton;
                lastCheckedPos = clickedPos;
            }
            else
                lastChecked = null;

            // The tapped item's flag follows its button, so a later bind restores the same state.
            mData.get(clickedPos).setSelected(radioButton.isChecked());
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Shows a non-cancelable progress dialog and sends the delete request with the user's mobile
     * number and hub id. Success is judged only by the reply text containing "hubidDeleted".
     */
    private void deleteHubIdFromServer(String hubID, int position) {
        String mobileNumber=App.getUserMobile();
        ProgressDialog progress= new ProgressDialog(mContext);
        progress.setMessage("لطفا کمی صبر نمایید...");
        progress.setCancelable(false);
        progress.show();
        RestService restService = RestService.getInstance();
        restService.getUserService().hubidInServer(mobileNumber,hubID,"0",200,1).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progress.dismiss();
                // An unsuccessful reply or a null body only dismisses the dialog, with no message.
                if (response.isSuccessful() && response.body() != null) {

                    try {
                        // The body is read once as text; an IOException here leaves the list
                        // untouched.
                        String reply =response.body().string();
                        if (reply.contains("hubidDeleted")) {

                            // The full rebind after removal gives the remaining rows listeners
                            // with new positions. For example, deleting row 1 of 3 moves the old
                            // row 2 to index 1, and its listeners then capture 1.
                            mData.remove(position);
                            notifyItemRemoved(position);
                            notifyDataSetChanged();

                            // When the last hub is removed, the empty-state view is shown, and
                            // both the empty toast and the deleted toast appear.
                            if (mData.size() == 0){
                                mNoMoreHubExist.setVisibility(View.VISIBLE);
                                Toast.makeText(mContext, "هابی وجود ندارد!", Toast.LENGTH_SHORT).show();
                                notifyDataSetChanged();
                            }

                            Toast.makeText(mContext, "این شناسه هاب حذف شد!", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(mContext, "حذف موفقیت آمیز نبود!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    progress.dismiss();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(mContext, "حذف نا موفق بود", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView mRowHubIdItem;
        ImageView mDeleteHubId;
        RadioButton mChoiceHubIdRow;

        private MyViewHolder(View itemView) {
            super(itemView);

            mRowHubIdItem=itemView.findViewById(R.id.rowHubIdItem);
            mDeleteHubId=itemView.findViewById(R.id.deleteHubId);
            mChoiceHubIdRow=itemView.findViewById(R.id.choiceHubIdRow);

        }

    }

    /**
     * Opens a cancelable popup prefilled with the current name. An empty entry is rejected
     * locally; otherwise the request is sent, and the popup stays open until the server confirms.
     */
    private void changeHubNamePopup(String hubID,String hubName,int position) {
        Dialog dialogPop = new Dialog(mContext);
        dialogPop.setContentView(R.layout.change_hub_name_popup);
        dialogPop.setCanceledOnTouchOutside(true);
        dialogPop.setCancelable(true);

        EditText hubNameEt=dialogPop.findViewById(R.id.chanageHubNameEtPop);
        Button changeHubNameBtn=dialogPop.findViewById(R.id.changeHubNameBtn);

        hubNameEt.setText(hubName);

        changeHubNameBtn.setOnClickListener(v -> {
            String newHubName=hubNameEt.getText().toString();
            if (newHubName.length() == 0) {
                Toast.makeText(mContext, "لطفا یک نام جدید وارد کنید!", Toast.LENGTH_SHORT).show();
            } else
                changeHubNameRequest(hubID,newHubName,dialogPop,position);
        });
        dialogPop.show();

    }

    /**
     * Success is judged by the reply text containing "changeHubnameSuccessed"; on success only the
     * popup closes and a toast is shown, and mData is not updated here.
     */
    private void changeHubNameRequest(String hubID, String newHubName,Dialog dialogPop,int position) {
        final String mobileNumber = App.getUserMobile();

        RestService restService = RestService.getInstance();
        restService.getUserService().changeHubNameApi(mobileNumber,hubID,newHubName).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        String reply = response.body().string();
                        if (reply.contains("changeHubnameSuccessed")) {
                            dialogPop.cancel();
                            Toast.makeText(mContext, "تغییر نام هاب با موفقیت انجام شد!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "تغییر نام موفق نبود!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(mContext, "اطلاعاتی از سرور دریافت نشد!", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(mContext, "ارتباط با سرور ناموفق بود!", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
