/*
 * Holds typed references to the views of the fragment_multi_user_edit layout: a progress wheel, a
 * wrapped header, an info text and a recycler view, all under a ConstraintLayout root. Both
 * inflate overloads end in bind. bind looks each view up by id in a fixed order and builds the
 * instance through the private constructor, so every public field is set once and is non-null. A
 * missing view stops binding with a NullPointerException that names its resource id.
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

@SuppressWarnings("all")
public final class FragmentMultiUserEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressWheel multiEditUserProgWheel;

  /**
   * This is not a raw view: the found header view is wrapped in its own binding, and its child
   * views are reached through that object.
   */
  @NonNull
  public final EventsListViewHeaderBinding multiEditUserStaffHeaderView;

  @NonNull
  public final TextView multiEditUserStaffInfoText;

  @NonNull
  public final RecyclerView multiEditUserStaffRecyclerView;

  /**
   * The constructor is private, so instances come only from bind, which passes in views it has
   * already checked.
   */
  private FragmentMultiUserEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressWheel multiEditUserProgWheel,
      @NonNull EventsListViewHeaderBinding multiEditUserStaffHeaderView,
      @NonNull TextView multiEditUserStaffInfoText,
      @NonNull RecyclerView multiEditUserStaffRecyclerView) {
    this.rootView = rootView;
    this.multiEditUserProgWheel = multiEditUserProgWheel;
    this.multiEditUserStaffHeaderView = multiEditUserStaffHeaderView;
    this.multiEditUserStaffInfoText = multiEditUserStaffInfoText;
    this.multiEditUserStaffRecyclerView = multiEditUserStaffRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false), so the new root has no parent and gets no layout
   * params from one.
   */
  @NonNull
  public static FragmentMultiUserEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach false, so the parent only supplies layout params;
   * the root is added with addView only when asked. For that reason attachToParent true needs a
   * non-null parent.
   */
  @NonNull
  public static FragmentMultiUserEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_multi_user_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiUserEditBinding bind(@NonNull View rootView) {
    // id is set before each lookup and keeps its value on break, so after the labeled block it
    // names the first view that was not found.
    int id;
    missingId: {
      id = R.id.multi_edit_user_prog_wheel;
      ProgressWheel multiEditUserProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (multiEditUserProgWheel == null) {
        break missingId;
      }

      id = R.id.multi_edit_user_staff_header_view;
      View multiEditUserStaffHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (multiEditUserStaffHeaderView == null) {
        break missingId;
      }
      // The header is bound here, before the later lookups, so any failure inside
      // EventsListViewHeaderBinding.bind surfaces ahead of the checks on the info text and the
      // recycler view.
      EventsListViewHeaderBinding binding_multiEditUserStaffHeaderView = EventsListViewHeaderBinding.bind(multiEditUserStaffHeaderView);

      id = R.id.multi_edit_user_staff_info_text;
      TextView multiEditUserStaffInfoText = ViewBindings.findChildViewById(rootView, id);
      if (multiEditUserStaffInfoText == null) {
        break missingId;
      }

      id = R.id.multi_edit_user_staff_recycler_view;
      RecyclerView multiEditUserStaffRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (multiEditUserStaffRecyclerView == null) {
        break missingId;
      }

      // rootView is cast rather than looked up, because findChildViewById only searches beneath
      // it. A root that is not a ConstraintLayout throws ClassCastException here.
      return new FragmentMultiUserEditBinding((ConstraintLayout) rootView, multiEditUserProgWheel,
          binding_multiEditUserStaffHeaderView, multiEditUserStaffInfoText,
          multiEditUserStaffRecyclerView);
    }
    // Reached only by break. Example: if multi_edit_user_staff_info_text is absent, the first two
    // lookups pass and id still holds that constant, so the message ends with its full name in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
