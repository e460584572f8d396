/*
 * Gives a static factory for the argument-free navigation action from the security screen to the
 * icon-choice screen.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class SecuritySysFragmentDirections {
  private SecuritySysFragmentDirections() {
  }

  public static NavDirections actionSecuritySysFragmentToChoiceIconFragment() {
    return new ActionOnlyNavDirections(R.id.action_securitySysFragment_to_choiceIconFragment);
  }
}
