/*
 * Lists the user's clients from the server and offers adding clients or deleting all of them.
 * onCreateView finds the views, starts the asynchronous fetch and wires both buttons;
 * onViewCreated stores the view used for navigation. A fetch result either shows the empty message
 * or fills the RecyclerView through an adapter that receives the fragment's list and views.
 * Delete-all first asks for confirmation, then calls the server and switches to the empty state
 * when it succeeds.
 */
package com.lanrivio.lanrivio.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrivio.lanrivio.Adapter.ClientsRecyclerViewAdapter;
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

public class ClientsFragment extends Fragment {

    private LinearLayout deleteAllClientsLayout;
    private RecyclerView mClientsRv;
    private Button addMoreClientsBtn;
    private TextView clientsTedadTv, noMoreClientsTv;
    private ImageView delAllClientsIv;
    /**
     * The fragment owns this list; each successful fetch clears and refills the same instance, and
     * that instance is handed to the adapter.
     */
    private List<ClientsUserListItem> clientsUserListItems = new ArrayList<>();
    /**
     * One bundle is reused across clicks; putString overwrites the same key each time.
     */
    private Bundle bundle;
    private View graphView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_clients, container, false);

        bundle = new Bundle();
        init(root);

        // Runs before onViewCreated, but graphView is read only when the response arrives.
        getAllClientsFromServer();

        addMoreClientsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag "1" is what the edit-clients screen receives from the add button.
                bundle.putString("editOrAddClients","1");
                Navigation.findNavController(graphView).navigate(R.id.action_clientsFragment_to_editClientsFragment,bundle);
            }
        });

        delAllClientsIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setMessage(getActivity().getResources().getString(R.string.areYouShureLogDel));

                // Only the positive button deletes; the negative one just closes the dialog.
                dialog.setPositiveButton(getActivity().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {
                        deleteAllClientsFromServer();
                    }
                });
                dialog.setNegativeButton(getActivity().getResources().getString(R.string.no), new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });

        return root;
    }


    private void init(View root) {
        clientsTedadTv = root.findViewById(R.id.clientsTedadTv);
        delAllClientsIv = root.findViewById(R.id.delAllClientsIv);
        deleteAllClientsLayout = root.findViewById(R.id.deleteAllClientsLayout);
        noMoreClientsTv = root.findViewById(R.id.noMoreClientsTv);
        mClientsRv = root.findViewById(R.id.clientsRv);
        addMoreClientsBtn = root.findViewById(R.id.addMoreClientsBtn);
    }

    private void getAllClientsFromServer() {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage("لطفا کمی صبر نمایید...");
        progress.setCancelable(false);
        progress.show();
        Call<List<ClientsUserListItem>> call=RestService.getInstance().getUserService().getClientsUserapi(App.getUserMobile(),100);
        call.enqueue(new Callback<List<ClientsUserListItem>>() {
            @Override
            public void onResponse(Call<List<ClientsUserListItem>> myCall, Response<List<ClientsUserListItem>> clientsResponse) {

                progress.cancel();
                // Three outcomes: a successful reply with a body redraws the list, an error status
                // shows a toast, and a success with a null body changes nothing.
                if(clientsResponse.isSuccessful() && clientsResponse.body() != null){
                    clientsUserListItems.clear();
                    clientsUserListItems.addAll(clientsResponse.body());
                    // An empty list hides both the delete row and the RecyclerView and shows the
                    // no-clients message instead.
                    if (clientsUserListItems.size() == 0) {
                        noMoreClientsTv.setVisibility(View.VISIBLE);
                        deleteAllClientsLayout.setVisibility(View.GONE);
                        mClientsRv.setVisibility(View.GONE);
                    } else {
                        noMoreClientsTv.setVisibility(View.GONE);
                        deleteAllClientsLayout.setVisibility(View.VISIBLE);
                        mClientsRv.setVisibility(View.VISIBLE);

                        // A new adapter is built on every successful fetch; it is given the count
                        // label, empty message, delete row, list view and navigation view along
                        // with the items.
                        ClientsRecyclerViewAdapter adapter = new ClientsRecyclerViewAdapter(getContext(),clientsUserListItems, clientsTedadTv, noMoreClientsTv, deleteAllClientsLayout, mClientsRv, graphView);
                        mClientsRv.setLayoutManager(new LinearLayoutManager(getContext()));
                        mClientsRv.setAdapter(adapter);
                    }
                }else if(!clientsResponse.isSuccessful()){
                    Toast.makeText(getActivity(),"بازیابی انجام نشد. لطفا مجددا تلاش نمایید.",Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onFailure(Call<List<ClientsUserListItem>> myCall, Throwable t) {
                // On network failure the dialog closes and the screen keeps its current state,
                // with no message.
                progress.cancel();
            }
        });
    }

    //تابع حذف کاربر در سرور
    private void deleteAllClientsFromServer() {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage("لطفا کمی صبر نمایید...");
        progress.setCancelable(false);
        progress.show();
        Call<ResponseBody> call=RestService.getInstance().getUserService().blockDeleteClientapi(App.getUserMobile(),0,100);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> serviceClientBlockDeleteCall, Response<ResponseBody> serviceClientBlockDeleteResult) {
                progress.dismiss();
                if (serviceClientBlockDeleteResult.isSuccessful() && serviceClientBlockDeleteResult.body() != null) {
                    try {
                        String result = serviceClientBlockDeleteResult.body().string();
                        // Success is a substring match on "allDeleteSuccess"; any other body shows
                        // the failure toast.
                        if (result.contains("allDeleteSuccess")) {
                            // Only visibility changes here; clientsUserListItems and the adapter
                            // keep their old items.
                            noMoreClientsTv.setVisibility(View.VISIBLE);
                            deleteAllClientsLayout.setVisibility(View.GONE);
                            mClientsRv.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "تمامی کاربران حذف شدند!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "عملیات موفقیت آمیز نبود!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    progress.dismiss();
                } else {
                    Toast.makeText(getActivity(), "عملیات موفقیت آمیز نبود!", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> serviceClientBlockDeleteCall, Throwable t) {
                progress.dismiss();
                Toast.makeText(getActivity(),"حذف نا موفق بود",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept for Navigation.findNavController in the click handler and handed to the adapter.
        graphView = view;
    }

}
