/*
 * Binds the events_calendar_item layout, whose root is a FrameLayout, to typed fields. inflate
 * loads the layout and delegates to bind, which searches beneath the root for twenty-five views by
 * id, in alphabetical order of field name. The binding is constructed only when every search
 * succeeds. The first id that is not found stops the search and is named in a
 * NullPointerException, so no binding is ever returned partly filled.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class EventsCalendarItemBinding implements ViewBinding {
  /**
   * The FrameLayout the layout inflates to. getRoot returns it, and every child field below was
   * found beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * These fields are marked nullable, but each is non-null in any instance. The constructor is
   * private, and bind calls it only after checking every lookup.
   */
  @Nullable
  public final ImageView attachmentIconIv;

  @Nullable
  public final ConstraintLayout childContainer;

  @Nullable
  public final ImageView childImage;

  @Nullable
  public final TextView childName;

  @Nullable
  public final ImageView commentsIv;

  @Nullable
  public final TextView contentTv;

  /**
   * Held as a plain View, so any view type carrying the divider id satisfies the lookup.
   */
  @Nullable
  public final View divider;

  @Nullable
  public final TextView endAtTv;

  @Nullable
  public final ConstraintLayout eventCardConstraintLayout;

  @Nullable
  public final MaterialCardView eventCardView;

  @Nullable
  public final TextView eventDayTv;

  @Nullable
  public final ImageView isFavoriteIv;

  @Nullable
  public final ImageView isReadIv;

  @Nullable
  public final TextView noTimesLeftTv;

  @Nullable
  public final TextView repliedTv;

  @Nullable
  public final TextView responsibleHeader;

  @Nullable
  public final TextView responsibleName;

  /**
   * A ConstraintLayout Group is itself a view, so it is found by id like the others and is just as
   * required.
   */
  @Nullable
  public final Group responsibleWidgetGroup;

  @Nullable
  public final TextView smallDayDateTv;

  @Nullable
  public final TextView staffOnlyTv;

  @Nullable
  public final TextView startAtTv;

  @Nullable
  public final ImageView tagIcon;

  @Nullable
  public final TextView tagText;

  @Nullable
  public final ConstraintLayout timeSpanContainer;

  /**
   * This is the only child field marked non-null, yet bind requires it no more strictly than the
   * nullable ones.
   */
  @NonNull
  public final TextView titleTv;

  /**
   * Arguments follow the field order. Thirteen of them are TextViews and six are ImageViews, so
   * the compiler cannot catch two swapped arguments of the same type.
   */
  private EventsCalendarItemBinding(@NonNull FrameLayout rootView,
      @Nullable ImageView attachmentIconIv, @Nullable ConstraintLayout childContainer,
      @Nullable ImageView childImage, @Nullable TextView childName, @Nullable ImageView commentsIv,
      @Nullable TextView contentTv, @Nullable View divider, @Nullable TextView endAtTv,
      @Nullable ConstraintLayout eventCardConstraintLayout, @Nullable MaterialCardView eventCardView,
      @Nullable TextView eventDayTv, @Nullable ImageView isFavoriteIv,
      @Nullable ImageView isReadIv, @Nullable TextView noTimesLeftTv, @Nullable TextView repliedTv,
      @Nullable TextView responsibleHeader, @Nullable TextView responsibleName,
      @Nullable Group responsibleWidgetGroup, @Nullable TextView smallDayDateTv,
      @Nullable TextView staffOnlyTv, @Nullable TextView startAtTv, @Nullable ImageView tagIcon,
      @Nullable TextView tagText, @Nullable ConstraintLayout timeSpanContainer,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.attachmentIconIv = attachmentIconIv;
    this.childContainer = childContainer;
    this.childImage = childImage;
    this.childName = childName;
    this.commentsIv = commentsIv;
    this.contentTv = contentTv;
    this.divider = divider;
    this.endAtTv = endAtTv;
    this.eventCardConstraintLayout = eventCardConstraintLayout;
    this.eventCardView = eventCardView;
    this.eventDayTv = eventDayTv;
    this.isFavoriteIv = isFavoriteIv;
    this.isReadIv = isReadIv;
    this.noTimesLeftTv = noTimesLeftTv;
    this.repliedTv = repliedTv;
    this.responsibleHeader = responsibleHeader;
    this.responsibleName = responsibleName;
    this.responsibleWidgetGroup = responsibleWidgetGroup;
    this.smallDayDateTv = smallDayDateTv;
    this.staffOnlyTv = staffOnlyTv;
    this.startAtTv = startAtTv;
    this.tagIcon = tagIcon;
    this.tagText = tagText;
    this.timeSpanContainer = timeSpanContainer;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsCalendarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsCalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // the parent without attaching it. The explicit addView below does the attaching, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.events_calendar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind works on a view that has already been inflated and inflates nothing itself. Its cost is
   * the twenty-five searches beneath rootView.
   */
  @NonNull
  public static EventsCalendarItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A failed check breaks out of this labelled block to the error path below, leaving id at the
    // view that was missing. For example, if comments_iv is absent, the first four views have been
    // found, content_tv through title_tv are never searched, and the exception names comments_iv.
    missingId: {
      id = R.id.attachment_icon_iv;
      ImageView attachmentIconIv = ViewBindings.findChildViewById(rootView, id);
      if (attachmentIconIv == null) {
        break missingId;
      }

      id = R.id.child_container;
      ConstraintLayout childContainer = ViewBindings.findChildViewById(rootView, id);
      if (childContainer == null) {
        break missingId;
      }

      id = R.id.child_image;
      ImageView childImage = ViewBindings.findChildViewById(rootView, id);
      if (childImage == null) {
        break missingId;
      }

      id = R.id.child_name;
      TextView childName = ViewBindings.findChildViewById(rootView, id);
      if (childName == null) {
        break missingId;
      }

      id = R.id.comments_iv;
      ImageView commentsIv = ViewBindings.findChildViewById(rootView, id);
      if (commentsIv == null) {
        break missingId;
      }

      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.endAt_tv;
      TextView endAtTv = ViewBindings.findChildViewById(rootView, id);
      if (endAtTv == null) {
        break missingId;
      }

      // event_card_constraint_layout is searched before event_card_view, so if both are absent,
      // the constraint layout is the one reported.
      id = R.id.event_card_constraint_layout;
      ConstraintLayout eventCardConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventCardConstraintLayout == null) {
        break missingId;
      }

      id = R.id.event_card_view;
      MaterialCardView eventCardView = ViewBindings.findChildViewById(rootView, id);
      if (eventCardView == null) {
        break missingId;
      }

      id = R.id.event_day_tv;
      TextView eventDayTv = ViewBindings.findChildViewById(rootView, id);
      if (eventDayTv == null) {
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

      id = R.id.no_times_left_tv;
      TextView noTimesLeftTv = ViewBindings.findChildViewById(rootView, id);
      if (noTimesLeftTv == null) {
        break missingId;
      }

      id = R.id.replied_tv;
      TextView repliedTv = ViewBindings.findChildViewById(rootView, id);
      if (repliedTv == null) {
        break missingId;
      }

      id = R.id.responsible_header;
      TextView responsibleHeader = ViewBindings.findChildViewById(rootView, id);
      if (responsibleHeader == null) {
        break missingId;
      }

      id = R.id.responsible_name;
      TextView responsibleName = ViewBindings.findChildViewById(rootView, id);
      if (responsibleName == null) {
        break missingId;
      }

      id = R.id.responsible_widget_group;
      Group responsibleWidgetGroup = ViewBindings.findChildViewById(rootView, id);
      if (responsibleWidgetGroup == null) {
        break missingId;
      }

      id = R.id.small_day_date_tv;
      TextView smallDayDateTv = ViewBindings.findChildViewById(rootView, id);
      if (smallDayDateTv == null) {
        break missingId;
      }

      id = R.id.staff_only_tv;
      TextView staffOnlyTv = ViewBindings.findChildViewById(rootView, id);
      if (staffOnlyTv == null) {
        break missingId;
      }

      id = R.id.startAt_tv;
      TextView startAtTv = ViewBindings.findChildViewById(rootView, id);
      if (startAtTv == null) {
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

      id = R.id.time_span_container;
      ConstraintLayout timeSpanContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeSpanContainer == null) {
        break missingId;
      }

      // title_tv is checked last, so a layout lacking it is reported only after all twenty-four
      // other ids have been found.
      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after every lookup. A root of another type
      // passes all the checks and then throws ClassCastException.
      return new EventsCalendarItemBinding((FrameLayout) rootView, attachmentIconIv, childContainer,
          childImage, childName, commentsIv, contentTv, divider, endAtTv, eventCardConstraintLayout,
          eventCardView, eventDayTv, isFavoriteIv, isReadIv, noTimesLeftTv, repliedTv,
          responsibleHeader, responsibleName, responsibleWidgetGroup, smallDayDateTv, staffOnlyTv,
          startAtTv, tagIcon, tagText, timeSpanContainer, titleTv);
    }
    // The id is turned into its full resource name, of the form package:id/comments_iv, so the
    // message points at the missing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
