/*
 * Shows four add buttons whose ids name a camera, a parking door, a motion sensor and a window
 * sensor, and moves the user on to the icon-choice screen. Each button writes catId 4 and its own
 * subCatId into one shared bundle and records a sub-category number in App. It then navigates
 * through the controller found from the root view saved in onViewCreated.
 */
package com.lanrivio.lanrivio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.R;

public class SecuritySysFragment extends Fragment {

    /**
     * One bundle serves all four buttons; each click overwrites both keys before navigating, so no
     * value from an earlier click survives.
     */
    private Bundle bundle;
    /**
     * Set in onViewCreated, which runs before any click can arrive, and used to find the
     * navigation controller.
     */
    private View graphView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_security_sys, container, false);

        RelativeLayout cameraAddBtn = view.findViewById(R.id.camraAddBtn);
        RelativeLayout parkingDoorAddBtn = view.findViewById(R.id.parkingDoorAddBtn);
        RelativeLayout motionSensorAddBtn = view.findViewById(R.id.motionSensorAddBtn);
        RelativeLayout windowSensorAddBtn = view.findViewById(R.id.windowSensorAddBtn);


        bundle = new Bundle();

        cameraAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bundle.putInt("catId",4);
                bundle.putInt("subCatId",1);
                // The App value runs 10 to 13 alongside subCatId 1 to 4. So the camera is subCatId
                // 1 with App value 10, and the window sensor is subCatId 4 with 13.
                App.setSubCat(10);

                Navigation.findNavController(graphView).navigate(R.id.action_securitySysFragment_to_choiceIconFragment,bundle);
            }
        });

        parkingDoorAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bundle.putInt("catId",4);
                bundle.putInt("subCatId",2);
                App.setSubCat(11);

                Navigation.findNavController(graphView).navigate(R.id.action_securitySysFragment_to_choiceIconFragment,bundle);
            }
        });

        motionSensorAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bundle.putInt("catId",4);
                bundle.putInt("subCatId",3);
                App.setSubCat(12);

                Navigation.findNavController(graphView).navigate(R.id.action_securitySysFragment_to_choiceIconFragment,bundle);
            }
        });

        windowSensorAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bundle.putInt("catId",4);
                bundle.putInt("subCatId",4);
                App.setSubCat(13);

                Navigation.findNavController(graphView).navigate(R.id.action_securitySysFragment_to_choiceIconFragment,bundle);
            }
        });


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        graphView = view;

    }
}
