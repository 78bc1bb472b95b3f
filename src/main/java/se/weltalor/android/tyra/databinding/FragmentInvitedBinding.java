/*
 * Binds the invited-list layout: both inflate overloads inflate the layout resource and pass the
 * view to bind. bind looks up each required child by id in a fixed order and returns a binding
 * holding them, or throws naming the first missing id. Unlike the other fields, root is not
 * searched for but is the outer view itself.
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

public final class FragmentInvitedBinding implements ViewBinding {
  /**
   * Outer view given to bind; getRoot returns it, and in this class the public root field refers
   * to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyResultView invitedEmptyView;

  @NonNull
  public final RecyclerView invitedRecyclerView;

  @NonNull
  public final SearchView invitedSearchView;

  @NonNull
  public final SegmentedGroup invitedSegmentCtrl;

  @NonNull
  public final RadioButton invitedSegmentOther;

  @NonNull
  public final RadioButton invitedSegmentStaff;

  @NonNull
  public final ProgressWheel progWheel;

  /**
   * Same object as rootView, exposed as a public field.
   */
  @NonNull
  public final ConstraintLayout root;

  private FragmentInvitedBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyResultView invitedEmptyView, @NonNull RecyclerView invitedRecyclerView,
      @NonNull SearchView invitedSearchView, @NonNull SegmentedGroup invitedSegmentCtrl,
      @NonNull RadioButton invitedSegmentOther, @NonNull RadioButton invitedSegmentStaff,
      @NonNull ProgressWheel progWheel, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.invitedEmptyView = invitedEmptyView;
    this.invitedRecyclerView = invitedRecyclerView;
    this.invitedSearchView = invitedSearchView;
    this.invitedSegmentCtrl = invitedSegmentCtrl;
    this.invitedSegmentOther = invitedSegmentOther;
    this.invitedSegmentStaff = invitedSegmentStaff;
    this.progWheel = progWheel;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInvitedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInvitedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent supplying layout parameters; it is added to parent below only
    // when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_invited, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must contain children with each id looked up below and must be a ConstraintLayout
   * itself.
   */
  @NonNull
  public static FragmentInvitedBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Any failed lookup breaks out of this block to the throw, with id still set to the id just
    // searched.
    missingId: {
      id = R.id.invited_empty_view;
      EmptyResultView invitedEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (invitedEmptyView == null) {
        break missingId;
      }

      id = R.id.invited_recycler_view;
      RecyclerView invitedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (invitedRecyclerView == null) {
        break missingId;
      }

      id = R.id.invited_search_view;
      SearchView invitedSearchView = ViewBindings.findChildViewById(rootView, id);
      if (invitedSearchView == null) {
        break missingId;
      }

      id = R.id.invited_segment_ctrl;
      SegmentedGroup invitedSegmentCtrl = ViewBindings.findChildViewById(rootView, id);
      if (invitedSegmentCtrl == null) {
        break missingId;
      }

      id = R.id.invited_segment_other;
      RadioButton invitedSegmentOther = ViewBindings.findChildViewById(rootView, id);
      if (invitedSegmentOther == null) {
        break missingId;
      }

      id = R.id.invited_segment_staff;
      RadioButton invitedSegmentStaff = ViewBindings.findChildViewById(rootView, id);
      if (invitedSegmentStaff == null) {
        break missingId;
      }

      id = R.id.prog_wheel;
      ProgressWheel progWheel = ViewBindings.findChildViewById(rootView, id);
      if (progWheel == null) {
        break missingId;
      }

      // The outer view itself becomes the root field instead of a child lookup, so no break is
      // possible here; the cast throws ClassCastException if rootView is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // The first argument and root are the same cast view, so getRoot() and root return one
      // object.
      return new FragmentInvitedBinding((ConstraintLayout) rootView, invitedEmptyView,
          invitedRecyclerView, invitedSearchView, invitedSegmentCtrl, invitedSegmentOther,
          invitedSegmentStaff, progWheel, root);
    }
    // Reports the full resource name of the first id that was not found, wrapped in a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
