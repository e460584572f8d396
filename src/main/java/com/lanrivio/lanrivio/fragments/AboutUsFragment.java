/*
 * Shows the about screen, whose close button navigates to the device-added screen through the
 * navigation graph. The root view is stored in `onViewCreated`, and the click handler later uses
 * it to find the `NavController`.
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

public class AboutUsFragment extends Fragment {

    /**
     * Assigned in onViewCreated; the close handler needs it to locate the `NavController`.
     */
    private View graphView;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        Button closeAboutUs = view.findViewById(R.id.closeAboutUs);

        closeAboutUs.setOnClickListener(v -> {
            // `graphView` is read at click time, after `onViewCreated` has stored it, so it is not
            // null here.
            Navigation.findNavController(graphView).navigate(R.id.action_aboutUsFragment_to_deviceAddedFragment);
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so click handlers can look up the navigation controller from this view.
        graphView = view;

    }
}
