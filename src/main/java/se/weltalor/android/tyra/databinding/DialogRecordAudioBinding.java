/*
 * Gives typed access to the twelve required child views of the dialog_record_audio layout, such as
 * the delete and save buttons, the slider, the progress indicator and the wave animation view.
 * Every inflate path ends in bind, which resolves each id in turn. The instance is built only once
 * all twelve are present; otherwise bind throws with the name of the first one missing.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.slider.Slider;

import custom.audio_player.WaveAnimationView;

import se.weltalor.android.tyra.R;

/**
 * Instances come only from bind, since the constructor is private, and the public fields are
 * final.
 */
public final class DialogRecordAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final TextView descriptionLabel;

  /**
   * Unlike the sketch-style recording binding, this layout has a header_background image and no
   * top_header_container.
   */
  @NonNull
  public final ImageView headerBackground;

  @NonNull
  public final MaterialCardView recorderHolder;

  @NonNull
  public final ImageView recordingIcon;

  @NonNull
  public final TextView recordingLabel;

  @NonNull
  public final CircularProgressIndicator recordingProgress;

  @NonNull
  public final TextView recordingTimerLabel;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final Slider seekBar;

  @NonNull
  public final TextView title;

  /**
   * Its type is WaveAnimationView, so the layout's wave_animation_view element must be of that
   * class for bind to succeed.
   */
  @NonNull
  public final WaveAnimationView waveAnimationView;

  /**
   * Assigns the already verified views and performs no lookups or checks of its own.
   */
  private DialogRecordAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton deleteButton, @NonNull TextView descriptionLabel,
      @NonNull ImageView headerBackground, @NonNull MaterialCardView recorderHolder,
      @NonNull ImageView recordingIcon, @NonNull TextView recordingLabel,
      @NonNull CircularProgressIndicator recordingProgress, @NonNull TextView recordingTimerLabel,
      @NonNull MaterialButton saveButton, @NonNull Slider seekBar, @NonNull TextView title,
      @NonNull WaveAnimationView waveAnimationView) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.descriptionLabel = descriptionLabel;
    this.headerBackground = headerBackground;
    this.recorderHolder = recorderHolder;
    this.recordingIcon = recordingIcon;
    this.recordingLabel = recordingLabel;
    this.recordingProgress = recordingProgress;
    this.recordingTimerLabel = recordingTimerLabel;
    this.saveButton = saveButton;
    this.seekBar = seekBar;
    this.title = title;
    this.waveAnimationView = waveAnimationView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived LayoutParams and stays detached.
   */
  @NonNull
  public static DialogRecordAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent whenever attachToParent is true, since parent.addView is then
   * called on it.
   */
  @NonNull
  public static DialogRecordAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below, because inflating with attachToRoot true would return
    // the parent rather than the layout root that bind expects.
    View root = inflater.inflate(R.layout.dialog_record_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails at the first id in this sequence that cannot be found within rootView, so a layout
   * missing both seek_bar and title reports seek_bar.
   */
  @NonNull
  public static DialogRecordAudioBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so it names the missing one on failure.
    int id;
    // A break jumps past the constructor call to the throw, with id still holding the lookup that
    // failed.
    missingId: {
      id = R.id.delete_button;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.description_label;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.header_background;
      ImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.recorder_holder;
      MaterialCardView recorderHolder = ViewBindings.findChildViewById(rootView, id);
      if (recorderHolder == null) {
        break missingId;
      }

      id = R.id.recording_icon;
      ImageView recordingIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordingIcon == null) {
        break missingId;
      }

      id = R.id.recording_label;
      TextView recordingLabel = ViewBindings.findChildViewById(rootView, id);
      if (recordingLabel == null) {
        break missingId;
      }

      id = R.id.recording_progress;
      CircularProgressIndicator recordingProgress = ViewBindings.findChildViewById(rootView, id);
      if (recordingProgress == null) {
        break missingId;
      }

      id = R.id.recording_timer_label;
      TextView recordingTimerLabel = ViewBindings.findChildViewById(rootView, id);
      if (recordingTimerLabel == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      Slider seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wave_animation_view;
      // findChildViewById is generic, so a view with this id but of another class fails with
      // ClassCastException at this assignment rather than yielding null.
      WaveAnimationView waveAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (waveAnimationView == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's top element
      // is of another type.
      return new DialogRecordAudioBinding((ConstraintLayout) rootView, deleteButton, descriptionLabel,
          headerBackground, recorderHolder, recordingIcon, recordingLabel, recordingProgress,
          recordingTimerLabel, saveButton, seekBar, title, waveAnimationView);
    }
    // The numeric id is turned into its full resource name so the error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull return contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
