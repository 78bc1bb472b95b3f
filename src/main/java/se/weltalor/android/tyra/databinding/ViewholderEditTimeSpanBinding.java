/*
 * Binds an edit time span row, holding its deleteButton and editButton ImageButtons and two text
 * labels under a ConstraintLayout root. inflate creates the views from the layout resource, and
 * bind looks up the four children in order. Any absent child stops binding with an exception that
 * names its resource id.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class ViewholderEditTimeSpanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final TextView timePeriodLabel;

  @NonNull
  public final TextView timeSpanLabel;

  /**
   * Called only from bind once all four views have been found.
   */
  private ViewholderEditTimeSpanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton deleteButton, @NonNull ImageButton editButton,
      @NonNull TextView timePeriodLabel, @NonNull TextView timeSpanLabel) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.timePeriodLabel = timePeriodLabel;
    this.timeSpanLabel = timeSpanLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderEditTimeSpanBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent; the root is neither attached nor given container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderEditTimeSpanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root parent-based layout params while still returning
    // the item root; addView then attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_edit_time_span, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderEditTimeSpanBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // With delete_button and edit_button present but time_period_label missing, id is
    // R.id.time_period_label at the break, and time_span_label is not checked.
    missingId: {
      id = R.id.delete_button;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.time_period_label;
      TextView timePeriodLabel = ViewBindings.findChildViewById(rootView, id);
      if (timePeriodLabel == null) {
        break missingId;
      }

      id = R.id.time_span_label;
      TextView timeSpanLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeSpanLabel == null) {
        break missingId;
      }

      // Only reached after every lookup found a view; the root must be a ConstraintLayout.
      return new ViewholderEditTimeSpanBinding((ConstraintLayout) rootView, deleteButton,
          editButton, timePeriodLabel, timeSpanLabel);
    }
    // id names the first missing view when this runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
