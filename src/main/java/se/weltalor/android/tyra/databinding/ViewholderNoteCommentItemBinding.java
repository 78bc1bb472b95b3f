/*
 * Gives typed access to ten child views of the viewholder_note_comment_item layout, whose root
 * here is a MaterialCardView rather than a ConstraintLayout. Among the children are a RecyclerView
 * and a ConstraintLayout Barrier, both required like the text and image views. inflate builds the
 * tree and passes it to bind, and bind may also be called on a tree from elsewhere. bind resolves
 * the ids in the order listed, abandons the rest at the first missing view and throws
 * NullPointerException naming it.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class ViewholderNoteCommentItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView archivedLabel;

  @NonNull
  public final ImageView audiPlayButton;

  @NonNull
  public final ImageView audioPlayingIcon;

  /**
   * Only located here; no adapter or layout manager is set on it by this class.
   */
  @NonNull
  public final RecyclerView commentSeenRecyclerview;

  @NonNull
  public final TextView commentText;

  /**
   * A Barrier draws nothing, but it is a View with an id, so its absence fails bind like any other
   * child.
   */
  @NonNull
  public final Barrier contentBarrier;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final ImageView ownerImage;

  @NonNull
  public final TextView ownerName;

  @NonNull
  public final TextView updateAt;

  private ViewholderNoteCommentItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView archivedLabel, @NonNull ImageView audiPlayButton,
      @NonNull ImageView audioPlayingIcon, @NonNull RecyclerView commentSeenRecyclerview,
      @NonNull TextView commentText, @NonNull Barrier contentBarrier, @NonNull ImageView menuButton,
      @NonNull ImageView ownerImage, @NonNull TextView ownerName, @NonNull TextView updateAt) {
    this.rootView = rootView;
    this.archivedLabel = archivedLabel;
    this.audiPlayButton = audiPlayButton;
    this.audioPlayingIcon = audioPlayingIcon;
    this.commentSeenRecyclerview = commentSeenRecyclerview;
    this.commentText = commentText;
    this.contentBarrier = contentBarrier;
    this.menuButton = menuButton;
    this.ownerImage = ownerImage;
    this.ownerName = ownerName;
    this.updateAt = updateAt;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Returns the MaterialCardView root, not a ConstraintLayout as in the other bindings in this
    // package.
    return rootView;
  }

  @NonNull
  public static ViewholderNoteCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderNoteCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters; attaching happens in the next step, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.viewholder_note_comment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderNoteCommentItemBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup so that a break leaves the failing id behind; for
    // example if audi_play_button is absent, id stays R.id.audi_play_button and the eight later
    // lookups never run.
    missingId: {
      id = R.id.archived_label;
      ImageView archivedLabel = ViewBindings.findChildViewById(rootView, id);
      if (archivedLabel == null) {
        break missingId;
      }

      id = R.id.audi_play_button;
      ImageView audiPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (audiPlayButton == null) {
        break missingId;
      }

      id = R.id.audio_playing_icon;
      ImageView audioPlayingIcon = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayingIcon == null) {
        break missingId;
      }

      id = R.id.comment_seen_recyclerview;
      RecyclerView commentSeenRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (commentSeenRecyclerview == null) {
        break missingId;
      }

      id = R.id.comment_text;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.content_barrier;
      // Assigning the generic lookup result to a Barrier inserts a cast, so a view with this id of
      // another type throws ClassCastException.
      Barrier contentBarrier = ViewBindings.findChildViewById(rootView, id);
      if (contentBarrier == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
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

      id = R.id.update_at;
      TextView updateAt = ViewBindings.findChildViewById(rootView, id);
      if (updateAt == null) {
        break missingId;
      }

      // The root must be a MaterialCardView or this cast throws ClassCastException, even though
      // every child was found.
      return new ViewholderNoteCommentItemBinding((MaterialCardView) rootView, archivedLabel,
          audiPlayButton, audioPlayingIcon, commentSeenRecyclerview, commentText, contentBarrier,
          menuButton, ownerImage, ownerName, updateAt);
    }
    // For example, "se.weltalor.android.tyra:id/update_at" when that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
