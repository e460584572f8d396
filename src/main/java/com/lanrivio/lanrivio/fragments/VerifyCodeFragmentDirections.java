/*
 * Static factories that return argument-free NavDirections for the three actions leaving the
 * verify-code destination, wrapping their generated action ids.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class VerifyCodeFragmentDirections {
  /**
   * Private, so the class is only used through its static methods.
   */
  private VerifyCodeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionVerifyCodeFragmentToSignupFragment() {
    return new ActionOnlyNavDirections(R.id.action_verifyCodeFragment_to_signupFragment);
  }

  @NonNull
  public static NavDirections actionVerifyCodeFragmentToErsalMojadaFragment() {
    return new ActionOnlyNavDirections(R.id.action_verifyCodeFragment_to_ersalMojadaFragment);
  }

  @NonNull
  public static NavDirections actionVerifyCodeFragmentToForgetPassFragment() {
    return new ActionOnlyNavDirections(R.id.action_verifyCodeFragment_to_forgetPassFragment);
  }
}
