/*
 * Wraps one department row layout, giving callers its picture and its checkable name as typed
 * fields. Instances come only from bind, called directly on a row view or through inflate, which
 * inflates the layout first. bind requires both children and throws on the first one it cannot
 * find.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

/**
 * View binding for select_department_viewholder: a department row with picture and a checked name.
 */
public final class SelectDepartmentViewholderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A CheckedTextView, so it carries its own checked state; this binding does not set or read it.
   */
  @NonNull
  public final CheckedTextView selectDepartmentsViewholderCheckedtext;

  @NonNull
  public final ImageView selectDepartmentsViewholderImage;

  /**
   * Private; bind passes both views only after checking them for null.
   */
  private SelectDepartmentViewholderBinding(@NonNull LinearLayout rootView, @NonNull CheckedTextView selectDepartmentsViewholderCheckedtext, @NonNull ImageView selectDepartmentsViewholderImage) {
    this.rootView = rootView;
    this.selectDepartmentsViewholderCheckedtext = selectDepartmentsViewholderCheckedtext;
    this.selectDepartmentsViewholderImage = selectDepartmentsViewholderImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectDepartmentViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached row; a list adapter would normally use the overload with a parent so
    // layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectDepartmentViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent for layout params but never attaches through the inflater; addView below
    // does that and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.select_department_viewholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectDepartmentViewholderBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the missing view.
    int id;
    // The checked text is looked up before the image; if both are missing, the exception names
    // only select_departments_viewholder_checkedtext.
    missingId: {
      id = R.id.select_departments_viewholder_checkedtext;
      CheckedTextView selectDepartmentsViewholderCheckedtext = ViewBindings.findChildViewById(rootView, id);
      if (selectDepartmentsViewholderCheckedtext == null) {
        break missingId;
      }

      id = R.id.select_departments_viewholder_image;
      ImageView selectDepartmentsViewholderImage = ViewBindings.findChildViewById(rootView, id);
      if (selectDepartmentsViewholderImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the row's root is not a LinearLayout.
      return new SelectDepartmentViewholderBinding((LinearLayout) rootView, selectDepartmentsViewholderCheckedtext, selectDepartmentsViewholderImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
