/*
 * Binds the chose_multi_dep_item layout: an ImageView and a TextView under a ConstraintLayout
 * root, which is also exposed as the public field root. inflate creates the tree and bind looks up
 * the two children before the private constructor runs.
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

public final class ChoseMultiDepItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView multiDepImage;

  @NonNull
  public final TextView multiDepName;

  /**
   * Always the same object as rootView, since bind passes the cast root view for both arguments;
   * root and getRoot() return one view.
   */
  @NonNull
  public final ConstraintLayout root;

  private ChoseMultiDepItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView multiDepImage, @NonNull TextView multiDepName,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.multiDepImage = multiDepImage;
    this.multiDepName = multiDepName;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoseMultiDepItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is attached through addView only when attachToParent is true, which needs a non-null
   * parent.
   */
  @NonNull
  public static ChoseMultiDepItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chose_multi_dep_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoseMultiDepItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Only the image and the name need lookups; the root field needs none because it is the view
    // passed in.
    missingId: {
      id = R.id.multi_dep_image;
      ImageView multiDepImage = ViewBindings.findChildViewById(rootView, id);
      if (multiDepImage == null) {
        break missingId;
      }

      id = R.id.multi_dep_name;
      TextView multiDepName = ViewBindings.findChildViewById(rootView, id);
      if (multiDepName == null) {
        break missingId;
      }

      // If rootView is not a ConstraintLayout, this cast throws ClassCastException before the
      // constructor runs.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new ChoseMultiDepItemBinding((ConstraintLayout) rootView, multiDepImage, multiDepName,
          root);
    }
    // Reached only when one of the two lookups failed; id names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
