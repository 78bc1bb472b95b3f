/*
 * Binds the lost_and_found_pick_up_parent_item layout, which holds one image and one label under a
 * ConstraintLayout root. inflate creates the tree with this layout's resource id and hands it to
 * bind. bind checks both ids in order and throws on the first one that is absent. Because both
 * fields are final and set only by the private constructor, a binding that is returned always
 * holds both views.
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

public final class LostAndFoundPickUpParentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView lnfPickUpParentImage;

  @NonNull
  public final TextView lnfPickUpParentLabel;

  private LostAndFoundPickUpParentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView lnfPickUpParentImage, @NonNull TextView lnfPickUpParentLabel) {
    this.rootView = rootView;
    this.lnfPickUpParentImage = lnfPickUpParentImage;
    this.lnfPickUpParentLabel = lnfPickUpParentLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LostAndFoundPickUpParentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LostAndFoundPickUpParentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach set to false keeps the returned view as the new root,
    // and the parent still supplies its layout params.
    View root = inflater.inflate(R.layout.lost_and_found_pick_up_parent_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LostAndFoundPickUpParentItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return, so the only way to reach the code after
    // it is a lookup that found nothing.
    missingId: {
      id = R.id.lnf_pick_up_parent_image;
      // The type of the found view is checked by the cast at this assignment, so a view with this
      // id but another class fails here with a ClassCastException.
      ImageView lnfPickUpParentImage = ViewBindings.findChildViewById(rootView, id);
      if (lnfPickUpParentImage == null) {
        break missingId;
      }

      id = R.id.lnf_pick_up_parent_label;
      TextView lnfPickUpParentLabel = ViewBindings.findChildViewById(rootView, id);
      if (lnfPickUpParentLabel == null) {
        break missingId;
      }

      return new LostAndFoundPickUpParentItemBinding((ConstraintLayout) rootView,
          lnfPickUpParentImage, lnfPickUpParentLabel);
    }
    // getResourceName turns the numeric id left from the failed step into its full resource name,
    // which makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
