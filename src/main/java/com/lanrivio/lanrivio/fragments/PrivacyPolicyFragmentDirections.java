/*
 * Wraps the action from the privacy policy screen to the device-added screen as a NavDirections
 * that carries no arguments.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class PrivacyPolicyFragmentDirections {
  /**
   * Private so the class is used only through its static factory.
   */
  private PrivacyPolicyFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPrivacyPolicyFragmentToDeviceAddedFragment() {
    return new ActionOnlyNavDirections(R.id.action_privacyPolicyFragment_to_deviceAddedFragment);
  }
}
