/*
 * Provides the navigation action from the climate device screen to the icon-choice screen, without
 * arguments.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class AirConditionSysFragmentDirections {
    /**
     * Private so the class serves only as a holder for its static factory.
     */
    private AirConditionSysFragmentDirections() {

    }

    @NonNull
    public static NavDirections actionAirConditionSysFragmentToChoiceIconFragment() {
        // Carries no bundle; the fragment itself navigates by id and passes its own bundle.
        return new ActionOnlyNavDirections(R.id.action_airConditionSysFragment_to_choiceIconFragment);
    }




}
