/*
 * Static factories that build navigation directions from the signup screen to either the login
 * screen or the code-verification screen, each wrapping one action id and no arguments.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class SignupFragmentDirections {
  private SignupFragmentDirections() {
  }

  public static NavDirections actionSignupFragmentToLoginFragment() {
    return new ActionOnlyNavDirections(R.id.action_signupFragment_to_loginFragment);
  }

  public static NavDirections actionSignupFragmentToVerifyCodeFragment() {
    return new ActionOnlyNavDirections(R.id.action_signupFragment_to_verifyCodeFragment);
  }
}
