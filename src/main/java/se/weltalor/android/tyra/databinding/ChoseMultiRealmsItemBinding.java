/*
 * Binds the list-item layout for choosing a realm to typed view fields. inflate builds the view
 * tree and passes it to bind, which finds four required children by ID and hands them, with the
 * root, to the private constructor. Any binding returned has every field set, because a missing
 * child ends in an exception instead.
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

public final class ChoseMultiRealmsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView multiRealmsImage;

  @NonNull
  public final TextView multiRealmsMissingPin;

  @NonNull
  public final TextView multiRealmsName;

  @NonNull
  public final ImageView multiRealmsSelected;

  /**
   * Unlike the other fields, bind does not search for this one; it casts rootView, so root and
   * rootView are the same object.
   */
  @NonNull
  public final ConstraintLayout root;

  private ChoseMultiRealmsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView multiRealmsImage, @NonNull TextView multiRealmsMissingPin,
      @NonNull TextView multiRealmsName, @NonNull ImageView multiRealmsSelected,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.multiRealmsImage = multiRealmsImage;
    this.multiRealmsMissingPin = multiRealmsMissingPin;
    this.multiRealmsName = multiRealmsName;
    this.multiRealmsSelected = multiRealmsSelected;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoseMultiRealmsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached item with no parent layout params applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoseMultiRealmsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached, so the returned view is the item's root rather than
    // parent. parent still supplies layout params. When attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.chose_multi_realms_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoseMultiRealmsItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup. A break therefore leaves id naming the
    // first missing view in this order, so if both the image and the name are absent, only the
    // image is reported.
    missingId: {
      id = R.id.multi_realms_image;
      ImageView multiRealmsImage = ViewBindings.findChildViewById(rootView, id);
      if (multiRealmsImage == null) {
        break missingId;
      }

      id = R.id.multi_realms_missing_pin;
      TextView multiRealmsMissingPin = ViewBindings.findChildViewById(rootView, id);
      if (multiRealmsMissingPin == null) {
        break missingId;
      }

      id = R.id.multi_realms_name;
      TextView multiRealmsName = ViewBindings.findChildViewById(rootView, id);
      if (multiRealmsName == null) {
        break missingId;
      }

      id = R.id.multi_realms_selected;
      ImageView multiRealmsSelected = ViewBindings.findChildViewById(rootView, id);
      if (multiRealmsSelected == null) {
        break missingId;
      }

      // findChildViewById looks only below rootView, so the root comes from a cast, and a root of
      // another type throws ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new ChoseMultiRealmsItemBinding((ConstraintLayout) rootView, multiRealmsImage,
          multiRealmsMissingPin, multiRealmsName, multiRealmsSelected, root);
    }
    // Reached only by a break. It turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
