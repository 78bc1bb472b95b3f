/*
 * Wraps a ConstraintLayout-rooted item layout that holds a check-mark image, a picture and an
 * initials text, so callers get typed references instead of repeated view lookups. Both inflate
 * overloads end in bind, and a caller can also pass an already inflated view straight to bind.
 * bind looks up each child by ID in a fixed order. It throws a NullPointerException naming the
 * first ID it cannot find, so a returned instance holds all three views.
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

public final class EventsKidCheckableSelectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView kidCheckMark;

  @NonNull
  public final ImageView kidImage;

  @NonNull
  public final TextView kidInitials;

  private EventsKidCheckableSelectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView kidCheckMark, @NonNull ImageView kidImage,
      @NonNull TextView kidInitials) {
    this.rootView = rootView;
    this.kidCheckMark = kidCheckMark;
    this.kidImage = kidImage;
    this.kidInitials = kidInitials;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsKidCheckableSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsKidCheckableSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand below, so the
    // parent here only supplies layout params. Passing attachToParent as true with a null parent
    // makes parent.addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.events_kid_checkable_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsKidCheckableSelectionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its ID in id before searching, so breaking out of this labelled block
    // leaves id holding the ID that was not found. For example, if kid_image is absent, id is
    // R.id.kid_image when the message is built.
    missingId: {
      id = R.id.kid_check_mark;
      ImageView kidCheckMark = ViewBindings.findChildViewById(rootView, id);
      if (kidCheckMark == null) {
        break missingId;
      }

      id = R.id.kid_image;
      ImageView kidImage = ViewBindings.findChildViewById(rootView, id);
      if (kidImage == null) {
        break missingId;
      }

      id = R.id.kid_initials;
      TextView kidInitials = ViewBindings.findChildViewById(rootView, id);
      if (kidInitials == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a check, so binding a root view of another
      // type throws ClassCastException instead of the missing-ID error.
      return new EventsKidCheckableSelectionItemBinding((ConstraintLayout) rootView, kidCheckMark,
          kidImage, kidInitials);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
