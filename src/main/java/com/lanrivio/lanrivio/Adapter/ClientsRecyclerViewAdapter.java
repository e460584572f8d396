/*
 * Lists client users in a RecyclerView and lets each row be deleted, blocked or unblocked on the
 * server, or opened for editing. Binding sets the name, an admin or client label and a green or
 * red block icon from each item. The delete and block buttons ask for confirmation and then call
 * blockOrDeleteClientOnServer with a different status code; the server's text reply decides
 * whether the row is removed or its icon swapped. The edit button copies the item's fields into a
 * shared Bundle and navigates through the controller found from graphView. The adapter itself
 * updates the count label and the empty-state views passed in by the caller.
 */
package com.lanrivio.lanrivio.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.List.ClientsUserListItem;
import com.lanrivio.lanrivio.R;
import com.lanrivio.lanrivio.RetrofitAPI.RestService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClientsRecyclerViewAdapter extends RecyclerView.Adapter<ClientsRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<ClientsUserListItem> mData;

    /**
     * Reused by every edit click; each click overwrites all ten keys before navigating, so no
     * value from an earlier row survives.
     */
    private Bundle bundle;

    /**
     * Views owned by the host screen: clientsTedad shows the item count, and noMoreClientsTv,
     * deleteAllClientsLayout and mClientsRv are toggled when the last client is deleted.
     */
    private TextView clientsTedad, noMoreClientsTv;
    private LinearLayout deleteAllClientsLayout;
    private RecyclerView mClientsRv;
    /**
     * Used only to find the NavController for the edit navigation.
     */
    private View graphView;

    public ClientsRecyclerViewAdapter(Context mContext, List<ClientsUserListItem> mData, TextView clientsTedad, TextView noMoreClientsTv, LinearLayout deleteAllClientsLayout, RecyclerView mClientsRv, View graphView) {
        this.mContext = mContext;
        this.mData = mData;
        this.clientsTedad = clientsTedad;
        this.noMoreClientsTv = noMoreClientsTv;
        this.deleteAllClientsLayout = deleteAllClientsLayout;
        this.graphView = graphView;
        this.mClientsRv = mClientsRv;

        bundle = new Bundle();

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_clients_user, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        myViewHolder.rowClientsUserNameItem.setText(mData.get(i).getUserName());

        // An isAdmin of 1 shows the admin label and any other value shows the client label;
        // INVISIBLE keeps the hidden label's space in the row.
        if (mData.get(i).getIsAdmin() == 1) {
            myViewHolder.rowClientsAdminItem.setVisibility(View.VISIBLE);
            myViewHolder.rowClientsClientItem.setVisibility(View.INVISIBLE);
        } else{
            myViewHolder.rowClientsAdminItem.setVisibility(View.INVISIBLE);
            myViewHolder.rowClientsClientItem.setVisibility(View.VISIBLE);
        }

        // Status 1 shows the green icon and 0 the red; any other value sets nothing, so a recycled
        // row keeps whatever icon it last showed.
        if (mData.get(i).getStatus() == 1) {
            myViewHolder.blockClientsItem.setImageResource(R.drawable.ic_block_green);
        } else if (mData.get(i).getStatus() == 0) {
            myViewHolder.blockClientsItem.setImageResource(R.drawable.ic_block_red);
        }


        myViewHolder.deleteClientsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(mContext.getResources().getString(R.string.areYouShureDelClient));
                builder.setPositiveButton(mContext.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The position i captured at bind time is passed on, so a successful
                        // delete removes that index from mData.
                        blockOrDeleteClientOnServer(mData.get(i).getId(), 200, i,myViewHolder.blockClientsItem);
                    }
                });
                builder.setNegativeButton(mContext.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });

        myViewHolder.blockClientsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(mContext.getResources().getString(R.string.areYouShureToDo));
                builder.setPositiveButton(mContext.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Sends status 300 instead of 200; the same method handles both, and the
                        // server's reply text, not the code sent, picks the branch taken.
                        blockOrDeleteClientOnServer(mData.get(i).getId(), 300, i,myViewHolder.blockClientsItem);
                    }
                });
                builder.setNegativeButton(mContext.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });

        myViewHolder.editClientsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the shared bundle with every field of the clicked item, which is then
                // passed as arguments to the edit destination.
                bundle.putInt("id", mData.get(i).getId());
                bundle.putString("mobileNo", mData.get(i).getMobileNo());
                bundle.putString("userName", mData.get(i).getUserName());
                bundle.putString("password", mData.get(i).getPassword());
                bundle.putString("create_date", mData.get(i).getCreate_date());
                bundle.putInt("isAdmin", mData.get(i).getIsAdmin());
                bundle.putInt("isHub", mData.get(i).getIsHub());
                bundle.putInt("isDevice", mData.get(i).getIsDevice());
                bundle.putInt("isSecurity", mData.get(i).getIsSecurity());
                bundle.putInt("status", mData.get(i).getStatus());

                Navigation.findNavController(graphView).navigate(R.id.action_clientsFragment_to_editClientsFragment, bundle);

            }
        });


    }

    @Override
    public int getItemCount() {
        // Side effect: each time RecyclerView asks for the count, the label is refreshed, so after
        // a delete or filter it shows the new size, for example 4 after one of 5 clients is
        // removed.
        clientsTedad.setText(mData.size() + "");
        return mData.size();
    }

    /**
     * Copies the given items into a fresh list, so later deletes shrink only this copy and leave
     * the caller's list unchanged; an empty list empties the RecyclerView.
     */
    public void setfilter(List<ClientsUserListItem> filteredClientsListItems) {
        mData = new ArrayList<>();
        mData.addAll(filteredClientsListItems);
        notifyDataSetChanged();
    }

    /**
     * Shows a progress dialog that cannot be cancelled, sends clientId and status with the stored
     * user mobile, and on reply matches substrings of the body text; pos and blockIcon come from
     * the row that was clicked.
     */
    private void blockOrDeleteClientOnServer(int clientId, int status, int pos, ImageView blockIcon){
        final ProgressDialog progress = new ProgressDialog(mContext);
        progress.setMessage("لطفا کمی صبر نمایید...");
        progress.setCancelable(false);
        progress.show();

        RestService.getInstance().getUserService().blockDeleteClientapi(
                App.getUserMobile(),
                clientId,
                status
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed first so the dialog closes even when the response is unsuccessful or
                // has no body, in which case nothing else happens.
                progress.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // string() reads the body once and may throw IOException, which is caught
                        // below with only a stack trace.
                        String result = response.body().string();
                        if (result.contains("deletesuccess")){
                            mData.remove(pos);
                            notifyItemRemoved(pos);
                            notifyDataSetChanged();
                            // When the last client is removed, the list and delete-all layout are
                            // hidden and the empty message is shown instead.
                            if (mData.size() == 0){
                                noMoreClientsTv.setVisibility(View.VISIBLE);
                                deleteAllClientsLayout.setVisibility(View.GONE);
                                mClientsRv.setVisibility(View.GONE);
                                notifyDataSetChanged();
                            }
                            Toast.makeText(mContext, "این کاربر حذف شد!", Toast.LENGTH_SHORT).show();
                        } else if (result.contains("blocksuccess")){
                            blockIcon.setImageResource(R.drawable.ic_block_red);
                            Toast.makeText(mContext, "دسترسی این کاربر متوقف شد!",Toast.LENGTH_SHORT).show();
                        } else if (result.contains("unBlocksuccess")){
                            blockIcon.setImageResource(R.drawable.ic_block_green);
                            Toast.makeText(mContext, "دسترسی این کاربر آزاد شد!",Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "عملیات موفقیت آمیز نبود!", Toast.LENGTH_SHORT).show();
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

    /**
     * Holds the row views, looked up once per inflated item_clients_user layout.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView rowClientsUserNameItem, rowClientsAdminItem, rowClientsClientItem;
        ImageView editClientsItem, blockClientsItem, deleteClientsItem;



        private MyViewHolder(@NonNull View itemView) {
            super(itemView);

            editClientsItem = itemView.findViewById(R.id.editClientsItem);
            blockClientsItem = itemView.findViewById(R.id.blockClientsItem);
            deleteClientsItem = itemView.findViewById(R.id.deleteClientsItem);
            rowClientsUserNameItem = itemView.findViewById(R.id.rowClientsUserNameItem);
            rowClientsAdminItem = itemView.findViewById(R.id.rowClientsAdminItem);
            rowClientsClientItem = itemView.findViewById(R.id.rowClientsClientItem);

        }
    }

}
