/*
 * Wraps the queue list screen layout, whose root is a SwipeRefreshLayout and whose descendants
 * include a RecyclerView, a progress bar, an EmptyResultView and a ConstraintLayout with id root.
 * inflate creates the tree from R.layout.ss12k_queue_list_fragment and passes it to bind. bind
 * resolves each child by id and throws NullPointerException naming the first missing one. The
 * refresh layout is exposed twice, through getRoot and through queRefreshLayout, and both point at
 * the same object.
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

public final class Ss12kQueueListFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final EmptyResultView emptyResultView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView queRecyclerView;

  /**
   * Same object as rootView; bind assigns it from the root by cast instead of by id lookup.
   */
  @NonNull
  public final SwipeRefreshLayout queRefreshLayout;

  /**
   * A descendant ConstraintLayout with id root, distinct from the SwipeRefreshLayout that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout root;

  private Ss12kQueueListFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull EmptyResultView emptyResultView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView queRecyclerView, @NonNull SwipeRefreshLayout queRefreshLayout,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.emptyResultView = emptyResultView;
    this.progressBar = progressBar;
    this.queRecyclerView = queRecyclerView;
    this.queRefreshLayout = queRefreshLayout;
    this.root = root;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ss12kQueueListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ss12kQueueListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. When attachToParent is true, the addView below does
    // the attach, and a null parent there throws.
    View root = inflater.inflate(R.layout.ss12k_queue_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ss12kQueueListFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookup order is empty_result_view, progress_bar, que_recycler_view, root. The first null
    // breaks out with id left on that view.
    missingId: {
      id = R.id.empty_result_view;
      EmptyResultView emptyResultView = ViewBindings.findChildViewById(rootView, id);
      if (emptyResultView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.que_recycler_view;
      RecyclerView queRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (queRecyclerView == null) {
        break missingId;
      }

      // This step has no id lookup and does not update id, so a failing cast throws
      // ClassCastException rather than the missing-view message. It runs before the root lookup,
      // so a wrong root type is reported even when the root child is also absent.
      SwipeRefreshLayout queRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      return new Ss12kQueueListFragmentBinding((SwipeRefreshLayout) rootView, emptyResultView,
          progressBar, queRecyclerView, queRefreshLayout, root);
    }
    // Reached only through a break, where id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
