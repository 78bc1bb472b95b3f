/*
 * Binds the dialog_events_already_booked layout, whose root is a ConstraintLayout, to four
 * TextView fields. inflate produces the view tree and forwards its root to bind, which finds each
 * child by ID and builds the binding only if all are present; otherwise it throws naming the first
 * missing ID.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class DialogEventsAlreadyBookedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound as a TextView, so only TextView members are reachable through this field without a cast.
   */
  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final TextView kidName;

  @NonNull
  public final TextView title;

  private DialogEventsAlreadyBookedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView confirmButton, @NonNull TextView dateTime, @NonNull TextView kidName,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.dateTime = dateTime;
    this.kidName = kidName;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEventsAlreadyBookedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEventsAlreadyBookedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; if attachToParent is true, the explicit addView
    // below requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_events_already_booked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEventsAlreadyBookedBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its ID.
    int id;
    // A null lookup jumps past the constructor to the exception, with id left at the failed
    // resource.
    missingId: {
      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.date_time;
      TextView dateTime = ViewBindings.findChildViewById(rootView, id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.kid_name;
      TextView kidName = ViewBindings.findChildViewById(rootView, id);
      if (kidName == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new DialogEventsAlreadyBookedBinding((ConstraintLayout) rootView, confirmButton,
          dateTime, kidName, title);
    }
    // Checks run confirm_button, date_time, kid_name, title, so with date_time and title both
    // absent the message names date_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
