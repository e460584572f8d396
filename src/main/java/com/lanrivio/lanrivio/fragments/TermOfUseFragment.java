/*
 * Shows the terms-of-use screen and, when its button is pressed, navigates to the device-added
 * screen. The root view is kept from onViewCreated so that the click handler can find the
 * navigation controller through it.
 */
package com.lanrivio.lanrivio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.lanrivio.lanrivio.R;

public class TermOfUseFragment extends Fragment {

    /**
     * Set in onViewCreated, which runs right after onCreateView returns, so it is in place before
     * the user can click.
     */
    private View graphView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_term_of_use, container, false);

        Button termOfUseBtn = v.findViewById(R.id.termOfUseBtn);
        termOfUseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(graphView).navigate(TermOfUseFragmentDirections.actionTermOfUseFragmentToDeviceAddedFragment());
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.graphView = view;
    }
}
