/*
 * Provides the one navigation action leaving the about screen, as a `NavDirections` with no
 * arguments.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class AboutUsFragmentDirections {

    /**
     * Private so the class is used only through its static factory.
     */
    private AboutUsFragmentDirections() {

    }

    @NonNull
    public static NavDirections actionAboutUsFragmentToDeviceAddedFragment() {
        // Carries only the action id, so the destination receives no arguments.
        return new ActionOnlyNavDirections(R.id.action_aboutUsFragment_to_deviceAddedFragment);
    }


}
