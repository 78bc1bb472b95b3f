/*
 * Holds typed references to the eight child views of an inflated card so list code can fill and
 * wire them directly. Both inflate overloads end in bind, which finds each child by id in
 * alphabetical order of id and throws with the resource name of the first one missing. The binding
 * is built only once all of them are found.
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

import se.weltalor.android.tyra.R;

public final class EventsOverviewTodayListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView bookedByLabel;

  @NonNull
  public final TextView bookedByName;

  @NonNull
  public final TextView departmentTv;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final MaterialButton reminderButton;

  @NonNull
  public final MaterialButton showContactInfoTv;

  @NonNull
  public final TextView timeSlotTv;

  /**
   * Called only from bind after every lookup succeeded, so none of the fields can be null.
   */
  private EventsOverviewTodayListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView bookedByLabel, @NonNull TextView bookedByName,
      @NonNull TextView departmentTv, @NonNull TextView messageTv, @NonNull TextView nameTv,
      @NonNull MaterialButton reminderButton, @NonNull MaterialButton showContactInfoTv,
      @NonNull TextView timeSlotTv) {
    this.rootView = rootView;
    this.bookedByLabel = bookedByLabel;
    this.bookedByName = bookedByName;
    this.departmentTv = departmentTv;
    this.messageTv = messageTv;
    this.nameTv = nameTv;
    this.reminderButton = reminderButton;
    this.showContactInfoTv = showContactInfoTv;
    this.timeSlotTv = timeSlotTv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsOverviewTodayListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsOverviewTodayListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent supplying only layout parameters; attaching
    // happens in the next step so bind gets the card itself, not the parent.
    View root = inflater.inflate(R.layout.events_overview_today_list_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise addView is called on
      // null and throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsOverviewTodayListItemBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up so that after a break it names the first missing
    // view: if booked_by_label and booked_by_name are found but department_tv is not, the
    // exception reports department_tv and the remaining five lookups are skipped.
    int id;
    missingId: {
      id = R.id.booked_by_label;
      TextView bookedByLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookedByLabel == null) {
        break missingId;
      }

      id = R.id.booked_by_name;
      TextView bookedByName = ViewBindings.findChildViewById(rootView, id);
      if (bookedByName == null) {
        break missingId;
      }

      id = R.id.department_tv;
      TextView departmentTv = ViewBindings.findChildViewById(rootView, id);
      if (departmentTv == null) {
        break missingId;
      }

      id = R.id.message_tv;
      TextView messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.reminder_button;
      MaterialButton reminderButton = ViewBindings.findChildViewById(rootView, id);
      if (reminderButton == null) {
        break missingId;
      }

      id = R.id.show_contact_info_tv;
      MaterialButton showContactInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (showContactInfoTv == null) {
        break missingId;
      }

      id = R.id.time_slot_tv;
      TextView timeSlotTv = ViewBindings.findChildViewById(rootView, id);
      if (timeSlotTv == null) {
        break missingId;
      }

      return new EventsOverviewTodayListItemBinding((MaterialCardView) rootView, bookedByLabel,
          bookedByName, departmentTv, messageTv, nameTv, reminderButton, showContactInfoTv,
          timeSlotTv);
    }
    // Converts the int id into its package:id/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
