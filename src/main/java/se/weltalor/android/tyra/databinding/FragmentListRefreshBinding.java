/*
 * Binds the fragment_list_refresh layout, whose ConstraintLayout root holds a SwipeRefreshLayout,
 * a RecyclerView, an EmptyResultView and two ProgressBars. The views are looked up once in bind,
 * stored in final fields, and the root is returned by getRoot. inflate builds the layout and
 * forwards its root to bind. A layout that lacks any of the five ids makes bind throw instead of
 * producing a partial binding.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class FragmentListRefreshBinding implements ViewBinding {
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
   * Found by id like the other fields, so it is a view below the root and never the root itself.
   */
  @NonNull
  public final SwipeRefreshLayout refresh;

  private FragmentListRefreshBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar bottomProgressBar, @NonNull EmptyResultView emptyView,
      @NonNull ProgressBar isLoading, @NonNull RecyclerView list,
      @NonNull SwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.bottomProgressBar = bottomProgressBar;
    this.emptyView = emptyView;
    this.isLoading = isLoading;
    this.list = list;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets false so it returns the layout root, not parent; attaching happens
   * afterwards by addView, which throws a NullPointerException when attachToParent is true and
   * parent is null.
   */
  @NonNull
  public static FragmentListRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * refresh is looked up last, so a layout with the four list views but no refresh id passes four
   * checks and then throws with refresh named in the message.
   */
  @NonNull
  public static FragmentListRefreshBinding bind(@NonNull View rootView) {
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

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException even
      // though every id was found.
      return new FragmentListRefreshBinding((ConstraintLayout) rootView, bottomProgressBar,
          emptyView, isLoading, list, refresh);
    }
    // id still holds the id of the lookup that broke out, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
