/*
 * Offers four add buttons that all lead to the icon-choice screen through one navigation action.
 * Each click writes catId 3 and a subCatId from 1 to 4 into a shared Bundle. It also records a
 * subcategory in App that is always the subCatId plus 5, so 6 to 9. The NavController comes from
 * graphView, which onViewCreated stores before any click can happen.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class LightSysFragment extends Fragment {

    /**
     * Set in onViewCreated; every click handler navigates through it.
     */
    private View graphView;
    /**
     * One Bundle shared by all four handlers. Each click overwrites both keys before navigating,
     * so a value set by one button is not carried into another button's navigation.
     */
    private Bundle bundle;

    public LightSysFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_light_sys, container, false);
        RelativeLayout onePolAddBtn=view.findViewById(R.id.onePolAddBtn);
        RelativeLayout twoPolAddBtn=view.findViewById(R.id.twoPolAddBtn);
        RelativeLayout threePolAddBtn=view.findViewById(R.id.threePolAddBtn);
        RelativeLayout fourPolAddBtn=view.findViewById(R.id.fourPolAddBtn);
        // A new Bundle is created each time the view is inflated.
        bundle=new Bundle();
        onePolAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // catId is 3 for every button here; only subCatId and the App value differ between
                // buttons.
                bundle.putInt("catId",3);
                bundle.putInt("subCatId",1);
                // Button one pairs subCatId 1 with App value 6; button four pairs 4 with 9.
                App.setSubCat(6);
                Navigation.findNavController(graphView).navigate(R.id.action_lightSysFragment_to_choiceIconFragment,bundle);
            }
        });
        twoPolAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putInt("catId",3);
                bundle.putInt("subCatId",2);
                App.setSubCat(7);
                Navigation.findNavController(graphView).navigate(R.id.action_lightSysFragment_to_choiceIconFragment,bundle);
            }
        });
        threePolAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putInt("catId",3);
                bundle.putInt("subCatId",3);
                App.setSubCat(8);
                Navigation.findNavController(graphView).navigate(R.id.action_lightSysFragment_to_choiceIconFragment,bundle);
            }
        });
        fourPolAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putInt("catId",3);
                bundle.putInt("subCatId",4);
                App.setSubCat(9);
                Navigation.findNavController(graphView).navigate(R.id.action_lightSysFragment_to_choiceIconFragment,bundle);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.graphView = view;
    }
}
