/*
 * Binds the events_overview_meeting_list_item layout to typed fields for its attendant containers
 * and messages, names, images, attending count card and department name. Both inflate overloads
 * hand the inflated root to bind, which looks up sixteen ids in a fixed order and throws a
 * NullPointerException naming the first one absent. One field, materialCardView14, is not looked
 * up at all; it is the ConstraintLayout root itself, so it and getRoot return the same object.
 * bind calls the private constructor only after every lookup succeeds.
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

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * Every instance comes from bind through the private constructor, so all seventeen public fields
 * are non-null.
 */
public final class EventsOverviewMeetingListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout attendant1Container;

  @NonNull
  public final TextView attendant1Message;

  @NonNull
  public final ConstraintLayout attendant2Container;

  @NonNull
  public final TextView attendant2Message;

  @NonNull
  public final ConstraintLayout attendantsContainer;

  @NonNull
  public final TextView attendantsMessage;

  @NonNull
  public final TextView attendantsName;

  @NonNull
  public final MaterialCardView attendingCardView;

  @NonNull
  public final TextView attendingNumber;

  @NonNull
  public final TextView departmentName;

  @NonNull
  public final TextView extraAttendingTv;

  @NonNull
  public final ImageView imageBig;

  @NonNull
  public final ImageView imageSmall1;

  @NonNull
  public final ImageView imageSmall2;

  /**
   * Holds the same view as rootView, set from the cast root in bind rather than from a child
   * lookup, so setting properties on it changes the item root.
   */
  @NonNull
  public final ConstraintLayout materialCardView14;

  @NonNull
  public final TextView name1;

  @NonNull
  public final TextView name2;

  private EventsOverviewMeetingListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout attendant1Container, @NonNull TextView attendant1Message,
      @NonNull ConstraintLayout attendant2Container, @NonNull TextView attendant2Message,
      @NonNull ConstraintLayout attendantsContainer, @NonNull TextView attendantsMessage,
      @NonNull TextView attendantsName, @NonNull MaterialCardView attendingCardView,
      @NonNull TextView attendingNumber, @NonNull TextView departmentName,
      @NonNull TextView extraAttendingTv, @NonNull ImageView imageBig,
      @NonNull ImageView imageSmall1, @NonNull ImageView imageSmall2,
      @NonNull ConstraintLayout materialCardView14, @NonNull TextView name1,
      @NonNull TextView name2) {
    this.rootView = rootView;
    this.attendant1Container = attendant1Container;
    this.attendant1Message = attendant1Message;
    this.attendant2Container = attendant2Container;
    this.attendant2Message = attendant2Message;
    this.attendantsContainer = attendantsContainer;
    this.attendantsMessage = attendantsMessage;
    this.attendantsName = attendantsName;
    this.attendingCardView = attendingCardView;
    this.attendingNumber = attendingNumber;
    this.departmentName = departmentName;
    this.extraAttendingTv = extraAttendingTv;
    this.imageBig = imageBig;
    this.imageSmall1 = imageSmall1;
    this.imageSmall2 = imageSmall2;
    this.materialCardView14 = materialCardView14;
    this.name1 = name1;
    this.name2 = name2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout as materialCardView14, typed more narrowly than
    // ViewBinding's View return type.
    return rootView;
  }

  @NonNull
  public static EventsOverviewMeetingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsOverviewMeetingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the item root instead of the parent, and bind
    // searches under that root. addView below attaches it only when asked, which requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.events_overview_meeting_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsOverviewMeetingListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out here with id left at that lookup's id, which the code after
    // the block turns into the message. Checks run top to bottom, so the earliest missing view in
    // this order is the one reported.
    missingId: {
      id = R.id.attendant_1_container;
      ConstraintLayout attendant1Container = ViewBindings.findChildViewById(rootView, id);
      if (attendant1Container == null) {
        break missingId;
      }

      id = R.id.attendant_1_message;
      TextView attendant1Message = ViewBindings.findChildViewById(rootView, id);
      if (attendant1Message == null) {
        break missingId;
      }

      id = R.id.attendant_2_container;
      ConstraintLayout attendant2Container = ViewBindings.findChildViewById(rootView, id);
      if (attendant2Container == null) {
        break missingId;
      }

      id = R.id.attendant_2_message;
      TextView attendant2Message = ViewBindings.findChildViewById(rootView, id);
      if (attendant2Message == null) {
        break missingId;
      }

      id = R.id.attendants_container;
      ConstraintLayout attendantsContainer = ViewBindings.findChildViewById(rootView, id);
      if (attendantsContainer == null) {
        break missingId;
      }

      id = R.id.attendants_message;
      TextView attendantsMessage = ViewBindings.findChildViewById(rootView, id);
      if (attendantsMessage == null) {
        break missingId;
      }

      id = R.id.attendants_name;
      TextView attendantsName = ViewBindings.findChildViewById(rootView, id);
      if (attendantsName == null) {
        break missingId;
      }

      id = R.id.attending_card_view;
      MaterialCardView attendingCardView = ViewBindings.findChildViewById(rootView, id);
      if (attendingCardView == null) {
        break missingId;
      }

      id = R.id.attending_number;
      TextView attendingNumber = ViewBindings.findChildViewById(rootView, id);
      if (attendingNumber == null) {
        break missingId;
      }

      id = R.id.department_name;
      TextView departmentName = ViewBindings.findChildViewById(rootView, id);
      if (departmentName == null) {
        break missingId;
      }

      id = R.id.extra_attending_tv;
      TextView extraAttendingTv = ViewBindings.findChildViewById(rootView, id);
      if (extraAttendingTv == null) {
        break missingId;
      }

      id = R.id.image_big;
      ImageView imageBig = ViewBindings.findChildViewById(rootView, id);
      if (imageBig == null) {
        break missingId;
      }

      id = R.id.image_small_1;
      ImageView imageSmall1 = ViewBindings.findChildViewById(rootView, id);
      if (imageSmall1 == null) {
        break missingId;
      }

      id = R.id.image_small_2;
      ImageView imageSmall2 = ViewBindings.findChildViewById(rootView, id);
      if (imageSmall2 == null) {
        break missingId;
      }

      // No lookup is made for this field and id is not reassigned, so it cannot cause a break.
      // findChildViewById searches below rootView and does not match rootView itself, so the root
      // is taken by casting. If rootView is not a ConstraintLayout, this cast throws
      // ClassCastException before name_1 is checked.
      ConstraintLayout materialCardView14 = (ConstraintLayout) rootView;

      id = R.id.name_1;
      TextView name1 = ViewBindings.findChildViewById(rootView, id);
      if (name1 == null) {
        break missingId;
      }

      id = R.id.name_2;
      TextView name2 = ViewBindings.findChildViewById(rootView, id);
      if (name2 == null) {
        break missingId;
      }

      // The root is cast again here to the same type; the earlier cast has already checked it, so
      // this one cannot fail.
      return new EventsOverviewMeetingListItemBinding((ConstraintLayout) rootView,
          attendant1Container, attendant1Message, attendant2Container, attendant2Message,
          attendantsContainer, attendantsMessage, attendantsName, attendingCardView,
          attendingNumber, departmentName, extraAttendingTv, imageBig, imageSmall1, imageSmall2,
          materialCardView14, name1, name2);
    }
    // Turns the failing id into its resource name, for example se.weltalor.android.tyra:id/name_2,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message ends with the resource name of the last id assigned, which is always the
    // lookup that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
