/*
 * Supplies the typed navigation action from the device connection screen to the hub screen; the
 * private constructor leaves the static factory method as the only way to use it.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class ConnectionDeviceFragmentDirections {
    private ConnectionDeviceFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionConnectionDeviceFragmentToConnectHubFragment() {
        return new ActionOnlyNavDirections(R.id.action_connectionDeviceFragment_to_connectHubFragment);
    }
}
