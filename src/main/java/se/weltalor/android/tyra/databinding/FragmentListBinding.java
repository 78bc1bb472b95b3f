/*
 * Binds the fragment_list layout: a ConstraintLayout root holding a RecyclerView, an
 * EmptyResultView and two ProgressBars, exposed as public final fields. inflate builds the layout
 * and hands its root to bind, which finds each child by id and either returns a binding with every
 * field set or throws, naming the first id it could not find.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class FragmentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar bottomProgressBar;

  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final ProgressBar isLoading;

  @NonNull
  public final RecyclerView list;

  /**
   * Private, so bind is the only way to create an instance and every field has passed its null
   * check first.
   */
  private FragmentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar bottomProgressBar, @NonNull EmptyResultView emptyView,
      @NonNull ProgressBar isLoading, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.bottomProgressBar = bottomProgressBar;
    this.emptyView = emptyView;
    this.isLoading = isLoading;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is added to parent by addView rather than by the inflater, so bind receives the
   * layout root; a null parent with attachToParent true fails in addView.
   */
  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is bottom_progress_bar, empty_view, is_loading, list; for a layout missing both
   * is_loading and list the exception names is_loading, since the block stops at the first miss.
   */
  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_progress_bar;
      ProgressBar bottomProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomProgressBar == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.is_loading;
      ProgressBar isLoading = ViewBindings.findChildViewById(rootView, id);
      if (isLoading == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's root has
      // another type.
      return new FragmentListBinding((ConstraintLayout) rootView, bottomProgressBar, emptyView,
          isLoading, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
