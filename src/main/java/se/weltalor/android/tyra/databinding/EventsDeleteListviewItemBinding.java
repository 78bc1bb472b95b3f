/*
 * Gives typed access to the 24 child views of the events_delete_listview_item layout and to its
 * ConstraintLayout root. inflate turns that layout into a view tree and hands the root to bind,
 * which looks up each child by ID in a fixed order and, only if all are found, passes them to the
 * private constructor in a single call. One absent view makes bind throw a NullPointerException
 * naming the first missing ID, so every ID looked up here must exist in the layout.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * The fields are public and final: callers can change what the views show, but the references
 * cannot be replaced after bind has built the instance.
 */
public final class EventsDeleteListviewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView attachmentIconIv;

  @NonNull
  public final ImageView commentsIv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final ConstraintLayout dayDateContainer;

  @NonNull
  public final TextView dayTv;

  /**
   * dividerDelete is typed as a plain View, so only View-level operations such as visibility are
   * available on it without a cast.
   */
  @NonNull
  public final View dividerDelete;

  @NonNull
  public final TextView endAtTv;

  @NonNull
  public final ConstraintLayout eventCardConstraintLayout;

  @NonNull
  public final MaterialCardView eventCardView;

  @NonNull
  public final ImageView isFavoriteIv;

  @NonNull
  public final ImageView isReadIv;

  @NonNull
  public final TextView monthTv;

  @NonNull
  public final TextView monthYearTv;

  @NonNull
  public final TextView noTimesLeftTv;

  @NonNull
  public final TextView repliedTv;

  @NonNull
  public final TextView responsibleHeader;

  @NonNull
  public final TextView responsibleName;

  /**
   * A ConstraintLayout Group is a helper whose visibility setting is applied to the views it
   * references, so hiding or showing it changes those views together.
   */
  @NonNull
  public final Group responsibleWidgetGroup;

  @NonNull
  public final TextView smallDayDateTv;

  @NonNull
  public final TextView staffOnlyTv;

  @NonNull
  public final TextView startAtTv;

  @NonNull
  public final ConstraintLayout timeSpanContainer;

  @NonNull
  public final TextView titleTv;

  /**
   * Many parameters share the TextView or ImageView type, so swapping two of them here or in the
   * call in bind still compiles but wires fields to the wrong views.
   */
  private EventsDeleteListviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView attachmentIconIv, @NonNull ImageView commentsIv,
      @NonNull TextView contentTv, @NonNull TextView dateTv,
      @NonNull ConstraintLayout dayDateContainer, @NonNull TextView dayTv,
      @NonNull View dividerDelete, @NonNull TextView endAtTv,
      @NonNull ConstraintLayout eventCardConstraintLayout, @NonNull MaterialCardView eventCardView,
      @NonNull ImageView isFavoriteIv, @NonNull ImageView isReadIv, @NonNull TextView monthTv,
      @NonNull TextView monthYearTv, @NonNull TextView noTimesLeftTv, @NonNull TextView repliedTv,
      @NonNull TextView responsibleHeader, @NonNull TextView responsibleName,
      @NonNull Group responsibleWidgetGroup, @NonNull TextView smallDayDateTv,
      @NonNull TextView staffOnlyTv, @NonNull TextView startAtTv,
      @NonNull ConstraintLayout timeSpanContainer, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.attachmentIconIv = attachmentIconIv;
    this.commentsIv = commentsIv;
    this.contentTv = contentTv;
    this.dateTv = dateTv;
    this.dayDateContainer = dayDateContainer;
    this.dayTv = dayTv;
    this.dividerDelete = dividerDelete;
    this.endAtTv = endAtTv;
    this.eventCardConstraintLayout = eventCardConstraintLayout;
    this.eventCardView = eventCardView;
    this.isFavoriteIv = isFavoriteIv;
    this.isReadIv = isReadIv;
    this.monthTv = monthTv;
    this.monthYearTv = monthYearTv;
    this.noTimesLeftTv = noTimesLeftTv;
    this.repliedTv = repliedTv;
    this.responsibleHeader = responsibleHeader;
    this.responsibleName = responsibleName;
    this.responsibleWidgetGroup = responsibleWidgetGroup;
    this.smallDayDateTv = smallDayDateTv;
    this.staffOnlyTv = staffOnlyTv;
    this.startAtTv = startAtTv;
    this.timeSpanContainer = timeSpanContainer;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsDeleteListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout parameters and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsDeleteListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned root is always the item layout itself; the parent,
    // when present, only provides layout parameters for it.
    View root = inflater.inflate(R.layout.events_delete_listview_item, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsDeleteListviewItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it still holds the ID that failed; a
    // layout missing both is_read_iv and title_tv reports is_read_iv, since it is looked up
    // earlier.
    missingId: {
      id = R.id.attachment_icon_iv;
      // The generic lookup casts to the declared variable type, so a view with this ID but of
      // another type causes a ClassCastException instead of a break to the missing-ID path.
      ImageView attachmentIconIv = ViewBindings.findChildViewById(rootView, id);
      if (attachmentIconIv == null) {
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

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.day_date_container;
      ConstraintLayout dayDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (dayDateContainer == null) {
        break missingId;
      }

      id = R.id.day_tv;
      TextView dayTv = ViewBindings.findChildViewById(rootView, id);
      if (dayTv == null) {
        break missingId;
      }

      id = R.id.divider_delete;
      View dividerDelete = ViewBindings.findChildViewById(rootView, id);
      if (dividerDelete == null) {
        break missingId;
      }

      // The ID is endAt_tv, with an uppercase A, and must match the layout exactly; the same holds
      // for startAt_tv further down.
      id = R.id.endAt_tv;
      TextView endAtTv = ViewBindings.findChildViewById(rootView, id);
      if (endAtTv == null) {
        break missingId;
      }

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

      id = R.id.month_tv;
      TextView monthTv = ViewBindings.findChildViewById(rootView, id);
      if (monthTv == null) {
        break missingId;
      }

      id = R.id.month_year_tv;
      TextView monthYearTv = ViewBindings.findChildViewById(rootView, id);
      if (monthYearTv == null) {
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
      // A Group is found like any other view under the root, so its ID must be present even though
      // it draws nothing of its own.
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

      id = R.id.time_span_container;
      ConstraintLayout timeSpanContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeSpanContainer == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly, and the root must be a
      // ConstraintLayout for the cast to succeed.
      return new EventsDeleteListviewItemBinding((ConstraintLayout) rootView, attachmentIconIv,
          commentsIv, contentTv, dateTv, dayDateContainer, dayTv, dividerDelete, endAtTv,
          eventCardConstraintLayout, eventCardView, isFavoriteIv, isReadIv, monthTv, monthYearTv,
          noTimesLeftTv, repliedTv, responsibleHeader, responsibleName, responsibleWidgetGroup,
          smallDayDateTv, staffOnlyTv, startAtTv, timeSpanContainer, titleTv);
    }
    // Looks up the resource name of the failing ID so the exception message identifies the missing
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
