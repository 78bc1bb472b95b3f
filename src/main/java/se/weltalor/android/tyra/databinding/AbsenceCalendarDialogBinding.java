/*
 * Binds the absence calendar dialog layout, a card with a calendar view, two text labels and a
 * positive button, to typed final fields. inflate creates the view tree and passes it to bind,
 * which looks up the four children by id in order. It throws a NullPointerException naming the
 * first one that is absent.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import se.weltalor.android.tyra.R;

public final class AbsenceCalendarDialogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCalendarView absenceCalendarView;

  @NonNull
  public final TextView absenceDaysTv;

  @NonNull
  public final TextView absenceResentRangeTv;

  @NonNull
  public final MaterialButton positiveButton;

  private AbsenceCalendarDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCalendarView absenceCalendarView, @NonNull TextView absenceDaysTv,
      @NonNull TextView absenceResentRangeTv, @NonNull MaterialButton positiveButton) {
    this.rootView = rootView;
    this.absenceCalendarView = absenceCalendarView;
    this.absenceDaysTv = absenceDaysTv;
    // Field name kept as generated from the layout id absence_resent_range_tv.
    this.absenceResentRangeTv = absenceResentRangeTv;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AbsenceCalendarDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because the root is added to it after
   * inflation rather than by the inflater.
   */
  @NonNull
  public static AbsenceCalendarDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.absence_calendar_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbsenceCalendarDialogBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to that child's id, so the throw
    // below names it.
    missingId: {
      id = R.id.absence_calendar_view;
      MaterialCalendarView absenceCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (absenceCalendarView == null) {
        break missingId;
      }

      id = R.id.absence_days_tv;
      TextView absenceDaysTv = ViewBindings.findChildViewById(rootView, id);
      if (absenceDaysTv == null) {
        break missingId;
      }

      id = R.id.absence_resent_range_tv;
      TextView absenceResentRangeTv = ViewBindings.findChildViewById(rootView, id);
      if (absenceResentRangeTv == null) {
        break missingId;
      }

      id = R.id.positive_button;
      MaterialButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView, so a layout with another root type throws
      // ClassCastException here.
      return new AbsenceCalendarDialogBinding((MaterialCardView) rootView, absenceCalendarView,
          absenceDaysTv, absenceResentRangeTv, positiveButton);
    }
    // Resolves the failing numeric id to its resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
