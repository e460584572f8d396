/*
 * Shows the privacy policy layout and, when its button is tapped, navigates to the device-added
 * screen through the generated direction. onViewCreated keeps the root view in graphView, and the
 * click handler uses it to find the NavController at tap time.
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

public class PrivacyPolicyFragment extends Fragment {

    /**
     * Holds the root view from onViewCreated; null before that.
     */
    private View graphView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        Button privacyPolicyBtn = view.findViewById(R.id.privacyPolicyBtn);

        privacyPolicyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // graphView is assigned in onViewCreated, which runs after onCreateView returns,
                // so it is set by the time a tap can arrive.
                Navigation.findNavController(graphView).navigate(PrivacyPolicyFragmentDirections.actionPrivacyPolicyFragmentToDeviceAddedFragment());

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
