/*
 * Static factory for the argument-free navigation action from the light control screen to the hub
 * connection screen; the class cannot be instantiated.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class LightControlFragmentDirections {
  private LightControlFragmentDirections() {
  }

  public static NavDirections actionLightControlFragmentToConnectHubFragment() {
    return new ActionOnlyNavDirections(R.id.action_lightControlFragment_to_connectHubFragment);
  }
}
