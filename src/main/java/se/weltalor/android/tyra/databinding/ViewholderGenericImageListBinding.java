/*
 * Binds a list item layout whose root is a ConstraintLayout and which holds one image view and one
 * name text view. The inflate overloads inflate the layout, optionally add it to a parent, and
 * then hand the root to bind. bind looks up each required child by id, leaves the labeled block at
 * the first one not found, and throws an exception naming that resource.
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

/**
 * The ViewBinding implementation for (@layout/viewholder_generic_image_list);
 * contains references to the UI components defined by the XML file.
 */
public final class ViewholderGenericImageListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A programmatically linked reference to the 'image' ID of the root layout.
   */
  @NonNull
  public final ImageView image;

  /**
   * A programmatically linked reference to the 'name' ID of the root layout.
   */
  @NonNull
  public final TextView name;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private ViewholderGenericImageListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull TextView name) {
    this.rootView = rootView;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderGenericImageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderGenericImageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the item root itself rather than the parent, so
    // bind receives the right view; attaching is done separately below. A null parent is allowed
    // only when attachToParent is false.
    View root = inflater.inflate(R.layout.viewholder_generic_image_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderGenericImageListBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the code after the block can report which view was missing.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new ViewholderGenericImageListBinding((ConstraintLayout) rootView, image, name);
    }
    // Reached only through a break, when image or name is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
