package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * The ViewBinding implementation for (@layout/viewholder_events_union_booking_item);
 * contains references to the UI components defined by the XML file.
 */
public final class ViewholderEventsUnionBookingItemBinding implements ViewBinding {
  /**
   * Root type of the layout. bind casts to it, so changing the layout's top element to anything
   * but a MaterialCardView breaks bind with a ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A programmatically linked reference to the 'available_flow' ID of the root layout.
   */
  @NonNull
  public final Flow availableFlow;

  /**
   * A programmatically linked reference to the 'available_icon' ID of the root layout.
   */
  @NonNull
  public final ImageView availableIcon;

  /**
   * A programmatically linked reference to the 'available_text' ID of the root layout.
   */
  @NonNull
  public final TextView availableText;

  /**
   * A programmatically linked reference to the 'booked_flow' ID of the root layout.
   */
  @NonNull
  public final Flow bookedFlow;

  /**
   * A programmatically linked reference to the 'booked_icon' ID of the root layout.
   */
  @NonNull
  public final ImageView bookedIcon;

  /**
   * A programmatically linked reference to the 'booked_status_flow' ID of the root layout.
   */
  @NonNull
  public final Flow bookedStatusFlow;

  /**
   * A programmatically linked reference to the 'booked_text' ID of the root layout.
   */
  @NonNull
  public final TextView bookedText;

  /**
   * A programmatically linked reference to the 'content_text' ID of the root layout.
   */
  @NonNull
  public final TextView contentText;

  /**
   * A programmatically linked reference to the 'date_text' ID of the root layout.
   */
  @NonNull
  public final TextView dateText;

  /**
   * A programmatically linked reference to the 'message_flow' ID of the root layout.
   */
  @NonNull
  public final Flow messageFlow;

  /**
   * A programmatically linked reference to the 'message_icon' ID of the root layout.
   */
  @NonNull
  public final ImageView messageIcon;

  /**
   * A programmatically linked reference to the 'message_text' ID of the root layout.
   */
  @NonNull
  public final TextView messageText;

  /**
   * A programmatically linked reference to the 'responsible_text' ID of the root layout.
   */
  @NonNull
  public final TextView responsibleText;

  /**
   * A programmatically linked reference to the 'tag_group' ID of the root layout.
   */
  @NonNull
  public final Group tagGroup;

  /**
   * A programmatically linked reference to the 'tag_icon' ID of the root layout.
   */
  @NonNull
  public final ImageView tagIcon;

  /**
   * A programmatically linked reference to the 'tag_text' ID of the root layout.
   */
  @NonNull
  public final TextView tagText;

  /**
   * A programmatically linked reference to the 'title_text' ID of the root layout.
   */
  @NonNull
  public final TextView titleText;

  /**
   * A programmatically linked reference to the 'unbooked_flow' ID of the root layout.
   */
  @NonNull
  public final Flow unbookedFlow;

  /**
   * A programmatically linked reference to the 'unbooked_icon' ID of the root layout.
   */
  @NonNull
  public final ImageView unbookedIcon;

  /**
   * A programmatically linked reference to the 'unbooked_text' ID of the root layout.
   */
  @NonNull
  public final TextView unbookedText;

