/*
 * Binds the views of the ss12k_child_info_fragment layout to typed final fields, so callers read
 * them without repeated lookups. Callers either inflate the layout through one of the inflate
 * methods, both of which end in bind, or pass an already inflated root straight to bind. bind
 * resolves every required child by ID in a fixed order. It builds the object only when all of them
 * are present, and otherwise throws, naming the first ID it could not find. Each field is set once
 * in the private constructor and never changes afterwards.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class Ss12kChildInfoFragmentBinding implements ViewBinding {
  /**
   * Holds the root passed to bind, with its narrowed ConstraintLayout type, so getRoot can hand it
   * back without the caller casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View borderBottom1;

  @NonNull
  public final View borderBottom3;

  @NonNull
  public final TextView childDepartment;

  @NonNull
  public final TextView childEndDate;

  @NonNull
  public final TextView childStartDate;

  @NonNull
  public final ImageView dateDot;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final ConstraintLayout departmentContainer;

  @NonNull
  public final ImageView departmentDot;

  @NonNull
  public final TextView departmentLabel;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final ConstraintLayout startEndDateContainer;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   * Each argument maps one to one onto the field of the same name.
   */
  private Ss12kChildInfoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View borderBottom1, @NonNull View borderBottom3, @NonNull TextView childDepartment,
      @NonNull TextView childEndDate, @NonNull TextView childStartDate,
      @NonNull ImageView dateDot, @NonNull TextView dateLabel,
      @NonNull ConstraintLayout departmentContainer, @NonNull ImageView departmentDot,
      @NonNull TextView departmentLabel, @NonNull TextView endDate, @NonNull TextView startDate,
      @NonNull ConstraintLayout startEndDateContainer) {
    this.rootView = rootView;
    this.borderBottom1 = borderBottom1;
    this.borderBottom3 = borderBottom3;
    this.childDepartment = childDepartment;
    this.childEndDate = childEndDate;
    this.childStartDate = childStartDate;
    this.dateDot = dateDot;
    this.dateLabel = dateLabel;
    this.departmentContainer = departmentContainer;
    this.departmentDot = departmentDot;
    this.departmentLabel = departmentLabel;
    this.endDate = endDate;
    this.startDate = startDate;
    this.startEndDateContainer = startEndDateContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ss12kChildInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater builds no LayoutParams from the root's layout_ attributes.
    // The root gets its params from whatever container it is later added to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ss12kChildInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root. attachToRoot
    // stays false and attaching is done below, so the returned view is the layout root itself, not
    // the parent, and that root is what bind receives.
    View root = inflater.inflate(R.layout.ss12k_child_info_fragment, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ss12kChildInfoFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with id holding that view's ID.
    int id;
    missingId: {
      // findChildViewById searches below rootView, not rootView itself. Its result type is
      // inferred from the variable, so a view that has this ID but is of another class fails with
      // ClassCastException here, not with the missing-view message.
      id = R.id.border_bottom1;
      View borderBottom1 = ViewBindings.findChildViewById(rootView, id);
      if (borderBottom1 == null) {
        break missingId;
      }

      id = R.id.border_bottom3;
      View borderBottom3 = ViewBindings.findChildViewById(rootView, id);
      if (borderBottom3 == null) {
        break missingId;
      }

      id = R.id.child_department;
      TextView childDepartment = ViewBindings.findChildViewById(rootView, id);
      if (childDepartment == null) {
        break missingId;
      }

      id = R.id.child_end_date;
      TextView childEndDate = ViewBindings.findChildViewById(rootView, id);
      if (childEndDate == null) {
        break missingId;
      }

      id = R.id.child_start_date;
      TextView childStartDate = ViewBindings.findChildViewById(rootView, id);
      if (childStartDate == null) {
        break missingId;
      }

      // Example: if border_bottom1 through child_start_date are found but date_dot is not, the
      // block is left here with id set to date_dot. The remaining seven lookups are skipped, and
      // only that one ID is reported.
      id = R.id.date_dot;
      ImageView dateDot = ViewBindings.findChildViewById(rootView, id);
      if (dateDot == null) {
        break missingId;
      }

      id = R.id.date_label;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.department_container;
      ConstraintLayout departmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (departmentContainer == null) {
        break missingId;
      }

      id = R.id.department_dot;
      ImageView departmentDot = ViewBindings.findChildViewById(rootView, id);
      if (departmentDot == null) {
        break missingId;
      }

      id = R.id.department_label;
      TextView departmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (departmentLabel == null) {
        break missingId;
      }

      id = R.id.end_date;
      TextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.start_date;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.start_end_date_container;
      ConstraintLayout startEndDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (startEndDateContainer == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout. Any other root type fails with
      // ClassCastException even when every child was found.
      return new Ss12kChildInfoFragmentBinding((ConstraintLayout) rootView, borderBottom1,
          borderBottom3, childDepartment, childEndDate, childStartDate, dateDot, dateLabel,
          departmentContainer, departmentDot, departmentLabel, endDate, startDate,
          startEndDateContainer);
    }
    // getResourceName gives the full package:type/entry name of the ID, so the message identifies
    // the missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
