/*
 * Binds a list screen made of an empty-result view, a progress overlay holding a ProgressBar, a
 * search container and a RecyclerView. Both inflate overloads end in bind. bind collects six
 * children by id in field order and takes refreshLayout straight from the root. A binding is built
 * only when every lookup succeeds. Otherwise the first id not found is reported in a
 * NullPointerException and the later lookups do not run.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

/**
 * Binds fragment_talvirix_overview. The root is itself the SwipeRefreshLayout, so getRoot() and
 * refreshLayout are the same view. The field named root is a separate child ConstraintLayout.
 */
public final class FragmentStaffLogsOverviewBinding implements ViewBinding {
  /**
   * getRoot() returns this with the SwipeRefreshLayout type, so callers can use the refresh API
   * without a cast.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final EmptyResultView emptySearchView;

  @NonNull
  public final ConstraintLayout progress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * This is a child found by R.id.root. It is not rootView, and it is not the local variable named
   * root in inflate, which holds the whole inflated tree.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout searchContainer;

  @NonNull
  public final RecyclerView stafflogRecycler;

  private FragmentStaffLogsOverviewBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull EmptyResultView emptySearchView, @NonNull ConstraintLayout progress,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull ConstraintLayout root, @NonNull FrameLayout searchContainer,
      @NonNull RecyclerView stafflogRecycler) {
    this.rootView = rootView;
    this.emptySearchView = emptySearchView;
    this.progress = progress;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.root = root;
    this.searchContainer = searchContainer;
    this.stafflogRecycler = stafflogRecycler;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStaffLogsOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStaffLogsOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and adding to the parent is done by hand only when
    // attachToParent is true. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_talvirix_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStaffLogsOverviewBinding bind(@NonNull View rootView) {
    // Records the id of the current lookup, so the error path after the block can name whichever
    // view broke out.
    int id;
    missingId: {
      id = R.id.emptySearchView;
      EmptyResultView emptySearchView = ViewBindings.findChildViewById(rootView, id);
      if (emptySearchView == null) {
        break missingId;
      }

      id = R.id.progress;
      ConstraintLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This view is not found by id. The cast runs after the first three lookups, so a missing
      // emptySearchView, progress or progress_bar is reported first. A root of another type then
      // fails here with a ClassCastException.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return below means all six children were found, so
      // every @NonNull field holds a view.
      id = R.id.stafflog_recycler;
      RecyclerView stafflogRecycler = ViewBindings.findChildViewById(rootView, id);
      if (stafflogRecycler == null) {
        break missingId;
      }

      return new FragmentStaffLogsOverviewBinding((SwipeRefreshLayout) rootView, emptySearchView,
          progress, progressBar, refreshLayout, root, searchContainer, stafflogRecycler);
    }
    // For example, if every view up to searchContainer is present but stafflog_recycler is absent,
    // id is R.id.stafflog_recycler and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
