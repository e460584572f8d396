/*
 * Static factories for the two navigation actions that leave the Login2Fragment destination, each
 * wrapped as an argument-free ActionOnlyNavDirections.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class Login2FragmentDirections {
  /**
   * Private so that the class is only used through its static factories.
   */
  private Login2FragmentDirections() {
  }

  public static NavDirections actionLogin2FragmentToLoginFragment() {
    return new ActionOnlyNavDirections(R.id.action_login2Fragment_to_loginFragment);
  }

  public static NavDirections actionLogin2FragmentToErsalMojadaFragment() {
    return new ActionOnlyNavDirections(R.id.action_login2Fragment_to_ersalMojadaFragment);
  }
}
