/*
 * Provides the navigation action from the other-devices screen to the icon-choice screen, with no
 * arguments.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class AnotherDeviceFragmentDirections {
    /**
     * Private because only the static factory is meant to be used.
     */
    private AnotherDeviceFragmentDirections() {

    }

    @NonNull
    public static NavDirections actionAnotherDeviceFragmentToChoiceIconFragment() {
        // Holds just the action id; the fragment passes its own bundle when it navigates.
        return new ActionOnlyNavDirections(R.id.action_anotherDeviceFragment_to_choiceIconFragment);
    }




}
