/*
 * Binds the events_calendar_day_simple layout to typed fields. inflate loads the layout and defers
 * to bind, which looks up four required views by id beneath the root and builds the binding only
 * when all of them are found. The first missing view ends the lookups and raises a
 * NullPointerException naming that id, so callers get either a complete binding or an exception.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class EventsCalendarDaySimpleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dayCircleFull;

  @NonNull
  public final ImageView dayCircleHalf;

  @NonNull
  public final ConstraintLayout dayCircleLayout;

  /**
   * Same object as rootView; the root is exposed under this name as well.
   */
  @NonNull
  public final ConstraintLayout dayLayout;

  @NonNull
  public final TextView dayText;

  private EventsCalendarDaySimpleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dayCircleFull, @NonNull ImageView dayCircleHalf,
      @NonNull ConstraintLayout dayCircleLayout, @NonNull ConstraintLayout dayLayout,
      @NonNull TextView dayText) {
    this.rootView = rootView;
    this.dayCircleFull = dayCircleFull;
    this.dayCircleHalf = dayCircleHalf;
    this.dayCircleLayout = dayCircleLayout;
    this.dayLayout = dayLayout;
    this.dayText = dayText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsCalendarDaySimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsCalendarDaySimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. Attaching happens separately, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.events_calendar_day_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsCalendarDaySimpleBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break leaves this block, skips the constructor and lands on the error path with id still
    // holding the failed lookup. For example, if day_circle_half is absent, id stays
    // R.id.day_circle_half, day_circle_layout and day_text are never looked up, and the message
    // names day_circle_half.
    missingId: {
      id = R.id.day_circle_full;
      ImageView dayCircleFull = ViewBindings.findChildViewById(rootView, id);
      if (dayCircleFull == null) {
        break missingId;
      }

      id = R.id.day_circle_half;
      ImageView dayCircleHalf = ViewBindings.findChildViewById(rootView, id);
      if (dayCircleHalf == null) {
        break missingId;
      }

      id = R.id.day_circle_layout;
      ConstraintLayout dayCircleLayout = ViewBindings.findChildViewById(rootView, id);
      if (dayCircleLayout == null) {
        break missingId;
      }

      // The cast happens mid-sequence, so a root that is not a ConstraintLayout throws
      // ClassCastException before day_text is looked up.
      ConstraintLayout dayLayout = (ConstraintLayout) rootView;

      id = R.id.day_text;
      TextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      return new EventsCalendarDaySimpleBinding((ConstraintLayout) rootView, dayCircleFull,
          dayCircleHalf, dayCircleLayout, dayLayout, dayText);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
