/*
 * Binds the four required children of the fragment_box_ux layout to public final fields of a
 * binding rooted at a ConstraintLayout. inflate passes the new root to bind, which looks the
 * children up by id in field order. It then builds the binding from all of them or throws, naming
 * the first id it could not find.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class FragmentBoxUxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearProgressIndicator boxLinProgBar;

  @NonNull
  public final RecyclerView boxRecyclerView;

  @NonNull
  public final FloatingActionButton childBoxFabUx;

  @NonNull
  public final EmptyResultView emptyView;

  private FragmentBoxUxBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearProgressIndicator boxLinProgBar, @NonNull RecyclerView boxRecyclerView,
      @NonNull FloatingActionButton childBoxFabUx, @NonNull EmptyResultView emptyView) {
    this.rootView = rootView;
    this.boxLinProgBar = boxLinProgBar;
    this.boxRecyclerView = boxRecyclerView;
    this.childBoxFabUx = childBoxFabUx;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so the root gets no parent layout params and the caller attaches
   * getRoot itself.
   */
  @NonNull
  public static FragmentBoxUxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoxUxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root, not parent, reaches bind. With attachToParent
    // true, parent must be non-null, and the root is added before bind can throw.
    View root = inflater.inflate(R.layout.fragment_box_ux, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoxUxBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Worked case: if box_lin_prog_bar is found but box_recycler_view is not, id holds
    // R.id.box_recycler_view at the break. child_box_fab_ux and empty_view are then never
    // searched, and the message names box_recycler_view.
    missingId: {
      id = R.id.box_lin_prog_bar;
      LinearProgressIndicator boxLinProgBar = ViewBindings.findChildViewById(rootView, id);
      if (boxLinProgBar == null) {
        break missingId;
      }

      id = R.id.box_recycler_view;
      RecyclerView boxRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (boxRecyclerView == null) {
        break missingId;
      }

      id = R.id.child_box_fab_ux;
      FloatingActionButton childBoxFabUx = ViewBindings.findChildViewById(rootView, id);
      if (childBoxFabUx == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The cast runs only once all four children are found, so a root of another type fails here
      // with ClassCastException, not the missing-view error.
      return new FragmentBoxUxBinding((ConstraintLayout) rootView, boxLinProgBar, boxRecyclerView,
          childBoxFabUx, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
