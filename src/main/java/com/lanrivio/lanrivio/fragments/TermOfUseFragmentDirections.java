/*
 * Static factory for the single navigation action from the terms-of-use screen to the device-added
 * screen, carrying no arguments.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class TermOfUseFragmentDirections {
  private TermOfUseFragmentDirections() {
  }

  public static NavDirections actionTermOfUseFragmentToDeviceAddedFragment() {
    return new ActionOnlyNavDirections(R.id.action_termOfUseFragment_to_deviceAddedFragment);
  }
}
