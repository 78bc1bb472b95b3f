/*
 * Binds the views of the fragment_obs_meal layout into typed final fields, so callers can reach
 * them without their own findViewById calls. Either inflate overload inflates the layout and hands
 * the new top view to bind. bind looks up each required child by ID and builds the instance
 * through the private constructor. bind can also be called alone on a view that is already
 * inflated. A binding is only created complete: if any child is absent, bind throws instead of
 * returning a partial object.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class FragmentObsMealBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; bind passes the same object in as the public root
   * field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyResultView activeEmptyView;

  @NonNull
  public final RecyclerView mealList;

  @NonNull
  public final TabLayout mealTypeTabLayout;

  @NonNull
  public final ConstraintLayout progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout searchContainer;

  @NonNull
  public final CardView tablayoutContainer;

  /**
   * Private, so bind is the only caller; every field is final and set once here, so a binding
   * never points at other views later.
   */
  private FragmentObsMealBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyResultView activeEmptyView, @NonNull RecyclerView mealList,
      @NonNull TabLayout mealTypeTabLayout, @NonNull ConstraintLayout progressBar,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull ConstraintLayout root,
      @NonNull FrameLayout searchContainer, @NonNull CardView tablayoutContainer) {
    this.rootView = rootView;
    this.activeEmptyView = activeEmptyView;
    this.mealList = mealList;
    this.mealTypeTabLayout = mealTypeTabLayout;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.root = root;
    this.searchContainer = searchContainer;
    this.tablayoutContainer = tablayoutContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentObsMealBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentObsMealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own top view rather than the parent, which is what
    // bind needs; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_obs_meal, parent, false);
    // A true attachToParent needs a non-null parent, or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentObsMealBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception naming its ID.
    int id;
    // Each step stores its ID in id before searching, so after a break the code below names
    // exactly the view that failed; if several are missing, only the first in this order is
    // reported.
    missingId: {
      id = R.id.active_empty_view;
      EmptyResultView activeEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (activeEmptyView == null) {
        break missingId;
      }

      id = R.id.mealList;
      RecyclerView mealList = ViewBindings.findChildViewById(rootView, id);
      if (mealList == null) {
        break missingId;
      }

      id = R.id.mealTypeTabLayout;
      TabLayout mealTypeTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mealTypeTabLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ConstraintLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // root is not searched for: it is rootView itself, cast, so a layout whose top view isn't a
      // ConstraintLayout fails here with ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.searchContainer;
      FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.tablayout_container;
      CardView tablayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (tablayoutContainer == null) {
        break missingId;
      }

      return new FragmentObsMealBinding((ConstraintLayout) rootView, activeEmptyView, mealList,
          mealTypeTabLayout, progressBar, refreshLayout, root, searchContainer, tablayoutContainer);
    }
    // getResourceName turns the int ID into a readable name; for example, a missing mealList gives
    // a message ending in id/mealList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
