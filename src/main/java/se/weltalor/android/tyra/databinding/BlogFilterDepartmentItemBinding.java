/*
 * Binds the blog_filter_department_item layout, a ConstraintLayout holding a CheckedTextView and
 * an ImageView, to typed final fields. inflate creates the view tree and passes its root to bind.
 * bind finds both children by id and throws a NullPointerException naming whichever is absent
 * first.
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

public final class BlogFilterDepartmentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckedTextView filterDepartmentItemCheckedTextview;

  @NonNull
  public final ImageView filterDepartmentItemImage;

  private BlogFilterDepartmentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckedTextView filterDepartmentItemCheckedTextview,
      @NonNull ImageView filterDepartmentItemImage) {
    this.rootView = rootView;
    this.filterDepartmentItemCheckedTextview = filterDepartmentItemCheckedTextview;
    this.filterDepartmentItemImage = filterDepartmentItemImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlogFilterDepartmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlogFilterDepartmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens after inflation so bind gets the item's own root, not the parent.
    View root = inflater.inflate(R.layout.blog_filter_department_item, parent, false);
    // attachToParent true needs a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlogFilterDepartmentItemBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    // The checked text view is looked up before the image, so when both are absent the message
    // names filter_department_item_checked_textview.
    missingId: {
      id = R.id.filter_department_item_checked_textview;
      CheckedTextView filterDepartmentItemCheckedTextview = ViewBindings.findChildViewById(rootView, id);
      if (filterDepartmentItemCheckedTextview == null) {
        break missingId;
      }

      id = R.id.filter_department_item_image;
      ImageView filterDepartmentItemImage = ViewBindings.findChildViewById(rootView, id);
      if (filterDepartmentItemImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; otherwise it throws
      // ClassCastException.
      return new BlogFilterDepartmentItemBinding((ConstraintLayout) rootView,
          filterDepartmentItemCheckedTextview, filterDepartmentItemImage);
    }
    // Reached only after a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
