/*
 * Binds the views of the fragment_active layout to typed fields, so callers reach them without
 * their own lookups. Callers either inflate the layout through one of the two inflate methods,
 * which both end in bind, or pass an existing view tree straight to bind. bind looks up each child
 * by id in a fixed order and builds the instance only when every one is found. The first absent id
 * stops the search and is reported by resource name in a NullPointerException.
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

public final class FragmentActiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyResultView activeEmptyView;

  @NonNull
  public final RecyclerView activeRecyclerView;

  @NonNull
  public final SearchView activeSearchView;

  @NonNull
  public final SegmentedGroup activeSegmentCtrl;

  @NonNull
  public final RadioButton activeSegmentOther;

  @NonNull
  public final RadioButton activeSegmentStaff;

  @NonNull
  public final ProgressWheel progWheel;

  /**
   * Holds the same object as rootView, since bind passes the cast root view for both constructor
   * parameters.
   */
  @NonNull
  public final ConstraintLayout root;

  private FragmentActiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyResultView activeEmptyView, @NonNull RecyclerView activeRecyclerView,
      @NonNull SearchView activeSearchView, @NonNull SegmentedGroup activeSegmentCtrl,
      @NonNull RadioButton activeSegmentOther, @NonNull RadioButton activeSegmentStaff,
      @NonNull ProgressWheel progWheel, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.activeEmptyView = activeEmptyView;
    this.activeRecyclerView = activeRecyclerView;
    this.activeSearchView = activeSearchView;
    this.activeSegmentCtrl = activeSegmentCtrl;
    this.activeSegmentOther = activeSegmentOther;
    this.activeSegmentStaff = activeSegmentStaff;
    this.progWheel = progWheel;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root gets no layout params from a container and is
   * not attached anywhere.
   */
  @NonNull
  public static FragmentActiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching is left to the next step; when
    // attachToParent is true the parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActiveBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the throw below, with id still holding the id
    // that was not found.
    missingId: {
      id = R.id.active_empty_view;
      // The generic lookup is cast to the declared type, so a view of another class under this id
      // fails with a ClassCastException rather than the missing-view error.
      EmptyResultView activeEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (activeEmptyView == null) {
        break missingId;
      }

      id = R.id.active_recycler_view;
      RecyclerView activeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (activeRecyclerView == null) {
        break missingId;
      }

      id = R.id.active_search_view;
      SearchView activeSearchView = ViewBindings.findChildViewById(rootView, id);
      if (activeSearchView == null) {
        break missingId;
      }

      id = R.id.active_segment_ctrl;
      SegmentedGroup activeSegmentCtrl = ViewBindings.findChildViewById(rootView, id);
      if (activeSegmentCtrl == null) {
        break missingId;
      }

      id = R.id.active_segment_other;
      RadioButton activeSegmentOther = ViewBindings.findChildViewById(rootView, id);
      if (activeSegmentOther == null) {
        break missingId;
      }

      id = R.id.active_segment_staff;
      RadioButton activeSegmentStaff = ViewBindings.findChildViewById(rootView, id);
      if (activeSegmentStaff == null) {
        break missingId;
      }

      id = R.id.prog_wheel;
      ProgressWheel progWheel = ViewBindings.findChildViewById(rootView, id);
      if (progWheel == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the tree is not a ConstraintLayout; this runs
      // only after all seven children were found.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new FragmentActiveBinding((ConstraintLayout) rootView, activeEmptyView,
          activeRecyclerView, activeSearchView, activeSegmentCtrl, activeSegmentOther,
          activeSegmentStaff, progWheel, root);
    }
    // getResourceName gives the full package:type/entry name of the failed id, so a missing search
    // view is reported under its active_search_view entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
