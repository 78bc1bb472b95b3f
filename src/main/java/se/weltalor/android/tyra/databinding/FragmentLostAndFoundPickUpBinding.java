/*
 * Binds the views of the fragment_lost_and_found_pick_up layout to typed, final fields. The
 * inflate overloads inflate the layout and pass the root to bind, which checks the required ids in
 * order. bind either returns an object holding every view or throws naming the first one it cannot
 * find.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.ProgressWheel;

import se.weltalor.android.tyra.R;

public final class FragmentLostAndFoundPickUpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout nested inside the root, which is itself a ConstraintLayout, bound from
   * R.id.lnf_header_view.
   */
  @NonNull
  public final ConstraintLayout lnfHeaderView;

  @NonNull
  public final RecyclerView lnfPickUpRecyclerview;

  /**
   * ProgressWheel is the class from the imported custom package.
   */
  @NonNull
  public final ProgressWheel lnfProgWheel;

  @NonNull
  public final TextView lostAndFoundOtherDepartmentLabel;

  /**
   * Private, so only bind, after its null checks, can supply these views.
   */
  private FragmentLostAndFoundPickUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout lnfHeaderView, @NonNull RecyclerView lnfPickUpRecyclerview,
      @NonNull ProgressWheel lnfProgWheel, @NonNull TextView lostAndFoundOtherDepartmentLabel) {
    this.rootView = rootView;
    this.lnfHeaderView = lnfHeaderView;
    this.lnfPickUpRecyclerview = lnfPickUpRecyclerview;
    this.lnfProgWheel = lnfProgWheel;
    this.lostAndFoundOtherDepartmentLabel = lostAndFoundOtherDepartmentLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLostAndFoundPickUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLostAndFoundPickUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root, not parent, comes back; parent still shapes the
    // root's layout parameters when given.
    View root = inflater.inflate(R.layout.fragment_lost_and_found_pick_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after any attach, so a missing view throws with root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentLostAndFoundPickUpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Four lookups run in order and the first null breaks out with id set to that view's resource,
    // skipping the return.
    missingId: {
      id = R.id.lnf_header_view;
      ConstraintLayout lnfHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (lnfHeaderView == null) {
        break missingId;
      }

      id = R.id.lnf_pick_up_recyclerview;
      RecyclerView lnfPickUpRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (lnfPickUpRecyclerview == null) {
        break missingId;
      }

      id = R.id.lnf_prog_wheel;
      ProgressWheel lnfProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (lnfProgWheel == null) {
        break missingId;
      }

      id = R.id.lost_and_found_other_department_label;
      TextView lostAndFoundOtherDepartmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundOtherDepartmentLabel == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new FragmentLostAndFoundPickUpBinding((ConstraintLayout) rootView, lnfHeaderView,
          lnfPickUpRecyclerview, lnfProgWheel, lostAndFoundOtherDepartmentLabel);
    }
    // Resolves the failing id to its package:type/entry name, such as one ending in
    // :id/lnf_prog_wheel, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
