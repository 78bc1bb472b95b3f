/*
 * Binds the tag_item_new layout, a RelativeLayout root holding a tagItemLabel TextView. Only the
 * label is looked up; bind throws a NullPointerException naming its ID if it is missing.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class TagItemNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tagItemLabel;

  /**
   * Holds the root itself, so this field and getRoot return the same object.
   */
  @NonNull
  public final RelativeLayout tagItemRelLay;

  private TagItemNewBinding(@NonNull RelativeLayout rootView, @NonNull TextView tagItemLabel,
      @NonNull RelativeLayout tagItemRelLay) {
    this.rootView = rootView;
    this.tagItemLabel = tagItemLabel;
    this.tagItemRelLay = tagItemRelLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root is returned; parent, if given, only sets its layout
    // params, and attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.tag_item_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagItemNewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID kept for the error below.
    int id;
    missingId: {
      id = R.id.tag_item_label;
      TextView tagItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagItemLabel == null) {
        break missingId;
      }

      // Not looked up by ID: the root serves as this view, so no check for its ID is made, and the
      // cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout tagItemRelLay = (RelativeLayout) rootView;

      return new TagItemNewBinding((RelativeLayout) rootView, tagItemLabel, tagItemRelLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
