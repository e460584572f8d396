/*
 * Supplies an argument-free NavDirections for the icon-choice action; LightSysFragment navigates
 * by the raw id with a catId/subCatId bundle instead.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class LightSysFragmentDirections {
  private LightSysFragmentDirections() {
  }

  public static NavDirections actionLightSysFragmentToChoiceIconFragment() {
    return new ActionOnlyNavDirections(R.id.action_lightSysFragment_to_choiceIconFragment);
  }
}
