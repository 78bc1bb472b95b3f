/*
 * Binds an item layout with an image, a second image and a title to typed fields. Either inflate
 * overload inflates the layout, may add it to a parent, and passes the root to bind. bind looks up
 * the three ids in order and either builds the holder or throws naming the first missing one.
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

public final class DocumentCategoryItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root, so the layout's root element must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView categoryImage;

  @NonNull
  public final ImageView categorySelected;

  @NonNull
  public final TextView categoryTitle;

  /**
   * Private; only bind builds an instance, once all three children are found.
   */
  private DocumentCategoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView categoryImage, @NonNull ImageView categorySelected,
      @NonNull TextView categoryTitle) {
    this.rootView = rootView;
    this.categoryImage = categoryImage;
    this.categorySelected = categorySelected;
    this.categoryTitle = categoryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the item layout parameters derived from that
    // parent without adding it, and returns the item root.
    View root = inflater.inflate(R.layout.document_category_item, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentCategoryItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    // Exits by return on success or by break with id set to the first missing child.
    missingId: {
      id = R.id.categoryImage;
      ImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryImage == null) {
        break missingId;
      }

      id = R.id.categorySelected;
      ImageView categorySelected = ViewBindings.findChildViewById(rootView, id);
      if (categorySelected == null) {
        break missingId;
      }

      id = R.id.categoryTitle;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      // ClassCastException if the root is not a ConstraintLayout.
      return new DocumentCategoryItemBinding((ConstraintLayout) rootView, categoryImage,
          categorySelected, categoryTitle);
    }
    // If categoryImage and categoryTitle are both missing, only categoryImage is named, because it
    // is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
