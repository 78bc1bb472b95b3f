/*
 * Binds the two child views of one blog_filter_tag_item row, a CheckedTextView and an ImageView,
 * under a ConstraintLayout root. The inflate methods inflate the layout and pass it to bind. bind
 * looks up both children by id and either returns a binding holding them or throws an exception
 * naming the first one missing.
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

public final class BlogFilterTagItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckedTextView filterTagItemCheckedTextview;

  @NonNull
  public final ImageView filterTagItemImage;

  private BlogFilterTagItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckedTextView filterTagItemCheckedTextview,
      @NonNull ImageView filterTagItemImage) {
    this.rootView = rootView;
    this.filterTagItemCheckedTextview = filterTagItemCheckedTextview;
    this.filterTagItemImage = filterTagItemImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlogFilterTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlogFilterTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned unattached so bind can cast it to ConstraintLayout; a non-null parent
    // is required when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.blog_filter_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlogFilterTagItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // If the checked text view is absent, the image is never looked up, so the message names
    // filter_tag_item_checked_textview even when both views are missing.
    missingId: {
      id = R.id.filter_tag_item_checked_textview;
      CheckedTextView filterTagItemCheckedTextview = ViewBindings.findChildViewById(rootView, id);
      if (filterTagItemCheckedTextview == null) {
        break missingId;
      }

      id = R.id.filter_tag_item_image;
      ImageView filterTagItemImage = ViewBindings.findChildViewById(rootView, id);
      if (filterTagItemImage == null) {
        break missingId;
      }

      // Fails with ClassCastException if the row's top view is not a ConstraintLayout, even though
      // both children were found.
      return new BlogFilterTagItemBinding((ConstraintLayout) rootView,
          filterTagItemCheckedTextview, filterTagItemImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
