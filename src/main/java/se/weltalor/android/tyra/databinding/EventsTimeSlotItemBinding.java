/*
 * Binds the time-slot item layout, whose ConstraintLayout root holds a single Chip. inflate builds
 * the tree from R.layout.events_time_slot_item, and bind exposes the root plus the chip as
 * non-null fields.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;

import se.weltalor.android.tyra.R;

public final class EventsTimeSlotItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout timeSlotItemRelLay;

  /**
   * Chip found under R.id.time_slot_tag inside the item.
   */
  @NonNull
  public final Chip timeSlotTag;

  private EventsTimeSlotItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout timeSlotItemRelLay, @NonNull Chip timeSlotTag) {
    this.rootView = rootView;
    this.timeSlotItemRelLay = timeSlotItemRelLay;
    this.timeSlotTag = timeSlotTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsTimeSlotItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsTimeSlotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.events_time_slot_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsTimeSlotItemBinding bind(@NonNull View rootView) {
    // The root itself is exposed as timeSlotItemRelLay, so that field and getRoot return the same
    // object. Casting it needs no lookup, and a non-ConstraintLayout root fails here with
    // ClassCastException.
    ConstraintLayout timeSlotItemRelLay = (ConstraintLayout) rootView;

    // With only one child to check, a direct null test replaces the labeled-block pattern and
    // names the id without a shared variable.
    Chip timeSlotTag = ViewBindings.findChildViewById(rootView, R.id.time_slot_tag);
    if (timeSlotTag == null) {
      // The resource name gives the "package:id/time_slot_tag" form in the exception message.
      String missingId =
          rootView.getResources().getResourceName(R.id.time_slot_tag);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView is passed twice through separate casts, once as the root and once as
    // timeSlotItemRelLay.
    return new EventsTimeSlotItemBinding((ConstraintLayout) rootView, timeSlotItemRelLay,
        timeSlotTag);
  }
}
