package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * The ViewBinding implementation for (@layout/viewholder_event_booking_staff_time_item);
 * contains references to the UI components defined by the XML file.
 */
public final class ViewholderEventBookingStaffTimeItemBinding implements ViewBinding {
  /**
   * bind casts the root to MaterialCardView, so the layout's top element must stay a card.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A programmatically linked reference to the 'book_button' ID of the root layout.
   */
  @NonNull
  public final MaterialButton bookButton;

  /**
   * A programmatically linked reference to the 'date_label' ID of the root layout.
   */
  @NonNull
  public final TextView dateLabel;

  /**
   * A programmatically linked reference to the 'day_in_week_label' ID of the root layout.
   */
  @NonNull
  public final TextView dayInWeekLabel;

  /**
   * A programmatically linked reference to the 'month_label' ID of the root layout.
   */
  @NonNull
  public final TextView monthLabel;

  /**
   * A programmatically linked reference to the 'start_barrier' ID of the root layout.
   */
  @NonNull
  public final Barrier startBarrier;

  /**
   * A programmatically linked reference to the 'time_span' ID of the root layout.
   */
  @NonNull
  public final TextView timeSpan;

  /**
   * Reachable only from bind after all six lookups succeeded, so no field is ever null.
   */
  private ViewholderEventBookingStaffTimeItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton bookButton, @NonNull TextView dateLabel,
      @NonNull TextView dayInWeekLabel, @NonNull TextView monthLabel, @NonNull Barrier startBarrier,
      @NonNull TextView timeSpan) {
    this.rootView = rootView;
    this.bookButton = bookButton;
    this.dateLabel = dateLabel;
    this.dayInWeekLabel = dayInWeekLabel;
    this.monthLabel = monthLabel;
    this.startBarrier = startBarrier;
    this.timeSpan = timeSpan;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderEventBookingStaffTimeItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderEventBookingStaffTimeItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when attachToParent is true. The parent only supplies matching
    // layout params.
    View root = inflater.inflate(R.layout.viewholder_event_booking_staff_time_item, parent, false);
    // parent must be non-null here. Attaching by hand keeps root the layout's own top view for the
    // cast in bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order. The first missing ID ends the search and is the one reported.
   */
  @NonNull
  public static ViewholderEventBookingStaffTimeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.book_button;
      MaterialButton bookButton = ViewBindings.findChildViewById(rootView, id);
      if (bookButton == null) {
        break missingId;
      }

      id = R.id.date_label;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.day_in_week_label;
      TextView dayInWeekLabel = ViewBindings.findChildViewById(rootView, id);
      if (dayInWeekLabel == null) {
        break missingId;
      }

      id = R.id.month_label;
      TextView monthLabel = ViewBindings.findChildViewById(rootView, id);
      if (monthLabel == null) {
        break missingId;
      }

      // The barrier is a ConstraintLayout helper and must exist under this ID just like the
      // visible views.
      id = R.id.start_barrier;
      Barrier startBarrier = ViewBindings.findChildViewById(rootView, id);
      if (startBarrier == null) {
        break missingId;
      }

      id = R.id.time_span;
      TextView timeSpan = ViewBindings.findChildViewById(rootView, id);
      if (timeSpan == null) {
        break missingId;
      }

      return new ViewholderEventBookingStaffTimeItemBinding((MaterialCardView) rootView, bookButton,
          dateLabel, dayInWeekLabel, monthLabel, startBarrier, timeSpan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as a NullPointerException naming the resource, e.g.
    // package:id/time_span.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
