/*
 * Wraps the events_filter_type_item layout, a ConstraintLayout root holding a CheckedTextView and
 * an ImageView, and exposes both as final fields. Both inflate overloads delegate to bind, which
 * must find each child before the constructor runs, so the fields are non-null on every instance.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class EventsFilterTypeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckedTextView typeItemCheckedTextview;

  @NonNull
  public final ImageView typeItemImage;

  private EventsFilterTypeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckedTextView typeItemCheckedTextview, @NonNull ImageView typeItemImage) {
    this.rootView = rootView;
    this.typeItemCheckedTextview = typeItemCheckedTextview;
    this.typeItemImage = typeItemImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsFilterTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against any container, and
    // the view is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsFilterTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.events_filter_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsFilterTypeItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: the checked text view first, then the image. The first one
    // that is missing ends the block, and its ID, still held in id, is turned into a resource name
    // for the NullPointerException message.
    missingId: {
      id = R.id.type_item_checked_textview;
      CheckedTextView typeItemCheckedTextview = ViewBindings.findChildViewById(rootView, id);
      if (typeItemCheckedTextview == null) {
        break missingId;
      }

      id = R.id.type_item_image;
      ImageView typeItemImage = ViewBindings.findChildViewById(rootView, id);
      if (typeItemImage == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; a root of any other type throws
      // ClassCastException.
      return new EventsFilterTypeItemBinding((ConstraintLayout) rootView, typeItemCheckedTextview,
          typeItemImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
