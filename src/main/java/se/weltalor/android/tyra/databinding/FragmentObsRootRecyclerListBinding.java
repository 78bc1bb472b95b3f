/*
 * Binds the recycler-list layout, whose root is a ConstraintLayout, to typed public fields: six
 * child views found by ID, plus the root itself. The inflate overloads lead to bind, which looks
 * up each ID in order. When every lookup succeeds, bind passes the results to the private
 * constructor. Otherwise it throws with the resource name of the first ID not found.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class FragmentObsRootRecyclerListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyResultView activeEmptyView;

  @NonNull
  public final ConstraintLayout progressBar;

  @NonNull
  public final ConstraintLayout progressBarBottom;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Unlike the poop-entry binding, root here is the top-level ConstraintLayout itself, the same
   * object as rootView and the value of getRoot.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout searchContainer;

  private FragmentObsRootRecyclerListBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyResultView activeEmptyView, @NonNull ConstraintLayout progressBar,
      @NonNull ConstraintLayout progressBarBottom, @NonNull RecyclerView recyclerList,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull ConstraintLayout root,
      @NonNull FrameLayout searchContainer) {
    this.rootView = rootView;
    this.activeEmptyView = activeEmptyView;
    this.progressBar = progressBar;
    this.progressBarBottom = progressBarBottom;
    this.recyclerList = recyclerList;
    this.refreshLayout = refreshLayout;
    this.root = root;
    this.searchContainer = searchContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentObsRootRecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentObsRootRecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Same inflate-then-attach pattern: the parent only supplies layout params, and attachToRoot
    // set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_obs_root_recycler_list, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentObsRootRecyclerListBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the error after the block names the first missing one. For
    // example, a layout without searchContainer passes the first five lookups, and the message
    // ends in id/searchContainer.
    int id;
    missingId: {
      id = R.id.active_empty_view;
      EmptyResultView activeEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (activeEmptyView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ConstraintLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarBottom;
      ConstraintLayout progressBarBottom = ViewBindings.findChildViewById(rootView, id);
      if (progressBarBottom == null) {
        break missingId;
      }

      id = R.id.recyclerList;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Taken by casting the root rather than by lookup, so it sets no id and cannot trigger the
      // missing-view error. A root of another type throws ClassCastException here.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.searchContainer;
      FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null views; the root is cast again for the
      // private rootView field.
      return new FragmentObsRootRecyclerListBinding((ConstraintLayout) rootView, activeEmptyView,
          progressBar, progressBarBottom, recyclerList, refreshLayout, root, searchContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
