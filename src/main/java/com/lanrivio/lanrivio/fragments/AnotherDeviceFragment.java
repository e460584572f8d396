/*
 * Lets the user pick one of three other device types to add. Each button writes a category and
 * subcategory into a shared `Bundle` and sets a global subcategory code on `App`. It then
 * navigates to the icon-choice screen with that bundle. The root view saved in `onViewCreated`
 * supplies the `NavController` for those clicks.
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

public class AnotherDeviceFragment extends Fragment {
    /**
     * Shared by the three buttons; each click overwrites catId and subCatId before navigating, so
     * only the last click's values are sent.
     */
    private Bundle bundle;
    /**
     * Set in onViewCreated and read by the click handlers to find the `NavController`.
     */
    private View graphView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_another_device, container, false);
        RelativeLayout smartPlugAddBtnRL = view.findViewById(R.id.smartPlugeAddBtn);
        RelativeLayout pardehBargiAddBtnRL = view.findViewById(R.id.pardehBarghiAddBtn);
        RelativeLayout lockDrAddBtnRL = view.findViewById(R.id.lockBarghiAddBtn);


        bundle = new Bundle();
        smartPlugAddBtnRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Smart plug: the destination receives catId 5 and subCatId 1, and App records
                // subcategory 14.
                bundle.putInt("catId", 5);
                bundle.putInt("subCatId", 1);
                App.setSubCat(14);
                Navigation.findNavController(graphView).navigate(R.id.action_anotherDeviceFragment_to_choiceIconFragment, bundle);

            }
        });
        pardehBargiAddBtnRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle.putInt("catId", 5);
                // Second button: catId 5, subCatId 2, App subcategory 15.
                bundle.putInt("subCatId", 2);
                App.setSubCat(15);
                Navigation.findNavController(graphView).navigate(R.id.action_anotherDeviceFragment_to_choiceIconFragment, bundle);

            }
        });
        lockDrAddBtnRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle.putInt("catId", 5);
                // Lock button: catId 5, subCatId 3, App subcategory 17.
                bundle.putInt("subCatId", 3);
                App.setSubCat(17);
                Navigation.findNavController(graphView).navigate(R.id.action_anotherDeviceFragment_to_choiceIconFragment, bundle);

            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored so the click handlers, which run after this, can navigate.
        graphView = view;
    }
}
