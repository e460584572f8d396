/*
 * Shows the camera control layout with no behaviour of its own, inflating
 * `fragment_camera_control` into the container.
 */
package com.lanrivio.lanrivio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanrivio.lanrivio.R;

public class CameraControlFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes `false` so the fragment system attaches the view to the container itself.
        return inflater.inflate(R.layout.fragment_camera_control, container, false);
    }
}
