/*
 * Gives typed access to the views of the viewholder_group_time_span layout, keeping one child as a
 * nested EventsSelectedDayItemBinding rather than a plain view. Both inflate overloads build the
 * tree and end in bind, which also accepts a tree inflated elsewhere. bind fetches each child by
 * id in a fixed order and throws on the first one it cannot find, so every field of a returned
 * instance is set.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class ViewholderGroupTimeSpanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding built from the date child, so that child's inner views are reached through
   * that object.
   */
  @NonNull
  public final EventsSelectedDayItemBinding date;

  @NonNull
  public final LinearLayoutCompat list;

  @NonNull
  public final CheckBox selectedBox;

  @NonNull
  public final TextView timeNotSetLabel;

  private ViewholderGroupTimeSpanBinding(@NonNull ConstraintLayout rootView,
      @NonNull EventsSelectedDayItemBinding date, @NonNull LinearLayoutCompat list,
      @NonNull CheckBox selectedBox, @NonNull TextView timeNotSetLabel) {
    this.rootView = rootView;
    this.date = date;
    this.list = list;
    this.selectedBox = selectedBox;
    this.timeNotSetLabel = timeNotSetLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderGroupTimeSpanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderGroupTimeSpanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done by hand below, and with
    // attachToParent true a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.viewholder_group_time_span, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderGroupTimeSpanBinding bind(@NonNull View rootView) {
    int id;
    // Every step stores its id before the lookup, so breaking out leaves id naming the view that
    // was null, and only the first missing one in this order is reported.
    missingId: {
      id = R.id.date;
      View date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a real view.
      EventsSelectedDayItemBinding binding_date = EventsSelectedDayItemBinding.bind(date);

      id = R.id.list;
      LinearLayoutCompat list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.selected_box;
      CheckBox selectedBox = ViewBindings.findChildViewById(rootView, id);
      if (selectedBox == null) {
        break missingId;
      }

      id = R.id.time_not_set_label;
      TextView timeNotSetLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeNotSetLabel == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // even after all children were found.
      return new ViewholderGroupTimeSpanBinding((ConstraintLayout) rootView, binding_date, list,
          selectedBox, timeNotSetLabel);
    }
    // For example, "se.weltalor.android.tyra:id/list" when the list view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
