/*
 * Gives typed access to eleven child views of the viewholder_note_overview layout under a
 * ConstraintLayout root, including a plain View, a LinearLayout and a Flow helper. inflate builds
 * the tree and always finishes in bind, and bind also wraps a tree built elsewhere. bind resolves
 * the children in a fixed order and throws NullPointerException naming the first that is missing,
 * so a returned instance has no null field.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class ViewholderNoteOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView archivedLabel;

  /**
   * Typed only as View, so any view class with this id satisfies bind.
   */
  @NonNull
  public final View border;

  @NonNull
  public final ImageView favoriteLabel;

  /**
   * In this layout menu_button is a LinearLayout with its image held separately in
   * menuButtonImage, whereas the comment item binding types the same id as an ImageView.
   */
  @NonNull
  public final LinearLayout menuButton;

  @NonNull
  public final ImageView menuButtonImage;

  /**
   * A Flow is a ConstraintLayout helper; bind still requires it because it is a View with an id.
   */
  @NonNull
  public final Flow noteFlow;

  @NonNull
  public final TextView recipientSeen;

  @NonNull
  public final TextView repliesCount;

  @NonNull
  public final TextView topic;

  @NonNull
  public final ImageView unreadIcon;

  @NonNull
  public final TextView updated;

  private ViewholderNoteOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView archivedLabel, @NonNull View border, @NonNull ImageView favoriteLabel,
      @NonNull LinearLayout menuButton, @NonNull ImageView menuButtonImage,
      @NonNull Flow noteFlow, @NonNull TextView recipientSeen, @NonNull TextView repliesCount,
      @NonNull TextView topic, @NonNull ImageView unreadIcon, @NonNull TextView updated) {
    this.rootView = rootView;
    this.archivedLabel = archivedLabel;
    this.border = border;
    this.favoriteLabel = favoriteLabel;
    this.menuButton = menuButton;
    this.menuButtonImage = menuButtonImage;
    this.noteFlow = noteFlow;
    this.recipientSeen = recipientSeen;
    this.repliesCount = repliesCount;
    this.topic = topic;
    this.unreadIcon = unreadIcon;
    this.updated = updated;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderNoteOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither given layout parameters from one nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderNoteOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only shapes layout parameters; attachment happens by addView next, which
    // throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.viewholder_note_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderNoteOverviewBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup so that a break leaves it naming the view that came back
    // null; later ids are not checked, so a layout missing both border and topic reports only
    // border.
    missingId: {
      id = R.id.archived_label;
      ImageView archivedLabel = ViewBindings.findChildViewById(rootView, id);
      if (archivedLabel == null) {
        break missingId;
      }

      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.favorite_label;
      ImageView favoriteLabel = ViewBindings.findChildViewById(rootView, id);
      if (favoriteLabel == null) {
        break missingId;
      }

      id = R.id.menu_button;
      // The generic lookup is cast to LinearLayout by this assignment, so a view with this id of
      // another type throws ClassCastException.
      LinearLayout menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.menu_button_image;
      ImageView menuButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonImage == null) {
        break missingId;
      }

      id = R.id.note_flow;
      Flow noteFlow = ViewBindings.findChildViewById(rootView, id);
      if (noteFlow == null) {
        break missingId;
      }

      id = R.id.recipient_seen;
      TextView recipientSeen = ViewBindings.findChildViewById(rootView, id);
      if (recipientSeen == null) {
        break missingId;
      }

      id = R.id.replies_count;
      TextView repliesCount = ViewBindings.findChildViewById(rootView, id);
      if (repliesCount == null) {
        break missingId;
      }

      id = R.id.topic;
      TextView topic = ViewBindings.findChildViewById(rootView, id);
      if (topic == null) {
        break missingId;
      }

      id = R.id.unread_icon;
      ImageView unreadIcon = ViewBindings.findChildViewById(rootView, id);
      if (unreadIcon == null) {
        break missingId;
      }

      id = R.id.updated;
      TextView updated = ViewBindings.findChildViewById(rootView, id);
      if (updated == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout root is a ConstraintLayout.
      return new ViewholderNoteOverviewBinding((ConstraintLayout) rootView, archivedLabel, border,
          favoriteLabel, menuButton, menuButtonImage, noteFlow, recipientSeen, repliesCount, topic,
          unreadIcon, updated);
    }
    // For example, "se.weltalor.android.tyra:id/note_flow" when the Flow is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
