/*
 * Binds the event calendar-and-list screen's layout to typed references, so callers reach its
 * views through fields instead of repeated id lookups. A caller either calls inflate, which builds
 * the layout and hands the new root to bind, or passes an existing root straight to bind. bind
 * resolves twenty-nine child views by id in a fixed order and builds the binding only when every
 * one is found. The first absent id ends the search with an exception that names it. Once built,
 * the instance holds only final references, and getRoot returns the top ConstraintLayout.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.kizitonwose.calendar.view.CalendarView;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

/**
 * Holds one final reference per required view, each set once in the private constructor, so an
 * instance exists only after bind has found every view.
 */
public final class EventsCalendarListFragmentBinding implements ViewBinding {
  /**
   * The layout's top view is kept private and exposed through getRoot; bind casts the view it
   * receives to ConstraintLayout, so a root of another type fails at that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addEventButton;

  @NonNull
  public final FrameLayout bookingContainer;

  @NonNull
  public final TextView bookingStatusTv;

  @NonNull
  public final CalendarView calendar;

  @NonNull
  public final ConstraintLayout calendarContainer;

  @NonNull
  public final RecyclerView calendarRecyclerView;

  /**
   * emptyResultCalendar and emptyResultList are distinct instances of the same custom view type,
   * each found under its own id.
   */
  @NonNull
  public final EmptyResultView emptyResultCalendar;

  @NonNull
  public final EmptyResultView emptyResultList;

  @NonNull
  public final RecyclerView eventsRecyclerView;

  @NonNull
  public final MaterialDivider greyDividerLine;

  @NonNull
  public final ConstraintLayout headerGroupLayout;

  @NonNull
  public final TextView monthYearHeader;

  @NonNull
  public final ImageView nextMonthImage;

  @NonNull
  public final ImageView previousMonthImage;

  @NonNull
  public final ProgressBar progressBarCalendar;

  @NonNull
  public final ProgressBar progressBarList;

  @NonNull
  public final MaterialButton setAsReadButton;

  @NonNull
  public final MaterialButton showAllButton;

  @NonNull
  public final MaterialButton showUnreadButton;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ConstraintLayout unreadButtonContainer;

  /**
   * week1Tv through week6Tv are six separate fields rather than an array, so code that fills them
   * must address each one by name.
   */
  @NonNull
  public final TextView week1Tv;

  @NonNull
  public final TextView week2Tv;

  @NonNull
  public final TextView week3Tv;

  @NonNull
  public final TextView week4Tv;

  @NonNull
  public final TextView week5Tv;

  @NonNull
  public final TextView week6Tv;

  @NonNull
  public final TextView weekLabel;

  @NonNull
  public final LinearLayoutCompat weekNumbersContainer;

