/*
 * Offers three category buttons that each lead to the choice-icon destination. Every click writes
 * catId 1 and a subCatId of 1, 2 or 3 into one shared bundle, and stores the same subCatId through
 * App.setSubCat. It then navigates with that bundle, using the root view saved in onViewCreated to
 * find the NavController.
 */
package com.lanrivio.lanrivio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.R;

public class VoiceVideoFragment extends Fragment {

    private View graphView;
    /**
     * One bundle is shared by all three listeners. Each click overwrites both keys, so the values
     * sent are always those of the button just pressed.
     */
    private Bundle bundle;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_video,container,false);

        RelativeLayout tvBtn = view.findViewById(R.id.televisionAddBtn);
        RelativeLayout recieverBtn = view.findViewById(R.id.recieverAddBtn);
        RelativeLayout voiceVideoBtn = view.findViewById(R.id.voicevideoAddBtn);

        bundle = new Bundle();

        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                 * subCatId baraye moshakhas kardane subCategory: TV, Reciever, VoiceVideo.
                 */
                bundle.putInt("catId",1);
                // The value passed to App.setSubCat matches subCatId for each button (1, 2, 3),
                // while catId is always 1 on this screen.
                bundle.putInt("subCatId",1);
                App.setSubCat(1);
                Navigation.findNavController(graphView).navigate(R.id.action_voiceVideoFragment_to_choiceIconFragment, bundle);
            }
        });

        recieverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putInt("catId",1);
                bundle.putInt("subCatId",2);
                App.setSubCat(2);
                Navigation.findNavController(graphView).navigate(R.id.action_voiceVideoFragment_to_choiceIconFragment, bundle);
            }
        });

        voiceVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putInt("catId",1);
                bundle.putInt("subCatId",3);
                App.setSubCat(3);
                Navigation.findNavController(graphView).navigate(R.id.action_voiceVideoFragment_to_choiceIconFragment, bundle);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The click listeners look up the NavController from this saved view.
        graphView = view;

    }
}
