/*
 * Gives typed access to the dialog_edit_video layout: delete and edit buttons, an ExoPlayer view
 * and a warning label under a ConstraintLayout root. The two inflate overloads differ only in how
 * they handle the parent, and both end in bind. bind requires all four children and throws, naming
 * the first one missing, so no field of a returned instance is null.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import se.weltalor.android.tyra.R;

public final class DialogEditVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageButton editButton;

  /**
   * A player view from the ExoPlayer UI library. The binding assigns no player to it; callers must
   * attach one for anything to play.
   */
  @NonNull
  public final SimpleExoPlayerView video;

  @NonNull
  public final TextView warningLabel;

  private DialogEditVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton deleteButton, @NonNull ImageButton editButton,
      @NonNull SimpleExoPlayerView video, @NonNull TextView warningLabel) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.video = video;
    this.warningLabel = warningLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached even when a parent is given, so the attach below adds it
    // exactly once.
    View root = inflater.inflate(R.layout.dialog_edit_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditVideoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. With delete_button and edit_button present but video absent, id
    // equals R.id.video at the break and the message names video.
    missingId: {
      id = R.id.delete_button;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.video;
      SimpleExoPlayerView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.warning_label;
      TextView warningLabel = ViewBindings.findChildViewById(rootView, id);
      if (warningLabel == null) {
        break missingId;
      }

      return new DialogEditVideoBinding((ConstraintLayout) rootView, deleteButton, editButton,
          video, warningLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
