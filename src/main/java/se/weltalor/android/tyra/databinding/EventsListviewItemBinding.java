/*
 * Ties the views of the events list item layout to typed fields, so callers reach each child
 * without their own lookups. An instance is built either by inflate, which builds the tree from
 * R.layout.events_listview_item and passes it to bind, or by calling bind on a tree that is
 * already inflated. bind finds all twenty-eight children by id before it calls the private
 * constructor, so every public field of a built instance holds a non-null view. getRoot hands back
 * the top ConstraintLayout that bind received.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class EventsListviewItemBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; it is the same object passed to bind, cast to
   * ConstraintLayout.
   */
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
   * Typed as a plain View, so the layout may use any view class under this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView endAtTv;

  /**
   * A ConstraintLayout Barrier takes its position from the views it references and draws nothing,
   * so code mostly reads it or leaves it alone.
   */
  @NonNull
  public final Barrier endBarrier;

  @NonNull
  public final ConstraintLayout eventCardConstraintLayout;

  @NonNull
  public final MaterialCardView eventCardView;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final ImageView isFavoriteIv;

  @NonNull
  public final ImageView isReadIv;

  @NonNull
  public final ImageView kidImage;

  @NonNull
  public final TextView monthTv;

  @NonNull
  public final TextView monthYearTv;

  @NonNull
  public final TextView repliedTv;

  @NonNull
  public final TextView responsibleHeader;

  @NonNull
  public final TextView responsibleName;

  /**
   * A ConstraintLayout Group applies its visibility to each view it references, so hiding it hides
   * the responsible header and name views it lists together.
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
  public final ImageView tagIcon;

  @NonNull
  public final TextView tagNameView;

  @NonNull
  public final ConstraintLayout timeSpanContainer;

  @NonNull
  public final TextView titleTv;

  /**
   * Only stores references and checks nothing, which is why it is private: bind is the one caller,
   * and it has already proved every argument non-null.
   */
  private EventsListviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView attachmentIconIv, @NonNull ImageView commentsIv,
      @NonNull TextView contentTv, @NonNull TextView dateTv,
      @NonNull ConstraintLayout dayDateContainer, @NonNull TextView dayTv, @NonNull View divider,
      @NonNull TextView endAtTv, @NonNull Barrier endBarrier,
      @NonNull ConstraintLayout eventCardConstraintLayout, @NonNull MaterialCardView eventCardView,
      @NonNull ConstraintLayout headerContainer, @NonNull ImageView isFavoriteIv,
      @NonNull ImageView isReadIv, @NonNull ImageView kidImage, @NonNull TextView monthTv,
      @NonNull TextView monthYearTv, @NonNull TextView repliedTv,
      @NonNull TextView responsibleHeader, @NonNull TextView responsibleName,
      @NonNull Group responsibleWidgetGroup, @NonNull TextView smallDayDateTv,
      @NonNull TextView staffOnlyTv, @NonNull TextView startAtTv, @NonNull ImageView tagIcon,
      @NonNull TextView tagNameView, @NonNull ConstraintLayout timeSpanContainer,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.attachmentIconIv = attachmentIconIv;
    this.commentsIv = commentsIv;
    this.contentTv = contentTv;
    this.dateTv = dateTv;
    this.dayDateContainer = dayDateContainer;
    this.dayTv = dayTv;
    this.divider = divider;
    this.endAtTv = endAtTv;
    this.endBarrier = endBarrier;
    this.eventCardConstraintLayout = eventCardConstraintLayout;
    this.eventCardView = eventCardView;
    this.headerContainer = headerContainer;
    this.isFavoriteIv = isFavoriteIv;
    this.isReadIv = isReadIv;
    this.kidImage = kidImage;
    this.monthTv = monthTv;
    this.monthYearTv = monthYearTv;
    this.repliedTv = repliedTv;
    this.responsibleHeader = responsibleHeader;
    this.responsibleName = responsibleName;
    this.responsibleWidgetGroup = responsibleWidgetGroup;
    this.smallDayDateTv = smallDayDateTv;
    this.staffOnlyTv = staffOnlyTv;
    this.startAtTv = startAtTv;
    this.tagIcon = tagIcon;
    this.tagNameView = tagNameView;
    this.timeSpanContainer = timeSpanContainer;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root, not a new lookup, so the same instance comes back on every call.
    return rootView;
  }

  /**
   * Shortcut for inflating without a container; the caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static EventsListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one step; any missing child makes bind throw, and that
   * exception passes straight out of this method.
   */
  @NonNull
  public static EventsListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the inflated root rather than the parent, which bind
    // needs; a non-null parent still supplies the LayoutParams type for that root.
    View root = inflater.inflate(R.layout.events_listview_item, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it;
    // attaching happens only after inflation, so bind always sees the new root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view, but the root must be a ConstraintLayout and must contain each of the
   * twenty-eight ids with a view of the matching type, or the call fails.
   */
  @NonNull
  public static EventsListviewItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    // The labelled block lets every failed lookup jump to one shared error path, with id still
    // holding the id of the lookup that failed.
    missingId: {
      // The checks run in field-name order, which sets which id is reported: if both date_tv and
      // title_tv are absent, date_tv is checked first and is named in the message.
      id = R.id.attachment_icon_iv;
      // findChildViewById searches below rootView and returns null when nothing carries the id;
      // its generic result is cast to the declared type, so a view of the wrong class raises
      // ClassCastException rather than taking the missing-id path.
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

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The resource name here is endAt_tv, mixing cases, while the field is endAtTv; a rename in
      // the layout must match this spelling exactly.
      id = R.id.endAt_tv;
      TextView endAtTv = ViewBindings.findChildViewById(rootView, id);
      if (endAtTv == null) {
        break missingId;
      }

      // Barriers and Groups are looked up like any other child, so the layout must declare them
      // with these ids even though they draw nothing.
      id = R.id.end_barrier;
      Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
      if (endBarrier == null) {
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

      id = R.id.header_container;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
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

      id = R.id.kid_image;
      ImageView kidImage = ViewBindings.findChildViewById(rootView, id);
      if (kidImage == null) {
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

      // Missing this Group stops binding just as a missing visible view would; no child here is
      // optional.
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

      id = R.id.tag_name_view;
      TextView tagNameView = ViewBindings.findChildViewById(rootView, id);
      if (tagNameView == null) {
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

      // Reached only when every lookup found a view; if rootView is not a ConstraintLayout, the
      // cast throws ClassCastException after all the lookups have succeeded.
      return new EventsListviewItemBinding((ConstraintLayout) rootView, attachmentIconIv,
          commentsIv, contentTv, dateTv, dayDateContainer, dayTv, divider, endAtTv, endBarrier,
          eventCardConstraintLayout, eventCardView, headerContainer, isFavoriteIv, isReadIv,
          kidImage, monthTv, monthYearTv, repliedTv, responsibleHeader, responsibleName,
          responsibleWidgetGroup, smallDayDateTv, staffOnlyTv, startAtTv, tagIcon, tagNameView,
          timeSpanContainer, titleTv);
    }
    // Reached only through break missingId. getResourceName gives the full "package:type/name"
    // form of the id, for example "se.weltalor.android.tyra:id/title_tv".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the missing view, so inflate callers get it too; for a
    // missing title_tv the message reads "Missing required view with ID:
    // se.weltalor.android.tyra:id/title_tv".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
