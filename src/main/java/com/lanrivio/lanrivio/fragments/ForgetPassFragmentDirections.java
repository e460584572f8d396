/*
 * Supplies a typed, argument-free NavDirections for the action from password reset to login;
 * ForgetPassFragment itself navigates by the raw action id.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class ForgetPassFragmentDirections {
  private ForgetPassFragmentDirections() {
  }

  public static NavDirections actionForgetPassFragmentToLogin2Fragment() {
    return new ActionOnlyNavDirections(R.id.action_forgetPassFragment_to_login2Fragment);
  }
}
