/*
 * Binds one notes_comment_seen_item row, a ConstraintLayout holding an image and an initials text.
 * inflate creates the row and hands it to bind, which finds both children or throws naming the
 * missing one.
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

import se.weltalor.android.tyra.R;

public final class NotesCommentSeenItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView initials;

  private NotesCommentSeenItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull TextView initials) {
    this.rootView = rootView;
    this.image = image;
    this.initials = initials;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesCommentSeenItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout parameters and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesCommentSeenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters, and the attaching is done separately
    // below. Passing true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.notes_comment_seen_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesCommentSeenItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run image first, so when both are missing the message names image. initials is then
    // never searched.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.initials;
      TextView initials = ViewBindings.findChildViewById(rootView, id);
      if (initials == null) {
        break missingId;
      }

      // If the root given to bind is not a ConstraintLayout, this cast throws ClassCastException.
      return new NotesCommentSeenItemBinding((ConstraintLayout) rootView, image, initials);
    }
    // The name comes from the root's resources, for example package:id/initials.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
