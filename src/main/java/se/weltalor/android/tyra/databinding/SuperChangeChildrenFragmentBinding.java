/*
 * Binds the three child views of the super_change_children_fragment layout to final fields.
 * inflate builds the view tree and passes its root to bind. bind finds each child by id and throws
 * a NullPointerException naming the first id it cannot find. Otherwise the private constructor
 * stores the root and the children together, and the root must be a ConstraintLayout for the final
 * cast to succeed.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.EmptyResultView;
import custom.ProgressWheel;

import se.weltalor.android.tyra.R;

public final class SuperChangeChildrenFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyResultView superChangeChildrenEmptyView;

  @NonNull
  public final RecyclerView superChangeChildrenGridView;

  @NonNull
  public final ProgressWheel superChangeChildrenProgWheel;

  private SuperChangeChildrenFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyResultView superChangeChildrenEmptyView,
      @NonNull RecyclerView superChangeChildrenGridView,
      @NonNull ProgressWheel superChangeChildrenProgWheel) {
    this.rootView = rootView;
    this.superChangeChildrenEmptyView = superChangeChildrenEmptyView;
    this.superChangeChildrenGridView = superChangeChildrenGridView;
    this.superChangeChildrenProgWheel = superChangeChildrenProgWheel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperChangeChildrenFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against parent for layout params but returned unattached. It is added
   * only when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static SuperChangeChildrenFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.super_change_children_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperChangeChildrenFragmentBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    // Lookups run empty view, grid view, progress wheel, in that order. If the first two are
    // present and the wheel is absent, id still holds the wheel's id when the block is left.
    missingId: {
      id = R.id.super_change_children_empty_view;
      EmptyResultView superChangeChildrenEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (superChangeChildrenEmptyView == null) {
        break missingId;
      }

      id = R.id.super_change_children_grid_view;
      RecyclerView superChangeChildrenGridView = ViewBindings.findChildViewById(rootView, id);
      if (superChangeChildrenGridView == null) {
        break missingId;
      }

      id = R.id.super_change_children_prog_wheel;
      ProgressWheel superChangeChildrenProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (superChangeChildrenProgWheel == null) {
        break missingId;
      }

      // Reached only with all three views found; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new SuperChangeChildrenFragmentBinding((ConstraintLayout) rootView,
          superChangeChildrenEmptyView, superChangeChildrenGridView, superChangeChildrenProgWheel);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
