/*
 * Binds the views of the events_no_response_user_data_dialog layout, whose root is a
 * MaterialCardView, to typed public fields. Either inflate overload builds the view tree and
 * passes its root to bind. bind looks up twenty-three views by id in a fixed order and calls the
 * private constructor only once all are found, so a returned binding holds no null view. The first
 * absent id stops bind with a NullPointerException naming it, and getRoot returns the card itself.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and its null checks are
 * the only guard behind the NonNull annotations on the fields.
 */
public final class EventsNoResponseUserDataDialogBinding implements ViewBinding {
  /**
   * Kept private and read through getRoot; bind casts the view it receives to MaterialCardView, so
   * the layout root must be of that type.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Each public view field is final and set once in the constructor, so it always refers to the
   * view found by the bind call that created this binding.
   */
  @NonNull
  public final MaterialButton attendingButton;

  @NonNull
  public final ConstraintLayout attendingContainer;

  @NonNull
  public final TextView attendingInformationTv;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final Button contactButton;

  @NonNull
  public final MaterialButton contactInfoButton;

  @NonNull
  public final TextView department;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final ImageView headerLine;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialButton leavingButton;

  @NonNull
  public final ConstraintLayout leavingContainer;

  @NonNull
  public final TextView leavingInformationTv;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView readAtTime;

  @NonNull
  public final TextView readLabel;

  @NonNull
  public final MaterialButton removeButton;

  @NonNull
  public final TextView responseStatusBy;

  @NonNull
  public final ConstraintLayout responseStatusContainer;

  @NonNull
  public final TextView responseStatusDate;

  @NonNull
  public final LinearLayout rolesLinearLayout;

  @NonNull
  public final NestedScrollView rolesScrollView;

  @NonNull
  public final MaterialButton sendReminderButton;

  private EventsNoResponseUserDataDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton attendingButton, @NonNull ConstraintLayout attendingContainer,
      @NonNull TextView attendingInformationTv, @NonNull MaterialButton cancelButton,
      @NonNull Button contactButton, @NonNull MaterialButton contactInfoButton,
      @NonNull TextView department, @NonNull ConstraintLayout headerContainer,
      @NonNull ImageView headerLine, @NonNull ImageView image, @NonNull MaterialButton leavingButton,
      @NonNull ConstraintLayout leavingContainer, @NonNull TextView leavingInformationTv,
      @NonNull TextView name, @NonNull TextView readAtTime, @NonNull TextView readLabel,
      @NonNull MaterialButton removeButton, @NonNull TextView responseStatusBy,
      @NonNull ConstraintLayout responseStatusContainer, @NonNull TextView responseStatusDate,
      @NonNull LinearLayout rolesLinearLayout, @NonNull NestedScrollView rolesScrollView,
      @NonNull MaterialButton sendReminderButton) {
    this.rootView = rootView;
    this.attendingButton = attendingButton;
    this.attendingContainer = attendingContainer;
    this.attendingInformationTv = attendingInformationTv;
    this.cancelButton = cancelButton;
    this.contactButton = contactButton;
    this.contactInfoButton = contactInfoButton;
    this.department = department;
    this.headerContainer = headerContainer;
    this.headerLine = headerLine;
    this.image = image;
    this.leavingButton = leavingButton;
    this.leavingContainer = leavingContainer;
    this.leavingInformationTv = leavingInformationTv;
    this.name = name;
    this.readAtTime = readAtTime;
    this.readLabel = readLabel;
    this.removeButton = removeButton;
    this.responseStatusBy = responseStatusBy;
    this.responseStatusContainer = responseStatusContainer;
    this.responseStatusDate = responseStatusDate;
    this.rolesLinearLayout = rolesLinearLayout;
    this.rolesScrollView = rolesScrollView;
    this.sendReminderButton = sendReminderButton;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to MaterialCardView, which Java allows as
   * a covariant override, so callers get the card without casting.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes are not turned
   * into LayoutParams until the caller adds it to a container.
   */
  @NonNull
  public static EventsNoResponseUserDataDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsNoResponseUserDataDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot as false even when attaching. The parent only supplies LayoutParams for
    // the root, and inflate then returns the inflated root rather than the parent, which is the
    // view bind must receive to find its views.
    View root = inflater.inflate(R.layout.events_no_response_user_data_dialog, parent, false);
    // Attaching requires a non-null parent; passing true with a null parent fails with a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, not only one made by inflate, such as a view
   * inflated elsewhere.
   */
  @NonNull
  public static EventsNoResponseUserDataDialogBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just failed.
    int id;
    // Each failed lookup breaks out of this block, skipping the return and falling to the throw
    // below. The checks run in the order written, so if both image and name are absent, the
    // message names image.
    missingId: {
      id = R.id.attending_button;
      // findChildViewById is generic, so the assignment casts its result: a view found under this
      // id but of another type throws ClassCastException here rather than the NullPointerException
      // below.
      MaterialButton attendingButton = ViewBindings.findChildViewById(rootView, id);
      if (attendingButton == null) {
        break missingId;
      }

      id = R.id.attending_container;
      ConstraintLayout attendingContainer = ViewBindings.findChildViewById(rootView, id);
      if (attendingContainer == null) {
        break missingId;
      }

      id = R.id.attending_information_tv;
      TextView attendingInformationTv = ViewBindings.findChildViewById(rootView, id);
      if (attendingInformationTv == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.contact_button;
      Button contactButton = ViewBindings.findChildViewById(rootView, id);
      if (contactButton == null) {
        break missingId;
      }

      id = R.id.contact_info_button;
      MaterialButton contactInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoButton == null) {
        break missingId;
      }

      id = R.id.department;
      TextView department = ViewBindings.findChildViewById(rootView, id);
      if (department == null) {
        break missingId;
      }

      id = R.id.header_container;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.header_line;
      ImageView headerLine = ViewBindings.findChildViewById(rootView, id);
      if (headerLine == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.leaving_button;
      MaterialButton leavingButton = ViewBindings.findChildViewById(rootView, id);
      if (leavingButton == null) {
        break missingId;
      }

      id = R.id.leaving_container;
      ConstraintLayout leavingContainer = ViewBindings.findChildViewById(rootView, id);
      if (leavingContainer == null) {
        break missingId;
      }

      id = R.id.leaving_information_tv;
      TextView leavingInformationTv = ViewBindings.findChildViewById(rootView, id);
      if (leavingInformationTv == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.read_at_time;
      TextView readAtTime = ViewBindings.findChildViewById(rootView, id);
      if (readAtTime == null) {
        break missingId;
      }

      id = R.id.read_label;
      TextView readLabel = ViewBindings.findChildViewById(rootView, id);
      if (readLabel == null) {
        break missingId;
      }

      id = R.id.remove_button;
      MaterialButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.response_status_by;
      TextView responseStatusBy = ViewBindings.findChildViewById(rootView, id);
      if (responseStatusBy == null) {
        break missingId;
      }

      id = R.id.response_status_container;
      ConstraintLayout responseStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (responseStatusContainer == null) {
        break missingId;
      }

      id = R.id.response_status_date;
      TextView responseStatusDate = ViewBindings.findChildViewById(rootView, id);
      if (responseStatusDate == null) {
        break missingId;
      }

      id = R.id.roles_linear_layout;
      LinearLayout rolesLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rolesLinearLayout == null) {
        break missingId;
      }

      id = R.id.roles_scroll_view;
      NestedScrollView rolesScrollView = ViewBindings.findChildViewById(rootView, id);
      if (rolesScrollView == null) {
        break missingId;
      }

      id = R.id.send_reminder_button;
      MaterialButton sendReminderButton = ViewBindings.findChildViewById(rootView, id);
      if (sendReminderButton == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups succeed. The cast of rootView is checked at
      // this point, so a root that is not a MaterialCardView throws ClassCastException.
      return new EventsNoResponseUserDataDialogBinding((MaterialCardView) rootView, attendingButton,
          attendingContainer, attendingInformationTv, cancelButton, contactButton,
          contactInfoButton, department, headerContainer, headerLine, image, leavingButton,
          leavingContainer, leavingInformationTv, name, readAtTime, readLabel, removeButton,
          responseStatusBy, responseStatusContainer, responseStatusDate, rolesLinearLayout,
          rolesScrollView, sendReminderButton);
    }
    // Turns the numeric id into its resource name for the message. For example, a missing header
    // line reports se.weltalor.android.tyra:id/header_line.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null, so bind never hands back a partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
