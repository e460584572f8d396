/*
 * Static factory for the argument-free action from the voice/video destination to the choice-icon
 * destination.
 */
package com.lanrivio.lanrivio.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrivio.lanrivio.R;

public class VoiceVideoFragmentDirections {
  private VoiceVideoFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionVoiceVideoFragmentToChoiceIconFragment() {
    return new ActionOnlyNavDirections(R.id.action_voiceVideoFragment_to_choiceIconFragment);
  }
}
