/*
 * Gives typed access to the twelve required child views of the dialog_record_audio_sketch_style
 * layout. It mirrors the other audio recording binding field for field where the views are shared,
 * but it has a top_header_container instead of a header background. Its wave view is of type
 * WaveAnimationViewSketchStyle. The two classes share no type beyond ViewBinding, so code that
 * uses both must handle each one separately. As in the other bindings, both inflate methods end in
 * bind, which checks every id before the private constructor runs.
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

import custom.audio_player.WaveAnimationViewSketchStyle;

import se.weltalor.android.tyra.R;

/**
 * The constructor is private, so bind is the only way to build an instance, and every field is
 * assigned exactly once.
 */
public final class DialogRecordAudioSketchStyleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final TextView descriptionLabel;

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
   * A nested ConstraintLayout inside the root, distinct from the rootView returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout topHeaderContainer;

  /**
   * The field keeps the name waveAnimationView but has the sketch-style type, so bind needs the
   * wave_animation_view element in this layout to be that class.
   */
  @NonNull
  public final WaveAnimationViewSketchStyle waveAnimationView;

  /**
   * Receives views that bind has already confirmed are present, in the same order as the fields.
   */
  private DialogRecordAudioSketchStyleBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton deleteButton, @NonNull TextView descriptionLabel,
      @NonNull MaterialCardView recorderHolder, @NonNull ImageView recordingIcon,
      @NonNull TextView recordingLabel, @NonNull CircularProgressIndicator recordingProgress,
      @NonNull TextView recordingTimerLabel, @NonNull MaterialButton saveButton,
      @NonNull Slider seekBar, @NonNull TextView title,
      @NonNull ConstraintLayout topHeaderContainer,
      @NonNull WaveAnimationViewSketchStyle waveAnimationView) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.descriptionLabel = descriptionLabel;
    this.recorderHolder = recorderHolder;
    this.recordingIcon = recordingIcon;
    this.recordingLabel = recordingLabel;
    this.recordingProgress = recordingProgress;
    this.recordingTimerLabel = recordingTimerLabel;
    this.saveButton = saveButton;
    this.seekBar = seekBar;
    this.title = title;
    this.topHeaderContainer = topHeaderContainer;
    this.waveAnimationView = waveAnimationView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, so the root's layout_ attributes are not applied as
   * LayoutParams.
   */
  @NonNull
  public static DialogRecordAudioSketchStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Expects a non-null parent whenever attachToParent is true, because parent.addView is then
   * called directly.
   */
  @NonNull
  public static DialogRecordAudioSketchStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root; adding it to the
    // parent afterwards keeps bind from receiving the parent instead.
    View root = inflater.inflate(R.layout.dialog_record_audio_sketch_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the twelve ids in declaration order and returns only once every view has been found;
   * otherwise it reports the first absent id.
   */
  @NonNull
  public static DialogRecordAudioSketchStyleBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so it names the missing one on failure.
    int id;
    // Leaving this block by break skips the constructor call and goes straight to building the
    // error from the current id.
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

      id = R.id.top_header_container;
      ConstraintLayout topHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderContainer == null) {
        break missingId;
      }

      id = R.id.wave_animation_view;
      // The generic lookup casts at this assignment, so a wave_animation_view of another class
      // raises ClassCastException here instead of being treated as missing.
      WaveAnimationViewSketchStyle waveAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (waveAnimationView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogRecordAudioSketchStyleBinding((ConstraintLayout) rootView, deleteButton,
          descriptionLabel, recorderHolder, recordingIcon, recordingLabel, recordingProgress,
          recordingTimerLabel, saveButton, seekBar, title, topHeaderContainer, waveAnimationView);
    }
    // The resource name is used in the message in place of the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception keeps bind's @NonNull result guarantee.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
