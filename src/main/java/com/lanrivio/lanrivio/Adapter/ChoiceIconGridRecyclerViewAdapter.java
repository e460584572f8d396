/*
 * Shows a grid of icons and lets the user pick one. Clicking a cell stores its position in
 * row_index and redraws the whole grid. During rebinding, the matching cell gets the highlighted
 * background, its position is saved through App.setIconPosition and its label is shown in a toast;
 * every other cell gets the plain background. iconImages and iconText are parallel lists indexed
 * by position.
 */
package com.lanrivio.lanrivio.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.R;

import java.util.ArrayList;

public class ChoiceIconGridRecyclerViewAdapter extends RecyclerView.Adapter<ChoiceIconGridRecyclerViewAdapter.MyViewHolder> {

    private ArrayList<Integer> iconImages;
    private ArrayList<String> iconText;
    private Context context;

    /**
     * -1 means nothing is selected, so no cell matches before the first click.
     */
    private int row_index = -1;

    public ChoiceIconGridRecyclerViewAdapter(ArrayList<Integer> iconImages, ArrayList<String> iconText, Context context){
        this.iconImages = iconImages;
        this.iconText = iconText;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choiceicon,parent,false);

        return new MyViewHolder(view);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        holder.image.setImageResource(iconImages.get(position));

         holder.mDashbordItemLayout.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 row_index = position;
                 // A full refresh is needed so the previously highlighted cell is rebound with the
                 // plain background.
                 notifyDataSetChanged();
             }
         });

        if (row_index == position){
            holder.mDashbordItemLayout.setBackgroundDrawable(context.getDrawable(R.drawable.choiceiconbackgroundyellow));
            // This runs at bind time, so the save and the toast repeat each time the selected cell
            // is rebound, for example when it scrolls back into view.
            App.setIconPosition(position);
            Toast.makeText(context,iconText.get(position),Toast.LENGTH_SHORT).show();

        } else
        {
                holder.mDashbordItemLayout.setBackgroundDrawable(context.getDrawable(R.drawable.backgrounicon));
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from iconImages alone. iconText needs at least as many entries, or
        // get(position) throws when a later cell is selected.
        return iconImages.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView image;
        LinearLayout mDashbordItemLayout;


        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImage);
            mDashbordItemLayout = itemView.findViewById(R.id.dashbordItemLayout);
        }
    }
}
