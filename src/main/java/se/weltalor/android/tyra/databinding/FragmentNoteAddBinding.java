/*
 * Builds a typed holder for the note-adding screen's views, each field pointing at one view from
 * the fragment_note_add layout. The static inflate methods create the view tree from that layout
 * and then hand its root to bind. bind looks up every required child by its resource id and builds
 * the holder only when all of them are found. If any view is missing, it throws an exception
 * naming the first missing id. Once the holder is built its fields never change, so callers can
 * read them without null checks.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;

import custom.audio_player.WaveAnimationView;

import se.weltalor.android.tyra.R;

/**
 * Instances are created only through bind, because the constructor is private; that is what
 * guarantees every non-null field really refers to a view.
 */
public final class FragmentNoteAddBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it already typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView audioDeleteButton;

  @NonNull
  public final ImageView audioRecordButton;

  @NonNull
  public final ImageView ballImage;

  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final SwitchMaterial editableByStaffSwitch;

  /**
   * Barriers are ConstraintLayout helpers rather than visible widgets, but they are still required
   * here, so a layout without them fails to bind just like one missing a button.
   */
  @NonNull
  public final Barrier endButtonBarrier;

  @NonNull
  public final Barrier headerBarrier;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialCardView imageHolder;

  @NonNull
  public final TextView infoEditableByStaff;

  @NonNull
  public final TextView infoShareWithParent;

  @NonNull
  public final TextView kidNameText;

  @NonNull
  public final TextView lastNameText;

  @NonNull
  public final ImageView playAudioButton;

  @NonNull
  public final MaterialButton postButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialCardView recorderHolder;

  @NonNull
  public final ImageView recordingIcon;

  @NonNull
  public final TextView recordingLabel;

  @NonNull
  public final CircularProgressIndicator recordingProgress;

  @NonNull
  public final SwitchMaterial shareWithParentSwitch;

  @NonNull
  public final TextView timerLabel;

  @NonNull
  public final EditText titleEdit;

  @NonNull
  public final ImageView voiceRecorderIcon;

  @NonNull
  public final TextView warningSharedNote;

  /**
   * The only view whose layout id is camelCase, so it is looked up as R.id.waveAnimationView
   * rather than with underscores.
   */
  @NonNull
  public final WaveAnimationView waveAnimationView;

  /**
   * Stores the looked-up views as given; it does no checking itself and relies on bind having
   * already rejected any null.
   */
  private FragmentNoteAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView audioDeleteButton, @NonNull ImageView audioRecordButton,
      @NonNull ImageView ballImage, @NonNull EditText contentEdit,
      @NonNull SwitchMaterial editableByStaffSwitch, @NonNull Barrier endButtonBarrier,
      @NonNull Barrier headerBarrier, @NonNull ImageView image, @NonNull MaterialCardView imageHolder,
      @NonNull TextView infoEditableByStaff, @NonNull TextView infoShareWithParent,
      @NonNull TextView kidNameText, @NonNull TextView lastNameText,
      @NonNull ImageView playAudioButton, @NonNull MaterialButton postButton,
      @NonNull ProgressBar progressBar, @NonNull MaterialCardView recorderHolder,
      @NonNull ImageView recordingIcon, @NonNull TextView recordingLabel,
      @NonNull CircularProgressIndicator recordingProgress,
      @NonNull SwitchMaterial shareWithParentSwitch, @NonNull TextView timerLabel,
      @NonNull EditText titleEdit, @NonNull ImageView voiceRecorderIcon,
      @NonNull TextView warningSharedNote, @NonNull WaveAnimationView waveAnimationView) {
    this.rootView = rootView;
    this.audioDeleteButton = audioDeleteButton;
    this.audioRecordButton = audioRecordButton;
    this.ballImage = ballImage;
    this.contentEdit = contentEdit;
    this.editableByStaffSwitch = editableByStaffSwitch;
    this.endButtonBarrier = endButtonBarrier;
    this.headerBarrier = headerBarrier;
    this.image = image;
    this.imageHolder = imageHolder;
    this.infoEditableByStaff = infoEditableByStaff;
    this.infoShareWithParent = infoShareWithParent;
    this.kidNameText = kidNameText;
    this.lastNameText = lastNameText;
    this.playAudioButton = playAudioButton;
    this.postButton = postButton;
    this.progressBar = progressBar;
    this.recorderHolder = recorderHolder;
    this.recordingIcon = recordingIcon;
    this.recordingLabel = recordingLabel;
    this.recordingProgress = recordingProgress;
    this.shareWithParentSwitch = shareWithParentSwitch;
    this.timerLabel = timerLabel;
    this.titleEdit = titleEdit;
    this.voiceRecorderIcon = voiceRecorderIcon;
    this.warningSharedNote = warningSharedNote;
    this.waveAnimationView = waveAnimationView;
  }

  /**
   * Returns the same layout object that was passed to bind, so adding it to a parent or returning
   * it from a fragment uses the bound tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the root gets no layout parameters from a container
   * and the caller must place it.
   */
  @NonNull
  public static FragmentNoteAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentNoteAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while asking the inflater not to attach still lets the root get layout
    // parameters that suit that parent; attaching, when wanted, is done separately below.
    View root = inflater.inflate(R.layout.fragment_note_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing view throws even after the root
    // has already been added to the parent.
    return bind(root);
  }

  /**
   * Accepts any view whose layout has these ids, not only one made by inflate, but the root must
   * be a ConstraintLayout or the cast below throws ClassCastException.
   */
  @NonNull
  public static FragmentNoteAddBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed.
    int id;
    // Any failed lookup breaks out of this block and skips the return, so the code after it runs
    // only on failure.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so if both title_edit and
      // post_button were absent, only post_button would be reported, since it is looked up first.
      id = R.id.audio_delete_button;
      // Searches the root's descendants for the id and returns null when none matches; the result
      // is cast to the declared type of the variable.
      ImageView audioDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (audioDeleteButton == null) {
        break missingId;
      }

      id = R.id.audio_record_button;
      ImageView audioRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (audioRecordButton == null) {
        break missingId;
      }

      id = R.id.ball_image;
      ImageView ballImage = ViewBindings.findChildViewById(rootView, id);
      if (ballImage == null) {
        break missingId;
      }

      id = R.id.content_edit;
      EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
      if (contentEdit == null) {
        break missingId;
      }

      id = R.id.editable_by_staff_switch;
      SwitchMaterial editableByStaffSwitch = ViewBindings.findChildViewById(rootView, id);
      if (editableByStaffSwitch == null) {
        break missingId;
      }

      id = R.id.end_button_barrier;
      Barrier endButtonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (endButtonBarrier == null) {
        break missingId;
      }

      id = R.id.header_barrier;
      Barrier headerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (headerBarrier == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_holder;
      MaterialCardView imageHolder = ViewBindings.findChildViewById(rootView, id);
      if (imageHolder == null) {
        break missingId;
      }

      id = R.id.info_editable_by_staff;
      TextView infoEditableByStaff = ViewBindings.findChildViewById(rootView, id);
      if (infoEditableByStaff == null) {
        break missingId;
      }

      id = R.id.info_share_with_parent;
      TextView infoShareWithParent = ViewBindings.findChildViewById(rootView, id);
      if (infoShareWithParent == null) {
        break missingId;
      }

      id = R.id.kid_name_text;
      TextView kidNameText = ViewBindings.findChildViewById(rootView, id);
      if (kidNameText == null) {
        break missingId;
      }

      id = R.id.last_name_text;
      TextView lastNameText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameText == null) {
        break missingId;
      }

      id = R.id.play_audio_button;
      ImageView playAudioButton = ViewBindings.findChildViewById(rootView, id);
      if (playAudioButton == null) {
        break missingId;
      }

      id = R.id.post_button;
      MaterialButton postButton = ViewBindings.findChildViewById(rootView, id);
      if (postButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.share_with_parent_switch;
      SwitchMaterial shareWithParentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (shareWithParentSwitch == null) {
        break missingId;
      }

      id = R.id.timer_label;
      TextView timerLabel = ViewBindings.findChildViewById(rootView, id);
      if (timerLabel == null) {
        break missingId;
      }

      id = R.id.title_edit;
      EditText titleEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      id = R.id.voice_recorder_icon;
      ImageView voiceRecorderIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceRecorderIcon == null) {
        break missingId;
      }

      id = R.id.warning_shared_note;
      TextView warningSharedNote = ViewBindings.findChildViewById(rootView, id);
      if (warningSharedNote == null) {
        break missingId;
      }

      // The final lookup; reaching the return below means all 25 child views were found.
      id = R.id.waveAnimationView;
      WaveAnimationView waveAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (waveAnimationView == null) {
        break missingId;
      }

      // The cast is not checked beforehand; a root of any other type throws ClassCastException
      // here, after all lookups have succeeded.
      return new FragmentNoteAddBinding((ConstraintLayout) rootView, audioDeleteButton,
          audioRecordButton, ballImage, contentEdit, editableByStaffSwitch, endButtonBarrier,
          headerBarrier, image, imageHolder, infoEditableByStaff, infoShareWithParent, kidNameText,
          lastNameText, playAudioButton, postButton, progressBar, recorderHolder, recordingIcon,
          recordingLabel, recordingProgress, shareWithParentSwitch, timerLabel, titleEdit,
          voiceRecorderIcon, warningSharedNote, waveAnimationView);
    }
    // Turns the numeric id into its full resource name for the message, for example
    // "se.weltalor.android.tyra:id/title_edit", so a missing view can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown on purpose, so callers can treat a NullPointerException from bind as
    // a sign that the layout and this holder have different ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
