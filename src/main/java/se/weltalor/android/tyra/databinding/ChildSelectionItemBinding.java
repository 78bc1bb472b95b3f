/*
 * Binds the child_selection_item layout. Its root is a RelativeLayout rather than a
 * ConstraintLayout, so getRoot, the constructor and bind's final cast all use RelativeLayout.
 * inflate creates the view tree and passes it to bind. bind resolves a name label, two ImageViews
 * and a second RelativeLayout by id before constructing the binding, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class ChildSelectionItemBinding implements ViewBinding {
  /**
   * The top view of the layout, typed RelativeLayout, returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView childSelectionItemChildNameLabel;

  @NonNull
  public final ImageView childSelectionItemImageView;

  /**
   * A RelativeLayout found by id below the root, held as its own field apart from rootView.
   */
  @NonNull
  public final RelativeLayout childSelectionItemRelLay;

  @NonNull
  public final ImageView childSelectionItemSelectImageView;

  private ChildSelectionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView childSelectionItemChildNameLabel,
      @NonNull ImageView childSelectionItemImageView,
      @NonNull RelativeLayout childSelectionItemRelLay,
      @NonNull ImageView childSelectionItemSelectImageView) {
    this.rootView = rootView;
    this.childSelectionItemChildNameLabel = childSelectionItemChildNameLabel;
    this.childSelectionItemImageView = childSelectionItemImageView;
    this.childSelectionItemRelLay = childSelectionItemRelLay;
    this.childSelectionItemSelectImageView = childSelectionItemSelectImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to parent only when attachToParent is true, so a null parent is allowed only
   * when attachToParent is false.
   */
  @NonNull
  public static ChildSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.child_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildSelectionItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Four lookups, each setting id first; the first null exits the block with that id. If the
    // select image view is missing, the first three are found and id ends as
    // R.id.child_selection_item_select_image_view.
    missingId: {
      id = R.id.child_selection_item_child_name_label;
      TextView childSelectionItemChildNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (childSelectionItemChildNameLabel == null) {
        break missingId;
      }

      id = R.id.child_selection_item_image_view;
      ImageView childSelectionItemImageView = ViewBindings.findChildViewById(rootView, id);
      if (childSelectionItemImageView == null) {
        break missingId;
      }

      id = R.id.child_selection_item_rel_lay;
      RelativeLayout childSelectionItemRelLay = ViewBindings.findChildViewById(rootView, id);
      if (childSelectionItemRelLay == null) {
        break missingId;
      }

      id = R.id.child_selection_item_select_image_view;
      ImageView childSelectionItemSelectImageView = ViewBindings.findChildViewById(rootView, id);
      if (childSelectionItemSelectImageView == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout, or it throws
      // ClassCastException.
      return new ChildSelectionItemBinding((RelativeLayout) rootView,
          childSelectionItemChildNameLabel, childSelectionItemImageView, childSelectionItemRelLay,
          childSelectionItemSelectImageView);
    }
    // Resolves the failing id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
