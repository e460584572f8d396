/*
 * Lets the user pick one of three climate devices to add. Each button writes a category and
 * subcategory into a shared `Bundle` and sets a global subcategory code on `App`. It then
 * navigates to the icon-choice screen with that bundle. The root view saved in `onViewCreated` is
 * what the click handlers use to find the `NavController`.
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

public class AirConditionSysFragment extends Fragment {

    /**
     * One bundle is shared by all three buttons; each click overwrites both keys, so the values
     * from the last click are always the ones sent.
     */
    private Bundle bundle;
    /**
     * Set in onViewCreated; the click handlers read it to reach the `NavController`.
     */
    private View graphView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_air_condition_sys, container, false);
        RelativeLayout acAddBtnRL = view.findViewById(R.id.airConditionAddBtn);
        RelativeLayout coolerAddBtnRL = view.findViewById(R.id.coolerAddBtn);
        RelativeLayout heattingAddBtnRL = view.findViewById(R.id.heattingAddBtn);


        bundle = new Bundle();
        acAddBtnRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For this button the destination receives catId 2 and subCatId 1, while App
                // records subcategory 4; the other buttons differ only in these numbers.
                bundle.putInt("catId", 2);
                bundle.putInt("subCatId", 1);
                App.setSubCat(4);
                Navigation.findNavController(graphView).navigate(R.id.action_airConditionSysFragment_to_choiceIconFragment, bundle);

            }
        });
        coolerAddBtnRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle.putInt("catId", 2);
                // Cooler button: catId 2, subCatId 2, App subcategory 5.
                bundle.putInt("subCatId", 2);
                App.setSubCat(5);
                Navigation.findNavController(graphView).navigate(R.id.action_airConditionSysFragment_to_choiceIconFragment, bundle);

            }
        });
        heattingAddBtnRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle.putInt("catId", 2);
                bundle.putInt("subCatId", 3);
                // Third button: catId 2, subCatId 3, App subcategory 16.
                App.setSubCat(16);
                Navigation.findNavController(graphView).navigate(R.id.action_airConditionSysFragment_to_choiceIconFragment, bundle);

            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for the click handlers above, which run only after this method.
        graphView = view;
    }
}
