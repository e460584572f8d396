/*
 * Static factories for the two actions that leave the LoginFragment destination, each an
 * argument-free ActionOnlyNavDirections.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class LoginFragmentDirections {
  /**
   * Private so that the class only serves its static factories.
   */
  private LoginFragmentDirections() {
  }

  public static NavDirections actionLoginFragmentToLogin2Fragment() {
    return new ActionOnlyNavDirections(R.id.action_loginFragment_to_login2Fragment);
  }

  public static NavDirections actionLoginFragmentToSignupFragment() {
    return new ActionOnlyNavDirections(R.id.action_loginFragment_to_signupFragment);
  }
}
