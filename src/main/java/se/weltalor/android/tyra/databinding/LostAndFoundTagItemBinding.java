/*
 * Binds the lost_and_found_tag_item layout, whose only required child is a Button with the id
 * tag_item_layout under a ConstraintLayout root. inflate builds the tree and bind finds that
 * button or throws.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class LostAndFoundTagItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Despite the field name, this field holds a Button, not a layout.
   */
  @NonNull
  public final Button tagItemLayout;

  private LostAndFoundTagItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button tagItemLayout) {
    this.rootView = rootView;
    this.tagItemLayout = tagItemLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LostAndFoundTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LostAndFoundTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lost_and_found_tag_item, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LostAndFoundTagItemBinding bind(@NonNull View rootView) {
    // With a single required view, a plain if does the work of the labeled block that the other
    // bindings chain their lookups through; the message has the same form.
    int id = R.id.tag_item_layout;
    Button tagItemLayout = ViewBindings.findChildViewById(rootView, id);
    if (tagItemLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root element must be a ConstraintLayout, or this cast throws.
    return new LostAndFoundTagItemBinding((ConstraintLayout) rootView, tagItemLayout);
  }
}
