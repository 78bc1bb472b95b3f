/*
 * Binds the fragment_paused layout to typed fields, one for each of its seven child views plus the
 * root. Both inflate overloads build the view tree from the layout resource and pass it to bind.
 * bind looks each child up by id in a fixed order and either returns a holder with every field set
 * or throws, naming the first id it could not find. The fields are final, so one instance always
 * points into the same view tree.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.EmptyResultView;
import custom.ProgressWheel;

import info.hoang8f.android.segmented.SegmentedGroup;

import se.weltalor.android.tyra.R;

public final class FragmentPausedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyResultView pausedEmptyView;

  @NonNull
  public final RecyclerView pausedRecyclerView;

  @NonNull
  public final SearchView pausedSearchView;

  @NonNull
  public final SegmentedGroup pausedSegmentCtrl;

  @NonNull
  public final RadioButton pausedSegmentOther;

  @NonNull
  public final RadioButton pausedSegmentStaff;

  @NonNull
  public final ProgressWheel progWheel;

  /**
   * This is the same object as rootView, because bind passes the one cast rootView for both
   * arguments.
   */
  @NonNull
  public final ConstraintLayout root;

  private FragmentPausedBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyResultView pausedEmptyView, @NonNull RecyclerView pausedRecyclerView,
      @NonNull SearchView pausedSearchView, @NonNull SegmentedGroup pausedSegmentCtrl,
      @NonNull RadioButton pausedSegmentOther, @NonNull RadioButton pausedSegmentStaff,
      @NonNull ProgressWheel progWheel, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.pausedEmptyView = pausedEmptyView;
    this.pausedRecyclerView = pausedRecyclerView;
    this.pausedSearchView = pausedSearchView;
    this.pausedSegmentCtrl = pausedSegmentCtrl;
    this.pausedSegmentOther = pausedSegmentOther;
    this.pausedSegmentStaff = pausedSegmentStaff;
    this.progWheel = progWheel;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPausedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params from a container, and the result is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPausedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false and attaching happens afterwards, because inflating with true
    // would return the parent instead of the layout root that bind needs. Passing parent still
    // lets the inflater build layout params suited to it.
    View root = inflater.inflate(R.layout.fragment_paused, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPausedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // A break jumps past the constructor to the throw below while id still holds the lookup that
    // failed. For example, if the empty and recycler views are found but paused_search_view is
    // absent, id is left as R.id.paused_search_view and the later views are never searched.
    missingId: {
      id = R.id.paused_empty_view;
      EmptyResultView pausedEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (pausedEmptyView == null) {
        break missingId;
      }

      id = R.id.paused_recycler_view;
      RecyclerView pausedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pausedRecyclerView == null) {
        break missingId;
      }

      id = R.id.paused_search_view;
      SearchView pausedSearchView = ViewBindings.findChildViewById(rootView, id);
      if (pausedSearchView == null) {
        break missingId;
      }

      id = R.id.paused_segment_ctrl;
      SegmentedGroup pausedSegmentCtrl = ViewBindings.findChildViewById(rootView, id);
      if (pausedSegmentCtrl == null) {
        break missingId;
      }

      id = R.id.paused_segment_other;
      RadioButton pausedSegmentOther = ViewBindings.findChildViewById(rootView, id);
      if (pausedSegmentOther == null) {
        break missingId;
      }

      id = R.id.paused_segment_staff;
      RadioButton pausedSegmentStaff = ViewBindings.findChildViewById(rootView, id);
      if (pausedSegmentStaff == null) {
        break missingId;
      }

      id = R.id.prog_wheel;
      ProgressWheel progWheel = ViewBindings.findChildViewById(rootView, id);
      if (progWheel == null) {
        break missingId;
      }

      // This cast runs only after all seven lookups succeed, and it throws ClassCastException if
      // the inflated root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new FragmentPausedBinding((ConstraintLayout) rootView, pausedEmptyView,
          pausedRecyclerView, pausedSearchView, pausedSegmentCtrl, pausedSegmentOther,
          pausedSegmentStaff, progWheel, root);
    }
    // getResourceName gives the full package:type/entry name, so the message names the exact id
    // that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
