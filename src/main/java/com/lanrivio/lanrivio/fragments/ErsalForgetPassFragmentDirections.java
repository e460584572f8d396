/*
 * Builds the navigation actions for ErsalForgetPassFragment, to the verify-code and login2
 * screens, as ActionOnlyNavDirections with no arguments. The private constructor leaves only these
 * static factories.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

@SuppressWarnings("ALL")
public class ErsalForgetPassFragmentDirections {
  private ErsalForgetPassFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionErsalForgetPassFragmentToVerifyCodeFragment() {
    return new ActionOnlyNavDirections(R.id.action_ersalForgetPassFragment_to_verifyCodeFragment);
  }

  @NonNull
  public static NavDirections actionErsalForgetPassFragmentToLogin2Fragment() {
    return new ActionOnlyNavDirections(R.id.action_ersalForgetPassFragment_to_login2Fragment);
  }
}
