/*
 * Gives typed references to the views of one calendar day cell layout, whose root is a
 * ConstraintLayout. inflate loads R.layout.events_calendar_day_advanced and passes it to bind.
 * bind looks up 12 descendants by id and takes one more, dayLayout, as the root itself. It throws
 * NullPointerException naming the first id it cannot find. The result holds the same root object
 * in two fields, rootView and dayLayout.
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

/** A binding for events_calendar_day_advanced.xml **/
public final class EventsCalendarDayAdvancedBinding implements ViewBinding {
  /**
   * Same object as dayLayout; both are set from the one cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dayCircleFull;

  @NonNull
  public final ImageView dayCircleHalf;

  @NonNull
  public final ConstraintLayout dayCircleLayout;

  /**
   * Not found by id: bind assigns the root view itself here, so this field can never be missing.
   */
  @NonNull
  public final ConstraintLayout dayLayout;

  @NonNull
  public final TextView dayText;

  /**
   * The five dots are separate fields rather than an array; bind looks up and checks each one on
   * its own, in order dot_1 to dot_5.
   */
  @NonNull
  public final ImageView dot1;

  @NonNull
  public final ImageView dot2;

  @NonNull
  public final ImageView dot3;

  @NonNull
  public final ImageView dot4;

  @NonNull
  public final ImageView dot5;

  @NonNull
  public final LinearLayout dotsLayout;

  @NonNull
  public final ImageView isFavoriteIv;

  @NonNull
  public final ImageView isReadIv;

  private EventsCalendarDayAdvancedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dayCircleFull, @NonNull ImageView dayCircleHalf,
      @NonNull ConstraintLayout dayCircleLayout, @NonNull ConstraintLayout dayLayout,
      @NonNull TextView dayText, @NonNull ImageView dot1, @NonNull ImageView dot2,
      @NonNull ImageView dot3, @NonNull ImageView dot4, @NonNull ImageView dot5,
      @NonNull LinearLayout dotsLayout, @NonNull ImageView isFavoriteIv,
      @NonNull ImageView isReadIv) {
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
  public static EventsCalendarDayAdvancedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsCalendarDayAdvancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the cell's own root comes back; adding it to parent happens
    // below, and only when requested.
    View root = inflater.inflate(R.layout.events_calendar_day_advanced, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds the binding or throws on the first missing view. If dot_3 is absent, id holds
   * R.id.dot_3 when the block is left, so the message names dot_3 and no later ids are checked.
   */
  @NonNull
  public static EventsCalendarDayAdvancedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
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

      // Takes the root itself instead of a lookup, so id is left unchanged. A root that is not a
      // ConstraintLayout throws ClassCastException here, after the first three lookups have
      // already passed.
      ConstraintLayout dayLayout = (ConstraintLayout) rootView;

      id = R.id.day_text;
      TextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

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

      // The same root object is passed twice, as rootView and as dayLayout.
      return new EventsCalendarDayAdvancedBinding((ConstraintLayout) rootView, dayCircleFull,
          dayCircleHalf, dayCircleLayout, dayLayout, dayText, dot1, dot2, dot3, dot4, dot5,
          dotsLayout, isFavoriteIv, isReadIv);
    }
    // Reached only through a break; the numeric id becomes its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
