/*
 * Binds the inflated note-view layout to an object with one typed, final field per child view, so
 * callers reach each view directly instead of looking it up by id each time. The path runs from
 * either inflate overload to bind and then to the private constructor, which makes bind the only
 * place instances are created. bind checks every required id in a fixed order and fails on the
 * first one missing, so a returned binding never holds a null view. Nothing is shared between
 * instances: each call inflates or binds its own view tree.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputLayout;

import custom.EmptyResultView;
import custom.audio_player.WaveAnimationView;

import se.weltalor.android.tyra.R;

/**
 * Holds references to one inflated copy of the layout; the references are final, so a new layout
 * tree needs a new binding from inflate or bind.
 */
public final class FragmentNoteViewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers cannot swap the root for another
   * view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView archivedLabel;

  @NonNull
  public final ImageView audioPlayButton;

  @NonNull
  public final ImageView audioPlayingIcon;

  @NonNull
  public final MaterialButton audioPostButton;

  @NonNull
  public final ImageView audioRecordButton;

  @NonNull
  public final ConstraintLayout commentBottomHolder;

  @NonNull
  public final ImageView commentButton;

  /**
   * A ConstraintLayout helper found by id like any other view; it positions other views relative
   * to the views it references.
   */
  @NonNull
  public final Barrier commentEndBarrier;

  @NonNull
  public final TextInputLayout commentInput;

  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final FrameLayout commentListHolder;

  @NonNull
  public final TextView createdAt;

  @NonNull
  public final ImageView deleteAudioButton;

  @NonNull
  public final ImageView editLockedIcon;

  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final Barrier headerBarrier;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View headerLineSeperator;

  @NonNull
  public final TextView noteComment;

  @NonNull
  public final NestedScrollView noteCommentHolder;

  @NonNull
  public final ImageView noteImage;

  @NonNull
  public final MaterialCardView noteImageHolder;

  @NonNull
  public final ImageView ownerImage;

  @NonNull
  public final TextView ownerName;

  @NonNull
  public final ImageView parentsIcon;

  @NonNull
  public final ImageView playAudioButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recipientsSeenRecyclerView;

  @NonNull
  public final MaterialCardView recorderHolder;

  @NonNull
  public final ImageView recordingIcon;

  @NonNull
  public final TextView recordingLabel;

  @NonNull
  public final CircularProgressIndicator recordingProgress;

  @NonNull
  public final MaterialButton showMoreButton;

  @NonNull
  public final TextView timerLabel;

  @NonNull
  public final TextView topic;

  @NonNull
  public final WaveAnimationView waveAnimationView;

  /**
   * Private, so the only way in is bind, which passes views it has already checked for null.
   */
  private FragmentNoteViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView archivedLabel, @NonNull ImageView audioPlayButton,
      @NonNull ImageView audioPlayingIcon, @NonNull MaterialButton audioPostButton,
      @NonNull ImageView audioRecordButton, @NonNull ConstraintLayout commentBottomHolder,
      @NonNull ImageView commentButton, @NonNull Barrier commentEndBarrier,
      @NonNull TextInputLayout commentInput, @NonNull RecyclerView commentList,
      @NonNull FrameLayout commentListHolder, @NonNull TextView createdAt,
      @NonNull ImageView deleteAudioButton, @NonNull ImageView editLockedIcon,
      @NonNull EmptyResultView emptyView, @NonNull Barrier headerBarrier,
      @NonNull View headerLineSeperator, @NonNull TextView noteComment,
      @NonNull NestedScrollView noteCommentHolder, @NonNull ImageView noteImage,
      @NonNull MaterialCardView noteImageHolder, @NonNull ImageView ownerImage,
      @NonNull TextView ownerName, @NonNull ImageView parentsIcon,
      @NonNull ImageView playAudioButton, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recipientsSeenRecyclerView, @NonNull MaterialCardView recorderHolder,
      @NonNull ImageView recordingIcon, @NonNull TextView recordingLabel,
      @NonNull CircularProgressIndicator recordingProgress, @NonNull MaterialButton showMoreButton,
      @NonNull TextView timerLabel, @NonNull TextView topic,
      @NonNull WaveAnimationView waveAnimationView) {
    // Each argument is stored once with no copying, so the fields point at the live views in the
    // inflated tree.
    this.rootView = rootView;
    this.archivedLabel = archivedLabel;
    this.audioPlayButton = audioPlayButton;
    this.audioPlayingIcon = audioPlayingIcon;
    this.audioPostButton = audioPostButton;
    this.audioRecordButton = audioRecordButton;
    this.commentBottomHolder = commentBottomHolder;
    this.commentButton = commentButton;
    this.commentEndBarrier = commentEndBarrier;
    this.commentInput = commentInput;
    this.commentList = commentList;
    this.commentListHolder = commentListHolder;
    this.createdAt = createdAt;
    this.deleteAudioButton = deleteAudioButton;
    this.editLockedIcon = editLockedIcon;
    this.emptyView = emptyView;
    this.headerBarrier = headerBarrier;
    this.headerLineSeperator = headerLineSeperator;
    this.noteComment = noteComment;
    this.noteCommentHolder = noteCommentHolder;
    this.noteImage = noteImage;
    this.noteImageHolder = noteImageHolder;
    this.ownerImage = ownerImage;
    this.ownerName = ownerName;
    this.parentsIcon = parentsIcon;
    this.playAudioButton = playAudioButton;
    this.progressBar = progressBar;
    this.recipientsSeenRecyclerView = recipientsSeenRecyclerView;
    this.recorderHolder = recorderHolder;
    this.recordingIcon = recordingIcon;
    this.recordingLabel = recordingLabel;
    this.recordingProgress = recordingProgress;
    this.showMoreButton = showMoreButton;
    this.timerLabel = timerLabel;
    this.topic = topic;
    this.waveAnimationView = waveAnimationView;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind, which is the view a caller attaches
   * to the screen or returns from a fragment.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when the caller asked to attach: with attach
    // true, LayoutInflater returns the parent rather than the new root, and bind would then search
    // the wrong view. Passing the parent still lets the root's layout params be built for that
    // parent.
    View root = inflater.inflate(R.layout.fragment_note_view, parent, false);
    if (attachToParent) {
      // Attaches by hand after inflating, so bind still receives the layout's own root. The parent
      // must not be null when attachToParent is true, because addView is called on it directly.
      parent.addView(root);
    }
    // Binding happens after any attach, so the views are looked up in the tree that was just
    // inflated.
    return bind(root);
  }

  /**
   * Works on a tree inflated elsewhere as well as one from inflate. rootView must be a
   * ConstraintLayout, but that cast happens only after every lookup has succeeded.
   */
  @NonNull
  public static FragmentNoteViewBinding bind(@NonNull View rootView) {
    // Any missing required view jumps out of the block to the error below.
    int id;
    // A labelled block: each failed lookup breaks out with id still set to the id that failed,
    // which the code after the block turns into the error message.
    missingId: {
      // The lookups run in this fixed order and the first missing view stops the rest. For
      // example, if both archived_label and topic are absent, only archived_label is reported.
      id = R.id.archived_label;
      // The lookup is generic and takes its type from the variable it is assigned to. A view that
      // has the right id but the wrong class throws ClassCastException here instead of taking the
      // missing-view path.
      ImageView archivedLabel = ViewBindings.findChildViewById(rootView, id);
      if (archivedLabel == null) {
        break missingId;
      }

      id = R.id.audio_play_button;
      ImageView audioPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayButton == null) {
        break missingId;
      }

      id = R.id.audio_playing_icon;
      ImageView audioPlayingIcon = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayingIcon == null) {
        break missingId;
      }

      id = R.id.audio_post_button;
      // Declared as a MaterialButton, so the layout must use that class or a subclass for this id.
      MaterialButton audioPostButton = ViewBindings.findChildViewById(rootView, id);
      if (audioPostButton == null) {
        break missingId;
      }

      id = R.id.audio_record_button;
      ImageView audioRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (audioRecordButton == null) {
        break missingId;
      }

      id = R.id.comment_bottom_holder;
      ConstraintLayout commentBottomHolder = ViewBindings.findChildViewById(rootView, id);
      if (commentBottomHolder == null) {
        break missingId;
      }

      id = R.id.comment_button;
      ImageView commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.comment_end_barrier;
      Barrier commentEndBarrier = ViewBindings.findChildViewById(rootView, id);
      if (commentEndBarrier == null) {
        break missingId;
      }

      id = R.id.comment_input;
      // Bound as the TextInputLayout wrapper, so a caller reaches the editable text field through
      // this view and does not get it directly.
      TextInputLayout commentInput = ViewBindings.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }

      id = R.id.comment_list;
      // Only the RecyclerView itself is bound; the adapter and layout manager are left for the
      // caller to set.
      RecyclerView commentList = ViewBindings.findChildViewById(rootView, id);
      if (commentList == null) {
        break missingId;
      }

      id = R.id.comment_list_holder;
      FrameLayout commentListHolder = ViewBindings.findChildViewById(rootView, id);
      if (commentListHolder == null) {
        break missingId;
      }

      id = R.id.created_at;
      TextView createdAt = ViewBindings.findChildViewById(rootView, id);
      if (createdAt == null) {
        break missingId;
      }

      id = R.id.delete_audio_button;
      ImageView deleteAudioButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAudioButton == null) {
        break missingId;
      }

      id = R.id.edit_locked_icon;
      ImageView editLockedIcon = ViewBindings.findChildViewById(rootView, id);
      if (editLockedIcon == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.header_barrier;
      Barrier headerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (headerBarrier == null) {
        break missingId;
      }

      id = R.id.header_line_seperator;
      // Looked up as a plain View, so any view class with this id passes.
      View headerLineSeperator = ViewBindings.findChildViewById(rootView, id);
      if (headerLineSeperator == null) {
        break missingId;
      }

      id = R.id.note_comment;
      TextView noteComment = ViewBindings.findChildViewById(rootView, id);
      if (noteComment == null) {
        break missingId;
      }

      id = R.id.note_comment_holder;
      NestedScrollView noteCommentHolder = ViewBindings.findChildViewById(rootView, id);
      if (noteCommentHolder == null) {
        break missingId;
      }

      id = R.id.note_image;
      ImageView noteImage = ViewBindings.findChildViewById(rootView, id);
      if (noteImage == null) {
        break missingId;
      }

      id = R.id.note_image_holder;
      MaterialCardView noteImageHolder = ViewBindings.findChildViewById(rootView, id);
      if (noteImageHolder == null) {
        break missingId;
      }

      id = R.id.owner_image;
      ImageView ownerImage = ViewBindings.findChildViewById(rootView, id);
      if (ownerImage == null) {
        break missingId;
      }

      id = R.id.owner_name;
      TextView ownerName = ViewBindings.findChildViewById(rootView, id);
      if (ownerName == null) {
        break missingId;
      }

      id = R.id.parents_icon;
      ImageView parentsIcon = ViewBindings.findChildViewById(rootView, id);
      if (parentsIcon == null) {
        break missingId;
      }

      id = R.id.play_audio_button;
      ImageView playAudioButton = ViewBindings.findChildViewById(rootView, id);
      if (playAudioButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recipients_seen_recycler_view;
      // Bound like the comment list: the caller supplies its adapter.
      RecyclerView recipientsSeenRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recipientsSeenRecyclerView == null) {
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
      // Requires a Material CircularProgressIndicator; a plain ProgressBar with this id would fail
      // the cast.
      CircularProgressIndicator recordingProgress = ViewBindings.findChildViewById(rootView, id);
      if (recordingProgress == null) {
        break missingId;
      }

      id = R.id.show_more_button;
      MaterialButton showMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (showMoreButton == null) {
        break missingId;
      }

      id = R.id.timer_label;
      TextView timerLabel = ViewBindings.findChildViewById(rootView, id);
      if (timerLabel == null) {
        break missingId;
      }

      id = R.id.topic;
      TextView topic = ViewBindings.findChildViewById(rootView, id);
      if (topic == null) {
        break missingId;
      }

      // This id is written in camel case, unlike the others, so a rename in the layout must be
      // matched here exactly.
      id = R.id.waveAnimationView;
      WaveAnimationView waveAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (waveAnimationView == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the cast of rootView can still throw
      // ClassCastException if the root is some other view type.
      return new FragmentNoteViewBinding((ConstraintLayout) rootView, archivedLabel,
          audioPlayButton, audioPlayingIcon, audioPostButton, audioRecordButton,
          commentBottomHolder, commentButton, commentEndBarrier, commentInput, commentList,
          commentListHolder, createdAt, deleteAudioButton, editLockedIcon, emptyView, headerBarrier,
          headerLineSeperator, noteComment, noteCommentHolder, noteImage, noteImageHolder, ownerImage,
          ownerName, parentsIcon, playAudioButton, progressBar, recipientsSeenRecyclerView,
          recorderHolder, recordingIcon, recordingLabel, recordingProgress, showMoreButton,
          timerLabel, topic, waveAnimationView);
    }
    // Reached only through a break, so id holds the first id that was not found. getResourceName
    // turns it into the full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never get a partly bound object and need no
    // null checks on the fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
