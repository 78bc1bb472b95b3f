/*
 * Binds the fragment_pending layout to typed fields: an empty-result view, a RecyclerView, a
 * SearchView, a SegmentedGroup with two RadioButtons, a ProgressWheel, and the root. inflate turns
 * the layout resource into a view tree and always finishes in bind. bind checks each id in
 * sequence and either returns a fully populated holder or throws on the first missing one. The
 * layout shape matches fragment_paused, and both look up the same prog_wheel id.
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

public final class FragmentPendingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyResultView pendingEmptyView;

  @NonNull
  public final RecyclerView pendingRecyclerView;

  @NonNull
  public final SearchView pendingSearchView;

  @NonNull
  public final SegmentedGroup pendingSegmentCtrl;

  @NonNull
  public final RadioButton pendingSegmentOther;

  @NonNull
  public final RadioButton pendingSegmentStaff;

  @NonNull
  public final ProgressWheel progWheel;

  /**
   * This refers to the same view as rootView, since bind casts its one argument and passes it for
   * both.
   */
  @NonNull
  public final ConstraintLayout root;

  private FragmentPendingBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyResultView pendingEmptyView, @NonNull RecyclerView pendingRecyclerView,
      @NonNull SearchView pendingSearchView, @NonNull SegmentedGroup pendingSegmentCtrl,
      @NonNull RadioButton pendingSegmentOther, @NonNull RadioButton pendingSegmentStaff,
      @NonNull ProgressWheel progWheel, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.pendingEmptyView = pendingEmptyView;
    this.pendingRecyclerView = pendingRecyclerView;
    this.pendingSearchView = pendingSearchView;
    this.pendingSegmentCtrl = pendingSegmentCtrl;
    this.pendingSegmentOther = pendingSegmentOther;
    this.pendingSegmentStaff = pendingSegmentStaff;
    this.progWheel = progWheel;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPendingBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with a null parent and no attachment, so the returned root stands alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching is wanted, because inflate with true returns the parent
    // instead of the layout root. The parent is still used for building layout params.
    View root = inflater.inflate(R.layout.fragment_pending, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPendingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // A break exits this block with id naming the failed lookup. If pending_empty_view,
    // pending_recycler_view and pending_search_view are all found but pending_segment_ctrl is not,
    // the exception reports pending_segment_ctrl and the remaining three ids are never searched.
    missingId: {
      id = R.id.pending_empty_view;
      // A view of a different class under this id makes the assignment fail with
      // ClassCastException instead of reaching the missing-view exception.
      EmptyResultView pendingEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (pendingEmptyView == null) {
        break missingId;
      }

      id = R.id.pending_recycler_view;
      RecyclerView pendingRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pendingRecyclerView == null) {
        break missingId;
      }

      id = R.id.pending_search_view;
      SearchView pendingSearchView = ViewBindings.findChildViewById(rootView, id);
      if (pendingSearchView == null) {
        break missingId;
      }

      id = R.id.pending_segment_ctrl;
      SegmentedGroup pendingSegmentCtrl = ViewBindings.findChildViewById(rootView, id);
      if (pendingSegmentCtrl == null) {
        break missingId;
      }

      id = R.id.pending_segment_other;
      RadioButton pendingSegmentOther = ViewBindings.findChildViewById(rootView, id);
      if (pendingSegmentOther == null) {
        break missingId;
      }

      id = R.id.pending_segment_staff;
      RadioButton pendingSegmentStaff = ViewBindings.findChildViewById(rootView, id);
      if (pendingSegmentStaff == null) {
        break missingId;
      }

      id = R.id.prog_wheel;
      ProgressWheel progWheel = ViewBindings.findChildViewById(rootView, id);
      if (progWheel == null) {
        break missingId;
      }

      // This runs only after all seven children are found, and it throws ClassCastException if the
      // root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new FragmentPendingBinding((ConstraintLayout) rootView, pendingEmptyView,
          pendingRecyclerView, pendingSearchView, pendingSegmentCtrl, pendingSegmentOther,
          pendingSegmentStaff, progWheel, root);
    }
    // getResourceName turns the numeric id back into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
