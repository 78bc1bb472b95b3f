/*
 * Binds the events_calendar_day_vertical layout to typed fields. inflate loads it and passes the
 * root to bind, which looks up twelve child views by id in a fixed order and builds the binding
 * only when every one is found. Apart from the root, dayLayout is the only field not found by a
 * lookup, because it is the root itself. The first missing id stops the search and is reported in
 * a NullPointerException, so a returned binding has all fields set.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class EventsCalendarDayVerticalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * These fields are marked nullable, but none is null in any instance. The private constructor is
   * only called from bind, after each lookup has succeeded.
   */
  @Nullable
  public final ImageView dayCircleFull;

  @Nullable
  public final ImageView dayCircleHalf;

  @Nullable
  public final ConstraintLayout dayCircleLayout;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final ConstraintLayout dayLayout;

  @Nullable
  public final TextView dayText;

  @Nullable
  public final ImageView dot1;

  @Nullable
  public final ImageView dot2;

  @Nullable
  public final ImageView dot3;

  @Nullable
  public final ImageView dot4;

  @Nullable
  public final ImageView dot5;

  @Nullable
  public final LinearLayout dotsLayout;

  @Nullable
  public final ImageView isFavoriteIv;

  @Nullable
  public final ImageView isReadIv;

  private EventsCalendarDayVerticalBinding(@NonNull ConstraintLayout rootView,
      @Nullable ImageView dayCircleFull, @Nullable ImageView dayCircleHalf,
      @Nullable ConstraintLayout dayCircleLayout, @NonNull ConstraintLayout dayLayout,
      @Nullable TextView dayText, @Nullable ImageView dot1, @Nullable ImageView dot2,
      @Nullable ImageView dot3, @Nullable ImageView dot4, @Nullable ImageView dot5,
      @Nullable LinearLayout dotsLayout, @Nullable ImageView isFavoriteIv,
      @Nullable ImageView isReadIv) {
    this.rootView = rootView;
    this.dayCircleFull = dayCircleFull;
    this.dayCircleHalf = dayCircleHalf;
    this.dayCircleLayout = dayCircleLayout;
    this.dayLayout = dayLayout;
    this.dayText = dayText;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.dot5 = dot5;
    this.dotsLayout = dotsLayout;
    this.isFavoriteIv = isFavoriteIv;
    this.isReadIv = isReadIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsCalendarDayVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsCalendarDayVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params. The view is added to it
    // afterwards, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.events_calendar_day_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsCalendarDayVerticalBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // When a lookup fails, break leaves this block with id still set to that lookup's resource.
    // For example, with dot_3 absent, the day views, dot_1 and dot_2 have already been found,
    // dot_4 onward are never searched, and the message names dot_3. Only the first missing view is
    // reported.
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
      // ClassCastException here, before day_text or any dot is looked up.
      ConstraintLayout dayLayout = (ConstraintLayout) rootView;

      id = R.id.day_text;
      TextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      // Each of the five dots is required on its own. dots_layout is looked up only after all of
      // them, so a missing dot is reported before a missing container.
      id = R.id.dot_1;
      ImageView dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot_2;
      ImageView dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot_3;
      ImageView dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.dot_4;
      ImageView dot4 = ViewBindings.findChildViewById(rootView, id);
      if (dot4 == null) {
        break missingId;
      }

      id = R.id.dot_5;
      ImageView dot5 = ViewBindings.findChildViewById(rootView, id);
      if (dot5 == null) {
        break missingId;
      }

      id = R.id.dots_layout;
      LinearLayout dotsLayout = ViewBindings.findChildViewById(rootView, id);
      if (dotsLayout == null) {
        break missingId;
      }

      id = R.id.is_favorite_iv;
      ImageView isFavoriteIv = ViewBindings.findChildViewById(rootView, id);
      if (isFavoriteIv == null) {
        break missingId;
      }

      id = R.id.is_read_iv;
      ImageView isReadIv = ViewBindings.findChildViewById(rootView, id);
      if (isReadIv == null) {
        break missingId;
      }

      return new EventsCalendarDayVerticalBinding((ConstraintLayout) rootView, dayCircleFull,
          dayCircleHalf, dayCircleLayout, dayLayout, dayText, dot1, dot2, dot3, dot4, dot5,
          dotsLayout, isFavoriteIv, isReadIv);
    }
    // The message carries the resource name, of the form package:id/dot_3 in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
