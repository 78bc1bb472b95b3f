/*
 * Binds the three views of statistics_kids_fragment, an EmptyResultView, a RecyclerView and a
 * ProgressBar, under its ConstraintLayout root. inflate builds the tree and passes it to bind,
 * which looks up each id in order and throws with the resource name of the first one it cannot
 * find, so a returned binding always has all three fields set.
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

public final class StatisticsKidsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final RecyclerView kidList;

  @NonNull
  public final ProgressBar progressBar;

  private StatisticsKidsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyResultView emptyView, @NonNull RecyclerView kidList,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.kidList = kidList;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsKidsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsKidsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the returned view as the new layout rather than parent,
    // which bind needs for both its lookups and its ConstraintLayout cast.
    View root = inflater.inflate(R.layout.statistics_kids_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsKidsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_view;
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.kid_list;
      RecyclerView kidList = ViewBindings.findChildViewById(rootView, id);
      if (kidList == null) {
        break missingId;
      }

      // The kid details layout uses the same progress_bar id name, but this lookup searches only
      // beneath this rootView, so it finds this layout's bar.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Only reached when all three lookups returned views; control then never reaches the throw
      // below.
      return new StatisticsKidsFragmentBinding((ConstraintLayout) rootView, emptyView, kidList,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
