/*
 * Supplies navigation directions from the multi-function screen: its one static factory wraps the
 * action id action_multiFunctionsFragment_to_connectHubFragment in an ActionOnlyNavDirections with
 * no arguments, and the private constructor prevents instances.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class MultiFunctionsFragmentDirections {
    private MultiFunctionsFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionMultiFunctionsFragmentToConnectHubFragment() {
        return new ActionOnlyNavDirections(R.id.action_multiFunctionsFragment_to_connectHubFragment);
    }
}
