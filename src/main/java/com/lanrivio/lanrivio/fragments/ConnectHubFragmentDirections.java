/*
 * Static factories, one for each navigation action leaving the connect-hub screen. Each wraps its
 * R action id in ActionOnlyNavDirections, which carries no arguments. Passing a result to
 * NavController.navigate therefore behaves like navigating by that id without a bundle.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class ConnectHubFragmentDirections {
  /**
   * Private, so the class is used only through its static methods.
   */
  private ConnectHubFragmentDirections() {
  }

  /**
   * Like every method here, returns a new object on each call, with no shared state.
   */
  public static NavDirections actionConnectHubFragmentToDeviceAddedFragment() {
    return new ActionOnlyNavDirections(R.id.action_connectHubFragment_to_deviceAddedFragment);
  }

  public static NavDirections actionConnectHubFragmentToMainListFragment() {
    return new ActionOnlyNavDirections(R.id.action_connectHubFragment_to_mainListFragment);
  }

  public static NavDirections actionConnectHubFragmentToEnterHubFragment() {
    return new ActionOnlyNavDirections(R.id.action_connectHubFragment_to_enterHubFragment);
  }

  public static NavDirections actionConnectHubFragmentToLockTestFragment() {
    return new ActionOnlyNavDirections(R.id.action_connectHubFragment_to_lockTestFragment);
  }

  public static NavDirections actionConnectHubFragmentToMultiFunctionsFragment() {
    return new ActionOnlyNavDirections(R.id.action_connectHubFragment_to_multiFunctionsFragment);
  }

  public static NavDirections actionConnectHubFragmentToMultiCoolerFragment() {
    return new ActionOnlyNavDirections(R.id.action_connectHubFragment_to_multiCoolerFragment);
  }

  public static NavDirections actionConnectHubFragmentToLightControlFragment() {
    return new ActionOnlyNavDirections(R.id.action_connectHubFragment_to_lightControlFragment);
  }

  public static NavDirections actionConnectHubFragmentToDisplayCoolerClFragment() {
    return new ActionOnlyNavDirections(R.id.action_connectHubFragment_to_displayCoolerClFragment);
  }
}
