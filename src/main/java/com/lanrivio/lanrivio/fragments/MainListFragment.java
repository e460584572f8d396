/*
 * Menu of five tappable rows, each of which navigates from this destination to one device-category
 * screen through its own navigation action. The NavController is looked up from the root view
 * saved in onViewCreated. That step has always run by the time a row can be tapped. No data is
 * passed along, so each target screen starts only from its own state.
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

import com.lanrivio.lanrivio.R;

/**
 * Holds no state besides the root view, and all behavior lives in the click listeners.
 */
public class MainListFragment extends Fragment {

    private View graphView;

    public MainListFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_main_list, container, false);

        // The rows are plain RelativeLayouts given click listeners, so a tap anywhere in a row
        // starts its navigation.
        RelativeLayout mVoiceVideoSysAddBtn=view.findViewById(R.id.voicevideoSysAddBtn);
        RelativeLayout mAirConditionSysAddBtn=view.findViewById(R.id.airConditionSysAddBtn);
        RelativeLayout mLightAddBtn=view.findViewById(R.id.lightAddBtn);
        RelativeLayout mSecurityAddBtn=view.findViewById(R.id.securityAddBtn);
        RelativeLayout mAnotherAddBtn=view.findViewById(R.id.anotherAddBtn);

        mVoiceVideoSysAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener builds its action from a fixed id. Changing a destination means
                // editing the matching action in the navigation graph, not this code.
                Navigation.findNavController(graphView)
                          .navigate(R.id.action_mainListFragment_to_voiceVideoFragment);
            }
        });

        mAirConditionSysAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(graphView)
                        .navigate(R.id.action_mainListFragment_to_airConditionSysFragment);
            }
        });

        mLightAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(graphView)
                        .navigate(R.id.action_mainListFragment_to_lightSysFragment);
            }
        });

        mSecurityAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(graphView)
                        .navigate(R.id.action_mainListFragment_to_securitySysFragment);
            }
        });

        mAnotherAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(graphView)
                        .navigate(R.id.action_mainListFragment_to_anotherDeviceFragment);
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved so each listener can find the NavController from it.
        graphView=view;
    }


}
