/*
 * Gives typed access to the views of the audio_player_sketch_style layout. Its FrameLayout root
 * holds two Flow helpers, a drag handle, exit and play buttons, a time text view and a
 * WaveAnimationViewSketchStyle. It matches AudioPlayerBinding field for field except for the type
 * of waveAnimation, so code that reads that field must use the sketch style type. The static
 * inflate methods create the view tree and pass its root to bind. bind matches children to ids and
 * either builds the binding or throws, naming the first id it could not resolve.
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

import custom.audio_player.WaveAnimationViewSketchStyle;

import se.weltalor.android.tyra.R;

public final class AudioPlayerSketchStyleBinding implements ViewBinding {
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

  /**
   * bind assigns the found view to this type, so the layout's wave_animation view must be a
   * WaveAnimationViewSketchStyle or a subclass.
   */
  @NonNull
  public final WaveAnimationViewSketchStyle waveAnimation;

  private AudioPlayerSketchStyleBinding(@NonNull FrameLayout rootView, @NonNull Flow buttonFlow,
      @NonNull ImageView dragHandle, @NonNull FloatingActionButton exitButton,
      @NonNull FloatingActionButton playButton, @NonNull Flow timeFlow,
      @NonNull TextView timeKeeper, @NonNull WaveAnimationViewSketchStyle waveAnimation) {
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
  public static AudioPlayerSketchStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating a detached root with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioPlayerSketchStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true, so the returned view is the
    // layout root for bind, not the parent.
    View root = inflater.inflate(R.layout.audio_player_sketch_style, parent, false);
    // Requires a non-null parent when true; addView on null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioPlayerSketchStyleBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    // Each view is fetched and null-checked in turn. A null breaks out of this block with id still
    // set to the failed lookup and skips the constructor call.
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
      // If the view with this id is of another class, the assignment's implicit cast throws
      // ClassCastException rather than taking the missing-view path.
      WaveAnimationViewSketchStyle waveAnimation = ViewBindings.findChildViewById(rootView, id);
      if (waveAnimation == null) {
        break missingId;
      }

      // Casting the root to FrameLayout requires the bound view itself to be a FrameLayout.
      return new AudioPlayerSketchStyleBinding((FrameLayout) rootView, buttonFlow, dragHandle,
          exitButton, playButton, timeFlow, timeKeeper, waveAnimation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException whose message ends with the resource name of the
    // first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
