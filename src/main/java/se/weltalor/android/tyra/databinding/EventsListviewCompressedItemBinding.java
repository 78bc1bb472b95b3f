/*
 * Wraps an event list item laid out as a MaterialCardView with an inner ConstraintLayout, date and
 * time text fields, their containers, a divider and a staff-only label. It gives callers typed
 * references to fifteen children plus the ConstraintLayout root. inflate builds the item from its
 * layout and hands it to bind, which looks up all fifteen IDs in a fixed order and returns a
 * binding only when every one is found. The first missing ID stops the search and is reported by
 * name in a NullPointerException, so later IDs are never looked up after one fails.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class EventsListviewCompressedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final ConstraintLayout dayDateContainer;

  @NonNull
  public final TextView dayTv;

  /**
   * Typed only as View, so callers get no widget-specific methods through this field.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView endAtTv;

  @NonNull
  public final ConstraintLayout eventCardConstraintLayout;

  @NonNull
  public final MaterialCardView eventCardView;

  @NonNull
  public final TextView monthTv;

  @NonNull
  public final TextView monthYearTv;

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
   * Private, so instances come only from bind, which calls this after every lookup has succeeded.
   */
  private EventsListviewCompressedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentTv, @NonNull TextView dateTv,
      @NonNull ConstraintLayout dayDateContainer, @NonNull TextView dayTv, @NonNull View divider,
      @NonNull TextView endAtTv, @NonNull ConstraintLayout eventCardConstraintLayout,
      @NonNull MaterialCardView eventCardView, @NonNull TextView monthTv,
      @NonNull TextView monthYearTv, @NonNull TextView smallDayDateTv,
      @NonNull TextView staffOnlyTv, @NonNull TextView startAtTv,
      @NonNull ConstraintLayout timeSpanContainer, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.dateTv = dateTv;
    this.dayDateContainer = dayDateContainer;
    this.dayTv = dayTv;
    this.divider = divider;
    this.endAtTv = endAtTv;
    this.eventCardConstraintLayout = eventCardConstraintLayout;
    this.eventCardView = eventCardView;
    this.monthTv = monthTv;
    this.monthYearTv = monthYearTv;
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
  public static EventsListviewCompressedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the item root gets no container layout params. Inside a list adapter
    // the three-argument overload with the list as parent is what supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsListviewCompressedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater; the addView call below does it only when
    // requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.events_listview_compressed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsListviewCompressedItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is overwritten before each search, so after a break it names the failing view. For
    // example, if content_tv and date_tv exist but day_date_container does not, the third lookup
    // breaks out and the message names day_date_container.
    missingId: {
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

      id = R.id.divider;
      // Looked up as a plain View, so any widget carrying this ID satisfies the check.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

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
      // findChildViewById returns whatever view carries the ID, and this assignment casts it. A
      // view of another type under this ID throws ClassCastException rather than taking the
      // missing-ID path.
      MaterialCardView eventCardView = ViewBindings.findChildViewById(rootView, id);
      if (eventCardView == null) {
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

      // All fifteen children are non-null at this point. The root cast is unchecked and fails with
      // ClassCastException if the root is not a ConstraintLayout.
      return new EventsListviewCompressedItemBinding((ConstraintLayout) rootView, contentTv, dateTv,
          dayDateContainer, dayTv, divider, endAtTv, eventCardConstraintLayout, eventCardView,
          monthTv, monthYearTv, smallDayDateTv, staffOnlyTv, startAtTv, timeSpanContainer, titleTv);
    }
    // Resolves the numeric ID to its resource name so the message is readable. For example, a
    // missing title_tv is reported with the full resource name of that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
