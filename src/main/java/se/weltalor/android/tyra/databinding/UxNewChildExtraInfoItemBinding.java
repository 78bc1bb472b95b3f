/*
 * Holds typed references to the views of the ux_new_child_extra_info_item layout, whose root is a
 * MaterialCardView. Either inflate overload creates the view tree and passes its root to bind.
 * bind can also be given a root that was inflated elsewhere. bind looks up seven child views by ID
 * in a fixed order and stops at the first one that is absent, so a returned binding has every
 * field set. The fields are final, so each binding stays tied to the one view tree it was built
 * from.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class UxNewChildExtraInfoItemBinding implements ViewBinding {
  /**
   * Private and read through getRoot, which returns it typed as MaterialCardView so callers need
   * no cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView newChildExtraItemEdit;

  @NonNull
  public final ImageView newChildExtraItemImageView;

  @NonNull
  public final TextView newChildExtraItemLabel;

  @NonNull
  public final TextView newChildHeaderItemLabel;

  /**
   * A ConstraintLayout Group: setting its visibility sets the visibility of every view it
   * references in the layout.
   */
  @NonNull
  public final Group sensitiveConLay;

  @NonNull
  public final ImageView sensitiveImage;

  @NonNull
  public final TextView sensitiveText;

  private UxNewChildExtraInfoItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView newChildExtraItemEdit, @NonNull ImageView newChildExtraItemImageView,
      @NonNull TextView newChildExtraItemLabel, @NonNull TextView newChildHeaderItemLabel,
      @NonNull Group sensitiveConLay, @NonNull ImageView sensitiveImage,
      @NonNull TextView sensitiveText) {
    this.rootView = rootView;
    this.newChildExtraItemEdit = newChildExtraItemEdit;
    this.newChildExtraItemImageView = newChildExtraItemImageView;
    this.newChildExtraItemLabel = newChildExtraItemLabel;
    this.newChildHeaderItemLabel = newChildHeaderItemLabel;
    this.sensitiveConLay = sensitiveConLay;
    this.sensitiveImage = sensitiveImage;
    this.sensitiveText = sensitiveText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static UxNewChildExtraInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UxNewChildExtraInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false even when attaching, so the parent only supplies layout params. With
    // true, the inflater would return the parent, and bind would then search the wrong root.
    View root = inflater.inflate(R.layout.ux_new_child_extra_info_item, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UxNewChildExtraInfoItemBinding bind(@NonNull View rootView) {
    // After a break this still holds the ID that was just looked up, which is the first one
    // missing.
    int id;
    missingId: {
      id = R.id.new_child_extra_item_edit;
      // findChildViewById searches the descendants of rootView, not rootView itself, and gives
      // null when none of them has the ID.
      ImageView newChildExtraItemEdit = ViewBindings.findChildViewById(rootView, id);
      if (newChildExtraItemEdit == null) {
        break missingId;
      }

      id = R.id.new_child_extra_item_image_view;
      ImageView newChildExtraItemImageView = ViewBindings.findChildViewById(rootView, id);
      if (newChildExtraItemImageView == null) {
        break missingId;
      }

      id = R.id.new_child_extra_item_label;
      TextView newChildExtraItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (newChildExtraItemLabel == null) {
        break missingId;
      }

      id = R.id.new_child_header_item_label;
      TextView newChildHeaderItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (newChildHeaderItemLabel == null) {
        break missingId;
      }

      id = R.id.sensitiveConLay;
      Group sensitiveConLay = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveConLay == null) {
        break missingId;
      }

      id = R.id.sensitiveImage;
      ImageView sensitiveImage = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveImage == null) {
        break missingId;
      }

      id = R.id.sensitiveText;
      TextView sensitiveText = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveText == null) {
        break missingId;
      }

      return new UxNewChildExtraInfoItemBinding((MaterialCardView) rootView, newChildExtraItemEdit,
          newChildExtraItemImageView, newChildExtraItemLabel, newChildHeaderItemLabel,
          sensitiveConLay, sensitiveImage, sensitiveText);
    }
    // Turns the ID into its resource name, for example se.weltalor.android.tyra:id/sensitiveText
    // when only that last lookup failed, so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
