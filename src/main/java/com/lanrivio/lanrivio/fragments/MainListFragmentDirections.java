/*
 * Static factories for the six actions that leave the MainListFragment destination. Each wraps one
 * action id in an argument-free ActionOnlyNavDirections that callers can pass to
 * NavController.navigate.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class MainListFragmentDirections {
  /**
   * Private so that the class is only a holder of static factories.
   */
  private MainListFragmentDirections() {
  }

  /**
   * Each call returns a new object, and none of these actions carry arguments.
   */
  public static NavDirections actionMainListFragmentToConnectHubFragment() {
    return new ActionOnlyNavDirections(R.id.action_mainListFragment_to_connectHubFragment);
  }

  public static NavDirections actionMainListFragmentToVoiceVideoFragment() {
    return new ActionOnlyNavDirections(R.id.action_mainListFragment_to_voiceVideoFragment);
  }

  public static NavDirections actionMainListFragmentToAirConditionSysFragment() {
    return new ActionOnlyNavDirections(R.id.action_mainListFragment_to_airConditionSysFragment);
  }

  public static NavDirections actionMainListFragmentToLightSysFragment() {
    return new ActionOnlyNavDirections(R.id.action_mainListFragment_to_lightSysFragment);
  }

  public static NavDirections actionMainListFragmentToSecuritySysFragment() {
    return new ActionOnlyNavDirections(R.id.action_mainListFragment_to_securitySysFragment);
  }

  public static NavDirections actionMainListFragmentToAnotherDeviceFragment() {
    return new ActionOnlyNavDirections(R.id.action_mainListFragment_to_anotherDeviceFragment);
  }
}
