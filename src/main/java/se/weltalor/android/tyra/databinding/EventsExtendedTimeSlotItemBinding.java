/*
 * Binds the events_extended_time_slot_item layout, whose root is a FrameLayout, to typed fields
 * for two text views and a Material chip. inflate builds the tree and defers to bind, which throws
 * if any required child is absent. One field refers to the root itself rather than to a child
 * found by id.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;

import se.weltalor.android.tyra.R;

/**
 * @noinspection ALL
 */
public final class EventsExtendedTimeSlotItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView timeSlotActionTv;

  @NonNull
  public final TextView timeSlotInfo;

  /**
   * Same object as rootView, so getRoot() and this field return one FrameLayout.
   */
  @NonNull
  public final FrameLayout timeSlotItemRelLay;

  @NonNull
  public final Chip timeSlotTag;

  private EventsExtendedTimeSlotItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView timeSlotActionTv, @NonNull TextView timeSlotInfo,
      @NonNull FrameLayout timeSlotItemRelLay, @NonNull Chip timeSlotTag) {
    this.rootView = rootView;
    this.timeSlotActionTv = timeSlotActionTv;
    this.timeSlotInfo = timeSlotInfo;
    this.timeSlotItemRelLay = timeSlotItemRelLay;
    this.timeSlotTag = timeSlotTag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsExtendedTimeSlotItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsExtendedTimeSlotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the item root that bind needs;
    // attaching is done explicitly afterwards, and only with a non-null parent.
    View root = inflater.inflate(R.layout.events_extended_time_slot_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsExtendedTimeSlotItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.time_slot_action_tv;
      TextView timeSlotActionTv = ViewBindings.findChildViewById(rootView, id);
      if (timeSlotActionTv == null) {
        break missingId;
      }

      id = R.id.time_slot_info;
      TextView timeSlotInfo = ViewBindings.findChildViewById(rootView, id);
      if (timeSlotInfo == null) {
        break missingId;
      }

      // The root is taken directly instead of looked up, so there is no id to set and no null
      // check. At this point id still holds R.id.time_slot_info, but that value is never reported
      // from here: the cast either succeeds or throws ClassCastException, and id is overwritten
      // before the next lookup.
      FrameLayout timeSlotItemRelLay = (FrameLayout) rootView;

      id = R.id.time_slot_tag;
      Chip timeSlotTag = ViewBindings.findChildViewById(rootView, id);
      if (timeSlotTag == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as timeSlotItemRelLay.
      return new EventsExtendedTimeSlotItemBinding((FrameLayout) rootView, timeSlotActionTv,
          timeSlotInfo, timeSlotItemRelLay, timeSlotTag);
    }
    // Only the three ids searched above can appear in this message: time_slot_action_tv,
    // time_slot_info and time_slot_tag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
