/*
 * Static factory for the argument-free navigation action from the lock test screen to the hub
 * connection screen; the class cannot be instantiated.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class LockTestFragmentDirections {
  private LockTestFragmentDirections() {
  }

  public static NavDirections actionLockTestFragmentToConnectHubFragment() {
    return new ActionOnlyNavDirections(R.id.action_lockTestFragment_to_connectHubFragment);
  }
}
