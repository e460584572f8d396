/*
 * Wraps the action from the QR scanner to the enter-hub screen as a NavDirections without
 * arguments; QrCodeFragment navigates by the same action id directly.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class QrCodeFragmentDirections {
  /**
   * Private so no instances exist; only the static factory is used.
   */
  private QrCodeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionQrCodeFragmentToEnterHubFragment() {
    return new ActionOnlyNavDirections(R.id.action_qrCodeFragment_to_enterHubFragment);
  }
}
