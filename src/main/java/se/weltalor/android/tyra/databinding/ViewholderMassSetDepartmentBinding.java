/*
 * Binds the ImageView and TextView of the viewholder_mass_set_department layout under its
 * ConstraintLayout root to typed fields. Callers get an instance from inflate, which builds the
 * tree and passes it to bind, or by calling bind on an existing tree. bind requires both children
 * and throws NullPointerException otherwise.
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

public final class ViewholderMassSetDepartmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView departmentImage;

  @NonNull
  public final TextView departmentName;

  private ViewholderMassSetDepartmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView departmentImage, @NonNull TextView departmentName) {
    this.rootView = rootView;
    this.departmentImage = departmentImage;
    this.departmentName = departmentName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderMassSetDepartmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout parameters from one and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderMassSetDepartmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; the addView below requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.viewholder_mass_set_department, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderMassSetDepartmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.departmentImage;
      ImageView departmentImage = ViewBindings.findChildViewById(rootView, id);
      if (departmentImage == null) {
        break missingId;
      }

      id = R.id.departmentName;
      TextView departmentName = ViewBindings.findChildViewById(rootView, id);
      if (departmentName == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ViewholderMassSetDepartmentBinding((ConstraintLayout) rootView, departmentImage,
          departmentName);
    }
    // If departmentImage is missing, departmentName is never looked up, so the message names only
    // departmentImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
