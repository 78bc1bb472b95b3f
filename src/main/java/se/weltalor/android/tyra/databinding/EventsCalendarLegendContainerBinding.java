/*
 * Wraps the events_calendar_legend_container layout, whose root is a LinearLayout with no child
 * views exposed, so the binding holds only that root. EventsCalendarHeaderBinding calls bind to
 * wrap the legend container found in its own layout.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.weltalor.android.tyra.R;

public final class EventsCalendarLegendContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EventsCalendarLegendContainerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsCalendarLegendContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsCalendarLegendContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.events_calendar_legend_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsCalendarLegendContainerBinding bind(@NonNull View rootView) {
    // The non-null annotation is not enforced at run time. This check turns a null into a
    // NullPointerException naming rootView before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with ClassCastException.
    return new EventsCalendarLegendContainerBinding((LinearLayout) rootView);
  }
}
