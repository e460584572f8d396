/*
 * Builds navigation directions for the two actions that leave the scenario screen, neither with
 * arguments; the private constructor prevents instances.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

 public class SenarioFragmentDirections {
   private SenarioFragmentDirections() {
  }

   public static NavDirections actionSenarioFragmentToSenarioEditDeviceFragment() {
     return new ActionOnlyNavDirections(R.id.action_senarioFragment_to_senarioEditDeviceFragment);
   }

   public static NavDirections actionSenarioFragmentToDeviceListFragment() {
     return new ActionOnlyNavDirections(R.id.action_senarioFragment_to_deviceListFragment);
   }
}
