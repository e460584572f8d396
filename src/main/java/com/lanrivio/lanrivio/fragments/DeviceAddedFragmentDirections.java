/*
 * Provides one static factory per navigation action that leaves the device-added screen. Each
 * factory wraps that action's resource id in an ActionOnlyNavDirections, which a caller passes to
 * a NavController to navigate. None of the actions carries arguments. The class exists only as a
 * holder of these factories.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class DeviceAddedFragmentDirections {
  /**
   * The private constructor stops instantiation, so the class is used only through its static
   * methods.
   */
  private DeviceAddedFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionDeviceAddedFragmentToRemoteControlFragment() {
    // ActionOnlyNavDirections returns an empty argument Bundle, so the target destination receives
    // no values through this action.
    return new ActionOnlyNavDirections(R.id.action_deviceAddedFragment_to_remoteControlFragment);
  }

  @NonNull
  public static NavDirections actionDeviceAddedFragmentToDisplayAirConditionFragment() {
    return new ActionOnlyNavDirections(R.id.action_deviceAddedFragment_to_displayAirConditionFragment);
  }

  @NonNull
  public static NavDirections actionDeviceAddedFragmentToDisplayHittingFragment() {
    return new ActionOnlyNavDirections(R.id.action_deviceAddedFragment_to_displayHittingFragment);
  }

  @NonNull
  public static NavDirections actionDeviceAddedFragmentToDisplayCoolerFragment() {
    // Each call builds a new object. Two ActionOnlyNavDirections with the same action id compare
    // equal, so callers may compare results instead of relying on identity.
    return new ActionOnlyNavDirections(R.id.action_deviceAddedFragment_to_displayCoolerFragment);
  }

  @NonNull
  public static NavDirections actionDeviceAddedFragmentToLightControlFragment() {
    return new ActionOnlyNavDirections(R.id.action_deviceAddedFragment_to_lightControlFragment);
  }

  @NonNull
  public static NavDirections actionDeviceAddedFragmentToCameraControlFragment() {
    return new ActionOnlyNavDirections(R.id.action_deviceAddedFragment_to_cameraControlFragment);
  }

  @NonNull
  public static NavDirections actionDeviceAddedFragmentToParkingControlFragment() {
    // Only the resource id differs between these methods. Adding a new action means adding one
    // more method of this same shape.
    return new ActionOnlyNavDirections(R.id.action_deviceAddedFragment_to_parkingControlFragment);
  }

  @NonNull
  public static NavDirections actionDeviceAddedFragmentToSensorControlFragment() {
    return new ActionOnlyNavDirections(R.id.action_deviceAddedFragment_to_sensorControlFragment);
  }

  @NonNull
  public static NavDirections actionDeviceAddedFragmentToSmartPlugFragment() {
    return new ActionOnlyNavDirections(R.id.action_deviceAddedFragment_to_smartPlugFragment);
  }

  @NonNull
  public static NavDirections actionDeviceAddedFragmentToPardehbarghiFragment() {
    return new ActionOnlyNavDirections(R.id.action_deviceAddedFragment_to_pardehbarghiFragment);
  }

  @NonNull
  public static NavDirections actionDeviceAddedFragmentToSmartDoorLockFragment() {
    return new ActionOnlyNavDirections(R.id.action_deviceAddedFragment_to_smartDoorLockFragment);
  }

  @NonNull
  public static NavDirections actionDeviceAddedFragmentToConnectHubFragment() {
    // The id must match an action declared for this source in the navigation graph, or navigate
    // fails at runtime.
    return new ActionOnlyNavDirections(R.id.action_deviceAddedFragment_to_connectHubFragment);
  }

  @NonNull
  public static NavDirections actionDeviceAddedFragmentToMainListFragment() {
    return new ActionOnlyNavDirections(R.id.action_deviceAddedFragment_to_mainListFragment);
  }

  @NonNull
  public static NavDirections actionDeviceAddedFragmentToSenarioFragment() {
    return new ActionOnlyNavDirections(R.id.action_deviceAddedFragment_to_senarioFragment);
  }
}
