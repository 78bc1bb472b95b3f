/*
 * Binds the audio_player layout, whose root is a FrameLayout, to typed fields for its seven
 * children. These are two Flow helpers, a drag handle image, exit and play floating action
 * buttons, a time text view and a WaveAnimationView. Instances come only from the static methods:
 * the inflate overloads inflate the layout and hand its root to bind. bind resolves each child by
 * id in a fixed order and stops at the first one that is absent. Every field is final and set once
 * in the private constructor, so a binding keeps the same view references for its whole life.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import custom.audio_player.WaveAnimationView;

import se.weltalor.android.tyra.R;

public final class AudioPlayerBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it with its concrete FrameLayout
   * type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Flow buttonFlow;

  @NonNull
  public final ImageView dragHandle;

  @NonNull
  public final FloatingActionButton exitButton;

  @NonNull
  public final FloatingActionButton playButton;

  @NonNull
  public final Flow timeFlow;

  @NonNull
  public final TextView timeKeeper;

  @NonNull
  public final WaveAnimationView waveAnimation;

  private AudioPlayerBinding(@NonNull FrameLayout rootView, @NonNull Flow buttonFlow,
      @NonNull ImageView dragHandle, @NonNull FloatingActionButton exitButton,
      @NonNull FloatingActionButton playButton, @NonNull Flow timeFlow,
      @NonNull TextView timeKeeper, @NonNull WaveAnimationView waveAnimation) {
    this.rootView = rootView;
    this.buttonFlow = buttonFlow;
    this.dragHandle = dragHandle;
    this.exitButton = exitButton;
    this.playButton = playButton;
    this.timeFlow = timeFlow;
    this.timeKeeper = timeKeeper;
    this.waveAnimation = waveAnimation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflate keeps the returned view the layout root, which bind needs.
    // Attaching is done separately below.
    View root = inflater.inflate(R.layout.audio_player, parent, false);
    // attachToParent true with a null parent throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioPlayerBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in field order. If, for example, play_button is absent, exit_button has already
    // been found, but the break leaves id set to play_button, so the exception names that one.
    missingId: {
      id = R.id.button_flow;
      Flow buttonFlow = ViewBindings.findChildViewById(rootView, id);
      if (buttonFlow == null) {
        break missingId;
      }

      id = R.id.dragHandle;
      ImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.exit_button;
      FloatingActionButton exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      FloatingActionButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.time_flow;
      Flow timeFlow = ViewBindings.findChildViewById(rootView, id);
      if (timeFlow == null) {
        break missingId;
      }

      id = R.id.time_keeper;
      TextView timeKeeper = ViewBindings.findChildViewById(rootView, id);
      if (timeKeeper == null) {
        break missingId;
      }

      id = R.id.wave_animation;
      WaveAnimationView waveAnimation = ViewBindings.findChildViewById(rootView, id);
      if (waveAnimation == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout, else the cast throws ClassCastException.
      return new AudioPlayerBinding((FrameLayout) rootView, buttonFlow, dragHandle, exitButton,
          playButton, timeFlow, timeKeeper, waveAnimation);
    }
    // Reached only through a break, so id always holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
