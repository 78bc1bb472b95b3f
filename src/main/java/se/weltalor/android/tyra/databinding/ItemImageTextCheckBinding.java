/*
 * Binds the item_image_text_check layout: a ConstraintLayout root holding a CheckBox, an ImageView
 * and a TextView. Either inflate overload creates the view and hands it to bind; bind can also
 * take a root inflated elsewhere. bind looks up the three ids in alphabetical order, check_box,
 * image and label, and throws naming the first one absent, so any returned binding has all three
 * set.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class ItemImageTextCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView label;

  /**
   * Private, so callers receive instances only from bind, after each lookup has succeeded.
   */
  private ItemImageTextCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull ImageView image, @NonNull TextView label) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.image = image;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageTextCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageTextCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params and is never attached by the inflater; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_image_text_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageTextCheckBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.check_box;
      // Assigning to CheckBox means a check_box of another view type fails here with
      // ClassCastException before the null check.
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast requires the layout's outer element to be a ConstraintLayout; any other root type
      // throws ClassCastException.
      return new ItemImageTextCheckBinding((ConstraintLayout) rootView, checkBox, image, label);
    }
    // id holds the id of the first view that was not found, turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
