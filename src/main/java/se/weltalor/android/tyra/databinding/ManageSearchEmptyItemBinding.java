/*
 * Gives typed access to the two views of the manage_search_empty_item layout, an image and a
 * label, under a ConstraintLayout root. inflate builds the tree and hands it to bind. bind looks
 * up both ids in order and only then calls the private constructor; if either is missing it throws
 * a NullPointerException naming that id.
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

public final class ManageSearchEmptyItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView manageSearchEmptyLabel;

  private ManageSearchEmptyItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView manageSearchEmptyLabel) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.manageSearchEmptyLabel = manageSearchEmptyLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageSearchEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageSearchEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.manage_search_empty_item, parent, false);
    // Throws a NullPointerException if attachToParent is true while parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageSearchEmptyItemBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // If the image is found but the label is not, id still holds the label's id when the break
    // jumps out, so the message names the label.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.manage_search_empty_label;
      TextView manageSearchEmptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (manageSearchEmptyLabel == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if rootView is not a ConstraintLayout.
      return new ManageSearchEmptyItemBinding((ConstraintLayout) rootView, imageView,
          manageSearchEmptyLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