  private ViewholderEventsUnionBookingItemBinding(@NonNull MaterialCardView rootView,
      @NonNull Flow availableFlow, @NonNull ImageView availableIcon,
      @NonNull TextView availableText, @NonNull Flow bookedFlow, @NonNull ImageView bookedIcon,
      @NonNull Flow bookedStatusFlow, @NonNull TextView bookedText, @NonNull TextView contentText,
      @NonNull TextView dateText, @NonNull Flow messageFlow, @NonNull ImageView messageIcon,
      @NonNull TextView messageText, @NonNull TextView responsibleText, @NonNull Group tagGroup,
      @NonNull ImageView tagIcon, @NonNull TextView tagText, @NonNull TextView titleText,
      @NonNull Flow unbookedFlow, @NonNull ImageView unbookedIcon, @NonNull TextView unbookedText) {
    this.rootView = rootView;
    this.availableFlow = availableFlow;
    this.availableIcon = availableIcon;
    this.availableText = availableText;
    this.bookedFlow = bookedFlow;
    this.bookedIcon = bookedIcon;
    this.bookedStatusFlow = bookedStatusFlow;
    this.bookedText = bookedText;
    this.contentText = contentText;
    this.dateText = dateText;
    this.messageFlow = messageFlow;
    this.messageIcon = messageIcon;
    this.messageText = messageText;
    this.responsibleText = responsibleText;
    this.tagGroup = tagGroup;
    this.tagIcon = tagIcon;
    this.tagText = tagText;
    this.titleText = titleText;
    this.unbookedFlow = unbookedFlow;
    this.unbookedIcon = unbookedIcon;
    this.unbookedText = unbookedText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderEventsUnionBookingItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since it is dereferenced without a check.
   */
  @NonNull
  public static ViewholderEventsUnionBookingItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. attach stays false so the returned view is the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.viewholder_events_union_booking_item, parent, false);
    // Attaching afterwards with addView gives the same tree as letting the inflater attach, while
    // keeping root pointing at the card for the cast in bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires all twenty IDs to be present under rootView. One missing view fails the whole bind.
   */
  @NonNull
  public static ViewholderEventsUnionBookingItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so on failure it names the last ID tried, which is the one not
    // found.
    int id;
    // A labeled block used as a jump target. Each failed lookup breaks to the shared error path
    // instead of repeating it.
    missingId: {
      // Flow helpers are looked up like ordinary views, so the layout must declare every one of
      // them under these IDs.
      id = R.id.available_flow;
      // The found view is cast to Flow by type inference. A view of another class under this ID
      // throws a ClassCastException rather than taking the missing path.
      Flow availableFlow = ViewBindings.findChildViewById(rootView, id);
      if (availableFlow == null) {
        break missingId;
      }

      id = R.id.available_icon;
      ImageView availableIcon = ViewBindings.findChildViewById(rootView, id);
      if (availableIcon == null) {
        break missingId;
      }

      id = R.id.available_text;
      TextView availableText = ViewBindings.findChildViewById(rootView, id);
      if (availableText == null) {
        break missingId;
      }

      id = R.id.booked_flow;
      Flow bookedFlow = ViewBindings.findChildViewById(rootView, id);
      if (bookedFlow == null) {
        break missingId;
      }

      id = R.id.booked_icon;
      ImageView bookedIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookedIcon == null) {
        break missingId;
      }

      id = R.id.booked_status_flow;
      Flow bookedStatusFlow = ViewBindings.findChildViewById(rootView, id);
      if (bookedStatusFlow == null) {
        break missingId;
      }

      id = R.id.booked_text;
      TextView bookedText = ViewBindings.findChildViewById(rootView, id);
      if (bookedText == null) {
        break missingId;
      }

      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.message_flow;
      Flow messageFlow = ViewBindings.findChildViewById(rootView, id);
      if (messageFlow == null) {
        break missingId;
      }

      id = R.id.message_icon;
      ImageView messageIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageIcon == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.responsible_text;
      TextView responsibleText = ViewBindings.findChildViewById(rootView, id);
      if (responsibleText == null) {
        break missingId;
      }

      // A Group only controls the visibility of the views it references, yet it is required here
      // like a visible view.
      id = R.id.tag_group;
      Group tagGroup = ViewBindings.findChildViewById(rootView, id);
      if (tagGroup == null) {
        break missingId;
      }

      id = R.id.tag_icon;
      ImageView tagIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagIcon == null) {
        break missingId;
      }

      id = R.id.tag_text;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.unbooked_flow;
      Flow unbookedFlow = ViewBindings.findChildViewById(rootView, id);
      if (unbookedFlow == null) {
        break missingId;
      }

      id = R.id.unbooked_icon;
      ImageView unbookedIcon = ViewBindings.findChildViewById(rootView, id);
      if (unbookedIcon == null) {
        break missingId;
      }

      id = R.id.unbooked_text;
      TextView unbookedText = ViewBindings.findChildViewById(rootView, id);
      if (unbookedText == null) {
        break missingId;
      }

      // Reached only when no lookup broke out. Arguments follow the constructor's order, which is
      // alphabetical by ID like the fields. Many neighbours share a type, so a swap would still
      // compile.
      return new ViewholderEventsUnionBookingItemBinding((MaterialCardView) rootView, availableFlow,
          availableIcon, availableText, bookedFlow, bookedIcon, bookedStatusFlow, bookedText,
          contentText, dateText, messageFlow, messageIcon, messageText, responsibleText, tagGroup,
          tagIcon, tagText, titleText, unbookedFlow, unbookedIcon, unbookedText);
    }
    // Resolves the integer ID to a name such as package:id/unbooked_text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a layout that drifts from this class fails at bind time
    // rather than later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
