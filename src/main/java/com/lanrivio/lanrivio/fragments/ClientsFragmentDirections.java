/*
 * Factory for the single argument-less action from the clients list to the edit-clients screen;
 * the private constructor stops instances.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class ClientsFragmentDirections {
  private ClientsFragmentDirections() {
  }

  public static NavDirections actionClientsFragmentToEditClientsFragment() {
    return new ActionOnlyNavDirections(R.id.action_clientsFragment_to_editClientsFragment);
  }
}
