/*
 * Shows the devices of one scenario as a list in which each row has a name, a delete icon and an
 * edit icon, and keeps a count label and the empty-state views in step with that list. Delete asks
 * for confirmation, then sends the row's device fields and the scenario status to the server's
 * scenario update call. The row is removed only when the reply text contains "deletesuccess". Edit
 * fills a shared Bundle with the row's identifiers and navigates from the scenario screen to the
 * device edit screen, but only for sub-category names listed in the switch. The views passed to
 * the constructor belong to the hosting screen; the adapter only changes their text and
 * visibility.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;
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

public class SenarioRecyclerViewAdapter  extends RecyclerView.Adapter<SenarioRecyclerViewAdapter.MyViewHolder>{
    /**
     * Used to inflate rows, build dialogs, read string resources and show toasts.
     */
    private Context mContext;
    private List<DeviceGridListItem> mData;
    /**
     * Label that receives the item count as a side effect of every getItemCount call.
     */
    private TextView senarioTedad;
    /**
     * Fixed at construction; passed unchanged both to the server update call and to the edit
     * screen's bundle.
     */
    private int senarioStatus;
    /**
     * Together with deleteAllSnarioLayout and mSenarioRv, these visibilities change only when a
     * confirmed delete empties the list.
     */
    private RelativeLayout noMoreSenarioDevicesLayout;
    private LinearLayout deleteAllSnarioLayout;
    /**
     * A single instance reused for every edit click, so each navigation overwrites the same four
     * keys rather than starting from an empty bundle.
     */
    private Bundle bundle;
    /**
     * Any view inside the navigation host; it is only used to look up the NavController.
     */
    private View graphView;
    private RecyclerView mSenarioRv;
    /**
     * These fields are overwritten from the clicked row on each confirmed delete, just before the
     * server call, which also receives the same values as parameters.
     */
    private String deviceId;
    private int idCat,idSubCat;
    private String nameSubCat,name;
    /**
     * Stores the list reference without copying it, so removals made after a delete also change
     * the caller's list until setfilter replaces mData.
     */
    public SenarioRecyclerViewAdapter(Context mContext, List<DeviceGridListItem> mData, TextView senarioTedad, int senarioStatus ,
                                         RelativeLayout noMoreSenarioDevicesLayout,LinearLayout deleteAllSnarioLayout,
                                         RecyclerView mSenarioRv,View graphView) {
        this.mContext = mContext;
        this.mData = mData;
        this.senarioTedad = senarioTedad;
        this.senarioStatus = senarioStatus;
        this.noMoreSenarioDevicesLayout = noMoreSenarioDevicesLayout;
        this.deleteAllSnarioLayout = deleteAllSnarioLayout;
        this.graphView = graphView;
        this.mSenarioRv = mSenarioRv;
        bundle = new Bundle();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to attach it; attaching here makes RecyclerView throw.
        View view = mInflater.inflate(R.layout.item_senario_device,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mRowSenarioDevice.setText(mData.get(position).getName());
        // The listener captures the position value from this bind call and uses it later both to
        // read the row and to remove it.
        holder.deleteSenarioItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(mContext.getResources().getString(R.string.areYouShureLogDel));
                builder.setPositiveButton(mContext.getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Runs only after the user confirms; the whole row is read again
                                // at click time through the captured position.
                                deviceId = mData.get(position).getDeviceId();
                                idCat = mData.get(position).getIdCat();
                                idSubCat = mData.get(position).getIdSubCat();
                                nameSubCat = mData.get(position).getNameSubCat();
                                name = mData.get(position).getName();
                                // The literal 200 is passed as the insdelStatus for the update
                                // call; this same server endpoint is what removes the device from
                                // the scenario when it replies with the success marker.
                                deleteDeviceFromServer(deviceId,idCat,idSubCat,nameSubCat,name,senarioStatus,200,position);
                            }
                        });
                // Declining only closes the dialog; nothing is sent to the server.
                builder.setNegativeButton(mContext.getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.show();
            }
        });


        holder.editSenarioItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every listed case puts the same keys and uses the same navigation action. A
                // sub-category name not listed matches no case, so the click does nothing. A null
                // name throws NullPointerException from the String switch.
                switch (mData.get(position).getNameSubCat()){
                    case "پریز هوشمند":
                        bundle.putString("deviceId",mData.get(position).getDeviceId());
                        bundle.putString("nameSubCat",mData.get(position).getNameSubCat());
                        bundle.putString("name",mData.get(position).getName());
                        bundle.putInt("senarioStatus",senarioStatus);
                        // Requires graphView to be inside a NavHost; otherwise findNavController
                        // throws IllegalStateException.
                        Navigation.findNavController(graphView).navigate(R.id.action_senarioFragment_to_senarioEditDeviceFragment,bundle);
                        break;
                    case "قفل هوشمند":
                        bundle.putString("deviceId",mData.get(position).getDeviceId());
                        bundle.putString("nameSubCat",mData.get(position).getNameSubCat());
                        bundle.putString("name",mData.get(position).getName());
                        bundle.putInt("senarioStatus",senarioStatus);
                        Navigation.findNavController(graphView).navigate(R.id.action_senarioFragment_to_senarioEditDeviceFragment,bundle);
                        break;
                    case "کولر آبی":
                        bundle.putString("deviceId",mData.get(position).getDeviceId());
                        bundle.putString("nameSubCat",mData.get(position).getNameSubCat());
                        bundle.putString("name",mData.get(position).getName());
                        bundle.putInt("senarioStatus",senarioStatus);
                        Navigation.findNavController(graphView).navigate(R.id.action_senarioFragment_to_senarioEditDeviceFragment,bundle);
                        break;
                    case "پرده برقی":
                        bundle.putString("deviceId",mData.get(position).getDeviceId());
                        bundle.putString("nameSubCat",mData.get(position).getNameSubCat());
                        bundle.putString("name",mData.get(position).getName());
                        bundle.putInt("senarioStatus",senarioStatus);
                        Navigation.findNavController(graphView).navigate(R.id.action_senarioFragment_to_senarioEditDeviceFragment,bundle);
                        break;
                    case "سنسور حرکتی":
                        bundle.putString("deviceId",mData.get(position).getDeviceId());
                        bundle.putString("nameSubCat",mData.get(position).getNameSubCat());
                        bundle.putString("name",mData.get(position).getName());
                        bundle.putInt("senarioStatus",senarioStatus);
                        Navigation.findNavController(graphView).navigate(R.id.action_senarioFragment_to_senarioEditDeviceFragment,bundle);
                        break;
                    case "فن کوئل":
                        bundle.putString("deviceId",mData.get(position).getDeviceId());
                        bundle.putString("nameSubCat",mData.get(position).getNameSubCat());
                        bundle.putString("name",mData.get(position).getName());
                        bundle.putInt("senarioStatus",senarioStatus);
                        Navigation.findNavController(graphView).navigate(R.id.action_senarioFragment_to_senarioEditDeviceFragment,bundle);
                        break;
                    case "درب پارکینگ":
                        bundle.putString("deviceId",mData.get(position).getDeviceId());
                        bundle.putString("nameSubCat",mData.get(position).getNameSubCat());
                        bundle.putString("name",mData.get(position).getName());
                        bundle.putInt("senarioStatus",senarioStatus);
                        Navigation.findNavController(graphView).navigate(R.id.action_senarioFragment_to_senarioEditDeviceFragment,bundle);
                        break;
                    case "کلید تک پل":
                        bundle.putString("deviceId",mData.get(position).getDeviceId());
                        bundle.putString("nameSubCat",mData.get(position).getNameSubCat());
                        bundle.putString("name",mData.get(position).getName());
                        bundle.putInt("senarioStatus",senarioStatus);
                        Navigation.findNavController(graphView).navigate(R.id.action_senarioFragment_to_senarioEditDeviceFragment,bundle);
                        break;
                    case "کلید دو پل":
                        bundle.putString("deviceId",mData.get(position).getDeviceId());
                        bundle.putString("nameSubCat",mData.get(position).getNameSubCat());
                        bundle.putString("name",mData.get(position).getName());
                        bundle.putInt("senarioStatus",senarioStatus);
                        Navigation.findNavController(graphView).navigate(R.id.action_senarioFragment_to_senarioEditDeviceFragment,bundle);
                        break;
                    case "کلید سه پل":
                        bundle.putString("deviceId",mData.get(position).getDeviceId());
                        bundle.putString("nameSubCat",mData.get(position).getNameSubCat());
                        bundle.putString("name",mData.get(position).getName());
                        bundle.putInt("senarioStatus",senarioStatus);
                        Navigation.findNavController(graphView).navigate(R.id.action_senarioFragment_to_senarioEditDeviceFragment,bundle);
                        break;
                    case "کلید چهار پل":
                        bundle.putString("deviceId",mData.get(position).getDeviceId());
                        bundle.putString("nameSubCat",mData.get(position).getNameSubCat());
                        bundle.putString("name",mData.get(position).getName());
                        bundle.putInt("senarioStatus",senarioStatus);
                        Navigation.findNavController(graphView).navigate(R.id.action_senarioFragment_to_senarioEditDeviceFragment,bundle);
                        break;



                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // RecyclerView calls this often, so the label tracks the list after removals and after
        // setfilter. With three devices the label reads "3".
        senarioTedad.setText(""+mData.size());
        return mData.size();
    }

    /**
     * Caches the row's name text and its two icons so binding does not repeat findViewById.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mRowSenarioDevice;
        ImageView deleteSenarioItem ,editSenarioItem;
        private MyViewHolder(View itemView) {
        super(itemView);
        mRowSenarioDevice = itemView.findViewById(R.id.rowSenarioDeviceItem);
        deleteSenarioItem = itemView.findViewById(R.id.deleteSenarioItem);
        editSenarioItem = itemView.findViewById(R.id.editSenarioItem);
     }

    }

    /**
     * Copies newList into a fresh ArrayList, so later removals never touch newList, then redraws
     * every row. An empty newList shows no rows but leaves the empty-state views as they are.
     */
    public void setfilter( List<DeviceGridListItem> newList){
        mData = new ArrayList<>();
        mData.addAll(newList);
        notifyDataSetChanged();
    }
    /**
     * Shows a blocking dialog, then enqueues the asynchronous update call with the user's mobile
     * and hub id taken from App. Retrofit on Android delivers the callback on the main thread,
     * which is what lets it touch the views and the adapter directly.
     */
    private void deleteDeviceFromServer(final String deviceId, final int idCat,
                                        final int idSubCat, final String nameSubCat, final String name, int senarioStatus, int insdelStatus, final int position) {
        final ProgressDialog progress;
        progress = new ProgressDialog(mContext);
        progress.setMessage("لطفا کمی صبر نمایید...");
        // Not cancelable, so the user cannot act on the list again until a callback dismisses it.
        progress.setCancelable(false);
        progress.show();
        RestService.getInstance().
                getUserService().updatesenariodeviceapi(App.getUserMobile(),App.getHubId(),
                idCat,idSubCat, nameSubCat, name,
                deviceId,senarioStatus,insdelStatus).
                enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Dismissing first closes the dialog on every response path; a
                        // non-successful reply or a missing body ends here with no message.
                        progress.dismiss();
                        if (response.isSuccessful() && response.body() != null) {
                            try {
                                // Reads the whole body as text; this can throw IOException, which
                                // the catch below handles.
                                String respString = response.body().string();
                                // Success is decided by a substring match on the raw reply, so any
                                // text containing the marker counts and anything else shows the
                                // failure toast.
                                if (respString.contains("deletesuccess")) {
                                    // Removes the row by the position captured at bind time. For
                                    // example, with two rows, deleting position 1 leaves one row
                                    // and the list stays visible.
                                    mData.remove(position);
                                    notifyItemRemoved(position);
                                    notifyDataSetChanged();
                                    // Only the delete of the last remaining row reaches here, so
                                    // the size drops from 1 to 0. That shows the empty-state
                                    // layout and hides both the delete-all control and the list.
                                    if (mData.size() == 0) {
                                        noMoreSenarioDevicesLayout.setVisibility(View.VISIBLE);
                                        deleteAllSnarioLayout.setVisibility(View.GONE);
                                        mSenarioRv.setVisibility(View.GONE);
                                        notifyDataSetChanged();
                                    }

                                    Toast.makeText(mContext, "این دستگاه از سناریو حذف شد!", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "حذف موفقیت آمیز نبود!", Toast.LENGTH_SHORT).show();
                                }

                            } catch (IOException e) {
                                // A body that cannot be read leaves the list unchanged and reports
                                // failure.
                                e.printStackTrace();
                                Toast.makeText(mContext, "حذف نا موفق بود", Toast.LENGTH_SHORT).show();
                            }
                            progress.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Called on a network error or when the call cannot complete; the dialog
                        // closes, the failure toast shows and the list keeps its rows.
                        progress.dismiss();
                        Toast.makeText(mContext, "حذف نا موفق بود", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
