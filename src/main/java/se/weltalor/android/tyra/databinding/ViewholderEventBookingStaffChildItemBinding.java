package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * The ViewBinding implementation for (@layout/viewholder_event_booking_staff_child_item);
 * contains references to the UI components defined by the XML file.
 */
public final class ViewholderEventBookingStaffChildItemBinding implements ViewBinding {
  /**
   * The card inflated from the layout. bind casts the passed view to this type, so a root that is
   * not a MaterialCardView fails there with a ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A programmatically linked reference to the 'book_button' ID of the root layout.
   */
  @NonNull
  public final MaterialButton bookButton;

  /**
   * A programmatically linked reference to the 'booked_barrier' ID of the root layout.
   */
  @NonNull
  public final Barrier bookedBarrier;

  /**
   * A programmatically linked reference to the 'booked_date' ID of the root layout.
   */
  @NonNull
  public final TextView bookedDate;

  /**
   * A programmatically linked reference to the 'booked_time_span' ID of the root layout.
   */
  @NonNull
  public final TextView bookedTimeSpan;

  /**
   * A programmatically linked reference to the 'booking_status' ID of the root layout.
   */
  @NonNull
  public final TextView bookingStatus;

  /**
   * A programmatically linked reference to the 'department' ID of the root layout.
   */
  @NonNull
  public final TextView department;

  /**
   * A programmatically linked reference to the 'image' ID of the root layout.
   */
  @NonNull
  public final ImageView image;

  /**
   * A programmatically linked reference to the 'message' ID of the root layout.
   */
  @NonNull
  public final TextView message;

  /**
   * A programmatically linked reference to the 'message_by_at' ID of the root layout.
   */
  @NonNull
  public final TextView messageByAt;

  /**
   * A programmatically linked reference to the 'message_icon' ID of the root layout.
   */
  @NonNull
  public final ImageView messageIcon;

  /**
   * A programmatically linked reference to the 'message_status_at' ID of the root layout.
   */
  @NonNull
  public final TextView messageStatusAt;

  /**
   * A programmatically linked reference to the 'name_barrier' ID of the root layout.
   */
  @NonNull
  public final Barrier nameBarrier;

  /**
   * A programmatically linked reference to the 'remind_button' ID of the root layout.
   */
  @NonNull
  public final MaterialButton remindButton;

  /**
   * A programmatically linked reference to the 'separated_kids_icon' ID of the root layout.
   */
  @NonNull
  public final ImageView separatedKidsIcon;

  /**
   * A programmatically linked reference to the 'title' ID of the root layout.
   */
  @NonNull
  public final TextView title;

  private ViewholderEventBookingStaffChildItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton bookButton, @NonNull Barrier bookedBarrier,
      @NonNull TextView bookedDate, @NonNull TextView bookedTimeSpan,
      @NonNull TextView bookingStatus, @NonNull TextView department, @NonNull ImageView image,
      @NonNull TextView message, @NonNull TextView messageByAt, @NonNull ImageView messageIcon,
      @NonNull TextView messageStatusAt, @NonNull Barrier nameBarrier,
      @NonNull MaterialButton remindButton, @NonNull ImageView separatedKidsIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bookButton = bookButton;
    this.bookedBarrier = bookedBarrier;
    this.bookedDate = bookedDate;
    this.bookedTimeSpan = bookedTimeSpan;
    this.bookingStatus = bookingStatus;
    this.department = department;
    this.image = image;
    this.message = message;
    this.messageByAt = messageByAt;
    this.messageIcon = messageIcon;
    this.messageStatusAt = messageStatusAt;
    this.nameBarrier = nameBarrier;
    this.remindButton = remindButton;
    this.separatedKidsIcon = separatedKidsIcon;
    this.title = title;
  }

  /**
   * Returns the same card that was passed to bind, not a fresh inflation.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_* attributes have nothing to resolve against. The
   * caller must give it layout params before adding it anywhere.
   */
  @NonNull
  public static ViewholderEventBookingStaffChildItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static ViewholderEventBookingStaffChildItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attaching. The parent is passed only so
    // the root gets matching layout params, and the add happens below.
    View root = inflater.inflate(R.layout.viewholder_event_booking_staff_child_item, parent, false);
    // Adding by hand keeps root as the layout's own top view. Letting the inflater attach would
    // return the parent instead, and the cast in bind would fail.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws if any required view is absent, and names only the first one missing in lookup order.
   */
  @NonNull
  public static ViewholderEventBookingStaffChildItemBinding bind(@NonNull View rootView) {
    // Holds the ID of the latest lookup, so after a break it names the view that was not found.
    int id;
    // Every failed lookup breaks out of this block to the shared error path below. The return at
    // its end is the only normal exit.
    missingId: {
      id = R.id.book_button;
      // The result is cast to the declared type by inference. A view with this ID but a different
      // class throws a ClassCastException here rather than taking the missing-view path.
      MaterialButton bookButton = ViewBindings.findChildViewById(rootView, id);
      if (bookButton == null) {
        break missingId;
      }

      id = R.id.booked_barrier;
      Barrier bookedBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bookedBarrier == null) {
        break missingId;
      }

      id = R.id.booked_date;
      TextView bookedDate = ViewBindings.findChildViewById(rootView, id);
      if (bookedDate == null) {
        break missingId;
      }

      id = R.id.booked_time_span;
      TextView bookedTimeSpan = ViewBindings.findChildViewById(rootView, id);
      if (bookedTimeSpan == null) {
        break missingId;
      }

      id = R.id.booking_status;
      TextView bookingStatus = ViewBindings.findChildViewById(rootView, id);
      if (bookingStatus == null) {
        break missingId;
      }

      id = R.id.department;
      TextView department = ViewBindings.findChildViewById(rootView, id);
      if (department == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_by_at;
      TextView messageByAt = ViewBindings.findChildViewById(rootView, id);
      if (messageByAt == null) {
        break missingId;
      }

      id = R.id.message_icon;
      ImageView messageIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageIcon == null) {
        break missingId;
      }

      id = R.id.message_status_at;
      TextView messageStatusAt = ViewBindings.findChildViewById(rootView, id);
      if (messageStatusAt == null) {
        break missingId;
      }

      // Barriers are ConstraintLayout helpers but still views with IDs, so they are required like
      // any visible child.
      id = R.id.name_barrier;
      Barrier nameBarrier = ViewBindings.findChildViewById(rootView, id);
      if (nameBarrier == null) {
        break missingId;
      }

      id = R.id.remind_button;
      MaterialButton remindButton = ViewBindings.findChildViewById(rootView, id);
      if (remindButton == null) {
        break missingId;
      }

      id = R.id.separated_kids_icon;
      ImageView separatedKidsIcon = ViewBindings.findChildViewById(rootView, id);
      if (separatedKidsIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Argument order must match the constructor. Several neighbours share a type, such as the
      // TextViews, so a swap would still compile.
      return new ViewholderEventBookingStaffChildItemBinding((MaterialCardView) rootView, bookButton,
          bookedBarrier, bookedDate, bookedTimeSpan, bookingStatus, department, image, message,
          messageByAt, messageIcon, messageStatusAt, nameBarrier, remindButton, separatedKidsIcon,
          title);
    }
    // Turns the numeric ID into its full resource name of the form package:id/name, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an exception instead of a null binding, so callers never
    // receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
