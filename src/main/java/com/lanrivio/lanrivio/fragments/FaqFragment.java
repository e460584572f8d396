/*
 * Shows the FAQ layout with one button that navigates to the device-added screen. onViewCreated
 * captures the view as graphView, and the click listener hands it to Navigation.findNavController.
 */
package com.lanrivio.lanrivio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.lanrivio.lanrivio.R;

public class FaqFragment extends Fragment {
    private View graphView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_faq, container, false);

        // The button's layout id is termOfUseBtn. A tap can only come after onViewCreated, so
        // graphView is set by then.
        Button termOfUseGoBackBtn = view.findViewById(R.id.termOfUseBtn);
        termOfUseGoBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(graphView).navigate(FaqFragmentDirections.actionFaqFragmentToDeviceAddedFragment());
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
