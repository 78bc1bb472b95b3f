/*
 * Binds the fragment_select_departmens layout to five typed fields under a ConstraintLayout root.
 * inflate builds the tree, optionally attaches it to a parent, and passes the root to bind. bind
 * finds each view by id in a fixed order and builds the binding only when all five are found.
 * Otherwise it throws a NullPointerException naming the first id it missed.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class FragmentSelectDepartmensBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A CheckedTextView, so it carries a checked state of its own, unlike a plain TextView.
   */
  @NonNull
  public final CheckedTextView allDepartmentCheckBox;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final ProgressBar selectDepartmentsProgressBar;

  @NonNull
  public final RecyclerView selectDepartmentsRecyclerview;

  /**
   * Private, so an instance exists only after bind has found all five views; each field is
   * assigned once here.
   */
  private FragmentSelectDepartmensBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckedTextView allDepartmentCheckBox, @NonNull ImageView imageView4,
      @NonNull MaterialCardView materialCardView,
      @NonNull ProgressBar selectDepartmentsProgressBar,
      @NonNull RecyclerView selectDepartmentsRecyclerview) {
    this.rootView = rootView;
    this.allDepartmentCheckBox = allDepartmentCheckBox;
    this.imageView4 = imageView4;
    this.materialCardView = materialCardView;
    this.selectDepartmentsProgressBar = selectDepartmentsProgressBar;
    this.selectDepartmentsRecyclerview = selectDepartmentsRecyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectDepartmensBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no container layout params; callers that
    // need them should use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectDepartmensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the root, while a non-null parent still supplies its
    // layout params; addView below attaches it, so bind receives this layout's root and not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_select_departmens, parent, false);
    // attachToParent true requires a non-null parent, since parent.addView runs without a null
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectDepartmensBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out and is reported.
    int id;
    // The order of lookups decides what is reported: if both materialCardView and
    // select_departments_recyclerview are missing, materialCardView is reached first and is the id
    // in the message.
    missingId: {
      id = R.id.allDepartmentCheckBox;
      CheckedTextView allDepartmentCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (allDepartmentCheckBox == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      // The id is select_departments_progressBar while the field is selectDepartmentsProgressBar,
      // so searching the layout for the field name will not find this view.
      id = R.id.select_departments_progressBar;
      ProgressBar selectDepartmentsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (selectDepartmentsProgressBar == null) {
        break missingId;
      }

      id = R.id.select_departments_recyclerview;
      RecyclerView selectDepartmentsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (selectDepartmentsRecyclerview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, so bind only
      // accepts the root of this layout.
      return new FragmentSelectDepartmensBinding((ConstraintLayout) rootView,
          allDepartmentCheckBox, imageView4, materialCardView, selectDepartmentsProgressBar,
          selectDepartmentsRecyclerview);
    }
    // getResourceName turns the numeric id into its full resource name; if no such resource
    // exists, Resources.NotFoundException is thrown instead of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
