/*
 * Binds the fragment_select_child layout. inflate builds the view tree, and bind looks up
 * emptyView, list and progressBar by id beneath the ConstraintLayout root. The binding is created
 * only when all three views are present; otherwise bind throws a NullPointerException naming the
 * missing id.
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

public final class FragmentSelectChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An EmptyResultView from the custom package, not a platform widget, so its methods come from
   * that class.
   */
  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentSelectChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyResultView emptyView, @NonNull RecyclerView list,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.list = list;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the root, while a non-null parent still shapes its
    // layout params; addView below does the attaching, so bind always gets the layout root itself.
    View root = inflater.inflate(R.layout.fragment_select_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectChildBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out and is reported.
    int id;
    // If both list and progress_bar are missing, list is checked first, so the exception names
    // list.
    missingId: {
      id = R.id.empty_view;
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new FragmentSelectChildBinding((ConstraintLayout) rootView, emptyView, list,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
