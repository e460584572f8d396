/*
 * Builds the two navigation actions that EnterHubFragment uses, one to the QR code screen and one
 * to the connect-router screen, each as an ActionOnlyNavDirections with no arguments.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

@SuppressWarnings("ALL")
public class EnterHubFragmentDirections {
  /**
   * The private constructor leaves the static factories as the only way to use the class.
   */
  private EnterHubFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionEnterHubFragmentToQrCodeFragment() {
    return new ActionOnlyNavDirections(R.id.action_enterHubFragment_to_qrCodeFragment);
  }

  @NonNull
  public static NavDirections actionEnterHubFragmentToConnectRouterFragment() {
    return new ActionOnlyNavDirections(R.id.action_enterHubFragment_to_connectRouterFragment);
  }
}
