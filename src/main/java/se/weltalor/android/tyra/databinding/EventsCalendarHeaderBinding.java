/*
 * Binds the events_calendar_header layout, whose only exposed child is the legend container,
 * wrapped as its own binding. bind finds that child by id, hands it to
 * EventsCalendarLegendContainerBinding.bind and keeps the resulting nested binding. The header and
 * the legend binding therefore refer to the same view objects.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class EventsCalendarHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EventsCalendarLegendContainerBinding legendLayout;

  private EventsCalendarHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull EventsCalendarLegendContainerBinding legendLayout) {
    this.rootView = rootView;
    this.legendLayout = legendLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsCalendarHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsCalendarHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since the view is added to it after
    // inflation.
    View root = inflater.inflate(R.layout.events_calendar_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsCalendarHeaderBinding bind(@NonNull View rootView) {
    // The lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.legendLayout;
      // The child is looked up as a plain View because the nested bind does its own cast to
      // LinearLayout. That cast throws ClassCastException if the child is of another type.
      View legendLayout = ViewBindings.findChildViewById(rootView, id);
      if (legendLayout == null) {
        break missingId;
      }
      EventsCalendarLegendContainerBinding binding_legendLayout = EventsCalendarLegendContainerBinding.bind(legendLayout);

      // The root is cast to FrameLayout only after the nested binding has succeeded.
      return new EventsCalendarHeaderBinding((FrameLayout) rootView, binding_legendLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