  private EventsCalendarListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addEventButton, @NonNull FrameLayout bookingContainer,
      @NonNull TextView bookingStatusTv, @NonNull CalendarView calendar,
      @NonNull ConstraintLayout calendarContainer, @NonNull RecyclerView calendarRecyclerView,
      @NonNull EmptyResultView emptyResultCalendar, @NonNull EmptyResultView emptyResultList,
      @NonNull RecyclerView eventsRecyclerView, @NonNull MaterialDivider greyDividerLine,
      @NonNull ConstraintLayout headerGroupLayout, @NonNull TextView monthYearHeader,
      @NonNull ImageView nextMonthImage, @NonNull ImageView previousMonthImage,
      @NonNull ProgressBar progressBarCalendar, @NonNull ProgressBar progressBarList,
      @NonNull MaterialButton setAsReadButton, @NonNull MaterialButton showAllButton,
      @NonNull MaterialButton showUnreadButton, @NonNull TabLayout tabLayout,
      @NonNull ConstraintLayout unreadButtonContainer, @NonNull TextView week1Tv,
      @NonNull TextView week2Tv, @NonNull TextView week3Tv, @NonNull TextView week4Tv,
      @NonNull TextView week5Tv, @NonNull TextView week6Tv, @NonNull TextView weekLabel,
      @NonNull LinearLayoutCompat weekNumbersContainer) {
    this.rootView = rootView;
    this.addEventButton = addEventButton;
    this.bookingContainer = bookingContainer;
    this.bookingStatusTv = bookingStatusTv;
    this.calendar = calendar;
    this.calendarContainer = calendarContainer;
    this.calendarRecyclerView = calendarRecyclerView;
    this.emptyResultCalendar = emptyResultCalendar;
    this.emptyResultList = emptyResultList;
    this.eventsRecyclerView = eventsRecyclerView;
    this.greyDividerLine = greyDividerLine;
    this.headerGroupLayout = headerGroupLayout;
    this.monthYearHeader = monthYearHeader;
    this.nextMonthImage = nextMonthImage;
    this.previousMonthImage = previousMonthImage;
    this.progressBarCalendar = progressBarCalendar;
    this.progressBarList = progressBarList;
    this.setAsReadButton = setAsReadButton;
    this.showAllButton = showAllButton;
    this.showUnreadButton = showUnreadButton;
    this.tabLayout = tabLayout;
    this.unreadButtonContainer = unreadButtonContainer;
    this.week1Tv = week1Tv;
    this.week2Tv = week2Tv;
    this.week3Tv = week3Tv;
    this.week4Tv = week4Tv;
    this.week5Tv = week5Tv;
    this.week6Tv = week6Tv;
    this.weekLabel = weekLabel;
    this.weekNumbersContainer = weekNumbersContainer;
  }

  /**
   * Returns the same view that was passed to bind, typed as ConstraintLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static EventsCalendarListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsCalendarListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater uses parent only to create layout params
    // for the root. When attachToParent is true, parent must not be null, because addView is then
    // called on it.
    View root = inflater.inflate(R.layout.events_calendar_list_fragment, parent, false);
    if (attachToParent) {
      // Attaches before bind runs, so the returned binding's root is already in the hierarchy;
      // bind itself never attaches anything.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsCalendarListFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and breaks out of
    // this labelled block, id still holds the view that was missing. Example: if
    // calendar_container is absent, the first four lookups succeed, the fifth breaks, and id
    // equals R.id.calendar_container.
    missingId: {
      id = R.id.add_event_button;
      // findChildViewById searches the root's descendants and returns null when no view matches. A
      // view with the right id but a different class fails instead with ClassCastException on this
      // assignment.
      FloatingActionButton addEventButton = ViewBindings.findChildViewById(rootView, id);
      if (addEventButton == null) {
        break missingId;
      }

      id = R.id.booking_container;
      FrameLayout bookingContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookingContainer == null) {
        break missingId;
      }

      id = R.id.booking_status_tv;
      TextView bookingStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (bookingStatusTv == null) {
        break missingId;
      }

      id = R.id.calendar;
      CalendarView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.calendar_container;
      ConstraintLayout calendarContainer = ViewBindings.findChildViewById(rootView, id);
      if (calendarContainer == null) {
        break missingId;
      }

      id = R.id.calendar_recycler_view;
      RecyclerView calendarRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (calendarRecyclerView == null) {
        break missingId;
      }

      id = R.id.empty_result_calendar;
      EmptyResultView emptyResultCalendar = ViewBindings.findChildViewById(rootView, id);
      if (emptyResultCalendar == null) {
        break missingId;
      }

      id = R.id.empty_result_list;
      EmptyResultView emptyResultList = ViewBindings.findChildViewById(rootView, id);
      if (emptyResultList == null) {
        break missingId;
      }

      id = R.id.events_recycler_view;
      RecyclerView eventsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (eventsRecyclerView == null) {
        break missingId;
      }

      id = R.id.grey_divider_line;
      MaterialDivider greyDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (greyDividerLine == null) {
        break missingId;
      }

      id = R.id.header_group_layout;
      ConstraintLayout headerGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerGroupLayout == null) {
        break missingId;
      }

      id = R.id.month_year_header;
      TextView monthYearHeader = ViewBindings.findChildViewById(rootView, id);
      if (monthYearHeader == null) {
        break missingId;
      }

      id = R.id.next_month_image;
      ImageView nextMonthImage = ViewBindings.findChildViewById(rootView, id);
      if (nextMonthImage == null) {
        break missingId;
      }

      id = R.id.previous_month_image;
      ImageView previousMonthImage = ViewBindings.findChildViewById(rootView, id);
      if (previousMonthImage == null) {
        break missingId;
      }

      id = R.id.progress_bar_calendar;
      ProgressBar progressBarCalendar = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCalendar == null) {
        break missingId;
      }

      id = R.id.progress_bar_list;
      ProgressBar progressBarList = ViewBindings.findChildViewById(rootView, id);
      if (progressBarList == null) {
        break missingId;
      }

      id = R.id.set_as_read_button;
      MaterialButton setAsReadButton = ViewBindings.findChildViewById(rootView, id);
      if (setAsReadButton == null) {
        break missingId;
      }

      id = R.id.show_all_button;
      MaterialButton showAllButton = ViewBindings.findChildViewById(rootView, id);
      if (showAllButton == null) {
        break missingId;
      }

      id = R.id.show_unread_button;
      MaterialButton showUnreadButton = ViewBindings.findChildViewById(rootView, id);
      if (showUnreadButton == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.unread_button_container;
      ConstraintLayout unreadButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (unreadButtonContainer == null) {
        break missingId;
      }

      id = R.id.week_1_tv;
      TextView week1Tv = ViewBindings.findChildViewById(rootView, id);
      if (week1Tv == null) {
        break missingId;
      }

      id = R.id.week_2_tv;
      TextView week2Tv = ViewBindings.findChildViewById(rootView, id);
      if (week2Tv == null) {
        break missingId;
      }

      id = R.id.week_3_tv;
      TextView week3Tv = ViewBindings.findChildViewById(rootView, id);
      if (week3Tv == null) {
        break missingId;
      }

      id = R.id.week_4_tv;
      TextView week4Tv = ViewBindings.findChildViewById(rootView, id);
      if (week4Tv == null) {
        break missingId;
      }

      id = R.id.week_5_tv;
      TextView week5Tv = ViewBindings.findChildViewById(rootView, id);
      if (week5Tv == null) {
        break missingId;
      }

      id = R.id.week_6_tv;
      TextView week6Tv = ViewBindings.findChildViewById(rootView, id);
      if (week6Tv == null) {
        break missingId;
      }

      id = R.id.week_label;
      TextView weekLabel = ViewBindings.findChildViewById(rootView, id);
      if (weekLabel == null) {
        break missingId;
      }

      id = R.id.week_numbers_container;
      LinearLayoutCompat weekNumbersContainer = ViewBindings.findChildViewById(rootView, id);
      if (weekNumbersContainer == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups succeeded; the root is cast here, not earlier,
      // so a missing child is reported before a wrong root type would be.
      return new EventsCalendarListFragmentBinding((ConstraintLayout) rootView, addEventButton,
          bookingContainer, bookingStatusTv, calendar, calendarContainer, calendarRecyclerView,
          emptyResultCalendar, emptyResultList, eventsRecyclerView, greyDividerLine,
          headerGroupLayout, monthYearHeader, nextMonthImage, previousMonthImage,
          progressBarCalendar, progressBarList, setAsReadButton, showAllButton, showUnreadButton,
          tabLayout, unreadButtonContainer, week1Tv, week2Tv, week3Tv, week4Tv, week5Tv, week6Tv,
          weekLabel, weekNumbersContainer);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException at bind time, so a layout without one of these ids fails at
    // once rather than at a field's first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
