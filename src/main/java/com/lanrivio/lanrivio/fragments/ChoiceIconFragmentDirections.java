/*
 * Factory methods for the two argument-less navigation actions that leave the icon-choice screen;
 * the private constructor stops instances, and each result is equivalent to navigating by the raw
 * action id.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class ChoiceIconFragmentDirections {
  private ChoiceIconFragmentDirections() {
  }

  public static NavDirections actionChoiceIconFragmentToConnectionDeviceFragment() {
    return new ActionOnlyNavDirections(R.id.action_choiceIconFragment_to_connectionDeviceFragment);
  }

  public static NavDirections actionChoiceIconFragmentToConnectHubFragment() {
    return new ActionOnlyNavDirections(R.id.action_choiceIconFragment_to_connectHubFragment);
  }
}
