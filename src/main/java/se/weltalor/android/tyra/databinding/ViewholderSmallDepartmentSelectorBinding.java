/*
 * Binds the viewholder_small_department_selector layout, a FrameLayout root around a single
 * CheckBox. inflate builds the tree and bind looks the check box up by id beneath the root,
 * returning the binding or throwing a NullPointerException if it is absent.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

/**
 * View binding for viewholder_small_department_selector: one department as a check box.
 */
public final class ViewholderSmallDepartmentSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox department;

  private ViewholderSmallDepartmentSelectorBinding(@NonNull FrameLayout rootView, @NonNull CheckBox department) {
    this.rootView = rootView;
    this.department = department;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderSmallDepartmentSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root stays unattached and its layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderSmallDepartmentSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the call returns the FrameLayout root itself; addView then attaches it, which
    // fails if parent is null.
    View root = inflater.inflate(R.layout.viewholder_small_department_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderSmallDepartmentSelectorBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the missing view.
    int id;
    missingId: {
      // Only descendants of rootView are searched, so the root itself carrying this id would not
      // count and bind would throw.
      id = R.id.department;
      CheckBox department = ViewBindings.findChildViewById(rootView, id);
      if (department == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a FrameLayout.
      return new ViewholderSmallDepartmentSelectorBinding((FrameLayout) rootView, department);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
