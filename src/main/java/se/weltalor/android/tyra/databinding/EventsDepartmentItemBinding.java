/*
 * Gives typed access to the events_department_item layout: a ConstraintLayout root and a single
 * MaterialButton with the ID department. inflate builds the view from that layout and passes it to
 * bind, which returns an instance only if the button is found and otherwise throws a
 * NullPointerException naming the missing ID.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

public final class EventsDepartmentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton department;

  private EventsDepartmentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton department) {
    this.rootView = rootView;
    this.department = department;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsDepartmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsDepartmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds to parent only on request, so the returned root is
    // always the item's own layout; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.events_department_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsDepartmentItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.department;
      MaterialButton department = ViewBindings.findChildViewById(rootView, id);
      if (department == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new EventsDepartmentItemBinding((ConstraintLayout) rootView, department);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
