/*
 * Wraps the events_calendar_day_legend_text_red layout, whose root is a single TextView. inflate
 * loads the layout and bind checks and casts the root, so getRoot and legendText1 return the same
 * object.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.weltalor.android.tyra.R;

public final class EventsCalendarDayLegendTextRedBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView legendText1;

  private EventsCalendarDayLegendTextRedBinding(@NonNull TextView rootView,
      @NonNull TextView legendText1) {
    this.rootView = rootView;
    this.legendText1 = legendText1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsCalendarDayLegendTextRedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsCalendarDayLegendTextRedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params for the root. The view is attached separately below,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.events_calendar_day_legend_text_red, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsCalendarDayLegendTextRedBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the root is the text view. A root of any other type throws
    // ClassCastException here.
    TextView legendText1 = (TextView) rootView;

    return new EventsCalendarDayLegendTextRedBinding((TextView) rootView, legendText1);
  }
}
