/*
 * Binds the events_filter_department_item layout, a ConstraintLayout root with a CheckedTextView
 * and an ImageView below it, to typed fields. The inflate overloads build the layout and pass its
 * root to bind. bind finds both children, the checked text view first, and either returns a
 * binding or throws naming the missing id. The root and both views are stored once through the
 * private constructor and cannot be reassigned.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

/**
 * A view binding class for the events_filter_department_item layout file.
 */
public final class EventsFilterDepartmentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckedTextView filterDepartmentItemCheckedTextview;

  @NonNull
  public final ImageView filterDepartmentItemImage;

  /**
   * Private, so the only path in is bind, after both lookups have returned non-null views.
   */
  private EventsFilterDepartmentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckedTextView filterDepartmentItemCheckedTextview,
      @NonNull ImageView filterDepartmentItemImage) {
    this.rootView = rootView;
    this.filterDepartmentItemCheckedTextview = filterDepartmentItemCheckedTextview;
    this.filterDepartmentItemImage = filterDepartmentItemImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsFilterDepartmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsFilterDepartmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters suited to that
    // parent and returns the root itself, which bind requires.
    View root = inflater.inflate(R.layout.events_filter_department_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsFilterDepartmentItemBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // Checked first, so if both children are missing, the exception names this id.
      id = R.id.filter_department_item_checked_textview;
      CheckedTextView filterDepartmentItemCheckedTextview = ViewBindings.findChildViewById(rootView, id);
      if (filterDepartmentItemCheckedTextview == null) {
        break missingId;
      }

      id = R.id.filter_department_item_image;
      ImageView filterDepartmentItemImage = ViewBindings.findChildViewById(rootView, id);
      if (filterDepartmentItemImage == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; it runs only after both lookups succeed, so a
      // wrong root type with missing children still reports the missing id first.
      return new EventsFilterDepartmentItemBinding((ConstraintLayout) rootView,
          filterDepartmentItemCheckedTextview, filterDepartmentItemImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
