/*
 * Supplies navigation directions from the multi-cooler screen: its one static factory wraps the
 * action id action_multiCoolerFragment_to_connectHubFragment in an ActionOnlyNavDirections with no
 * arguments, and the private constructor prevents instances.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class MultiCoolerFragmentDirections {
    private MultiCoolerFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionMultiCoolerFragmentToConnectHubFragment() {
        return new ActionOnlyNavDirections(R.id.action_multiCoolerFragment_to_connectHubFragment);
    }
}
