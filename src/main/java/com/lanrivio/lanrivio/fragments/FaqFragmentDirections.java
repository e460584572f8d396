/*
 * Holds the single navigation action from the FAQ screen to the device-added screen as an
 * ActionOnlyNavDirections with no arguments; the private constructor blocks instances.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

@SuppressWarnings("ALL")
public class FaqFragmentDirections {
  private FaqFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionFaqFragmentToDeviceAddedFragment() {
    return new ActionOnlyNavDirections(R.id.action_faqFragment_to_deviceAddedFragment);
  }
}
