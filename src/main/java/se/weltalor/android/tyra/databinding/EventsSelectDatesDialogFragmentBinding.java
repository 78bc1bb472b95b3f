/*
 * Collects typed references to the views of the events_select_dates_dialog_fragment layout that it
 * names, so screen code can reach the calendar, the repeat-day buttons, the time and date rows and
 * the selected-dates list without repeated lookups. Callers either inflate the layout through one
 * of the two inflate methods, which both end in bind, or pass an already inflated root straight to
 * bind. bind looks up each required child by resource ID in a fixed order. It stops and throws at
 * the first one it cannot find; otherwise it hands every found view to the private constructor.
 * The resulting object holds only final references into that view tree, and getRoot returns its
 * top ConstraintLayout.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.kizitonwose.calendar.view.CalendarView;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

/**
 * Implements ViewBinding so generic code can obtain the root through getRoot. Every public field
 * is final and marked non-null, because bind refuses to construct an instance when any lookup
 * returns null.
 */
public final class EventsSelectDatesDialogFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same View object passed to bind, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addMultiTimeSpanButtonSmall;

  @NonNull
  public final TextView addMultiTimeSpanButtonSmalllabel;

  @NonNull
  public final MaterialButton addTimeSpanButton;

  @NonNull
  public final MaterialButton addTimeSpanButtonSmall;

  @NonNull
  public final TextView addTimeSpanButtonSmallLabel;

  @NonNull
  public final ConstraintLayout bottomContainer;

  /**
   * The type comes from the Kizitonwose calendar library, so bind succeeds only when the view with
   * the calendar ID is that class or a subclass.
   */
  @NonNull
  public final CalendarView calendar;

  /**
   * A ConstraintLayout Barrier draws nothing and takes its position from the outer edge of the
   * views it references, so views constrained to it move when those views change size.
   */
  @NonNull
  public final Barrier calendarBarrier;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final MaterialButton editTimeSpanButton;

  @NonNull
  public final MaterialButton editTimeSpanButtonSmall;

  @NonNull
  public final TextView editTimeSpanButtonSmallLabel;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so setting this
   * one field shows or hides a set of views together; a visibility set directly on a referenced
   * view can be overwritten when the group updates.
   */
  @NonNull
  public final Group editTimeSpanGroup;

  @NonNull
  public final Group editTimeSpanMultipleGroup;

  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final ConstraintLayout headerGroupLayout;

  @NonNull
  public final TextView monthTv;

  @NonNull
  public final TextView monthYearHeader;

  @NonNull
  public final ImageView nextMonthImage;

  @NonNull
  public final ImageView previousMonthImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Barrier repeatButtonBarrier;

  /**
   * A ConstraintLayout Flow helper places the views it references in a chain or in wrapping rows;
   * it is itself a view in the tree, so bind requires it like any other child.
   */
  @NonNull
  public final Flow repeatDaysFlow;

  @NonNull
  public final TextView repeatEndDate;

  @NonNull
  public final Flow repeatEndDateFlow;

  @NonNull
  public final TextView repeatEndDateLabel;

  @NonNull
  public final MaterialButton repeatFridayButton;

  @NonNull
  public final MaterialButton repeatMondayButton;

  @NonNull
  public final MaterialButton repeatSaturdayButton;

  @NonNull
  public final ScrollView repeatScrollview;

  @NonNull
  public final TextView repeatStartDate;

  @NonNull
  public final TextView repeatStartDateLabel;

  @NonNull
  public final ImageView repeatStopDateIcon;

  @NonNull
  public final MaterialButton repeatSundayButton;

  @NonNull
  public final MaterialButton repeatThursdayButton;

  @NonNull
  public final TextView repeatTime;

  @NonNull
  public final ImageView repeatTimeAddIcon;

  @NonNull
  public final TextView repeatTimeDelete;

  @NonNull
  public final Flow repeatTimeDeleteFlow;

  @NonNull
  public final ImageView repeatTimeDeleteIcon;

  @NonNull
  public final Flow repeatTimeFlow;

  @NonNull
  public final Group repeatTimeGroup;

  @NonNull
  public final ImageView repeatTimeIcon;

  @NonNull
  public final TextView repeatTimeLabel;

  @NonNull
  public final MaterialButton repeatTuesdayButton;

  @NonNull
  public final MaterialButton repeatWednesdayButton;

  @NonNull
  public final TextView repeatWeek;

  @NonNull
  public final Flow repeatWeekFlow;

  @NonNull
  public final ImageView repeatWeekIcon;

  @NonNull
  public final TextView repeatWeekLabel;

  /**
   * The binding only supplies the RecyclerView; unless the layout declares a layout manager, the
   * caller must set one, and an adapter, before it shows any items.
   */
  @NonNull
  public final RecyclerView selectedDatesRecyclerView;

  @NonNull
  public final TextView selectedDaysHeader;

  /**
   * Typed as plain View, so only View members are available on it without a cast.
   */
  @NonNull
  public final View selectionBorderLine;

  @NonNull
  public final ConstraintLayout selectionContainer;

  @NonNull
  public final TabLayout selectionTabLayout;

  @NonNull
  public final Barrier timeButtonBarrier;

  @NonNull
  public final ConstraintLayout topHeaderContainer;

  /**
   * week1Tv through week6Tv are six separate fields rather than an array, so code that fills them
   * in a loop must build its own list in the order 1 to 6.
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

  /**
   * Private, so bind is the only way to obtain an instance. It only copies each argument into the
   * field of the same name. The argument order must match the single call in bind exactly: many
   * parameters share a type such as TextView or MaterialButton, so a swapped pair would still
   * compile but bind the wrong views.
   */
  private EventsSelectDatesDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addMultiTimeSpanButtonSmall,
      @NonNull TextView addMultiTimeSpanButtonSmalllabel,
      @NonNull MaterialButton addTimeSpanButton, @NonNull MaterialButton addTimeSpanButtonSmall,
      @NonNull TextView addTimeSpanButtonSmallLabel, @NonNull ConstraintLayout bottomContainer,
      @NonNull CalendarView calendar, @NonNull Barrier calendarBarrier,
      @NonNull TextView cancelButton, @NonNull TextView doneButton,
      @NonNull MaterialButton editTimeSpanButton, @NonNull MaterialButton editTimeSpanButtonSmall,
      @NonNull TextView editTimeSpanButtonSmallLabel, @NonNull Group editTimeSpanGroup,
      @NonNull Group editTimeSpanMultipleGroup, @NonNull EmptyResultView emptyView,
      @NonNull ConstraintLayout headerGroupLayout, @NonNull TextView monthTv,
      @NonNull TextView monthYearHeader, @NonNull ImageView nextMonthImage,
      @NonNull ImageView previousMonthImage, @NonNull ProgressBar progressBar,
      @NonNull Barrier repeatButtonBarrier, @NonNull Flow repeatDaysFlow,
      @NonNull TextView repeatEndDate, @NonNull Flow repeatEndDateFlow,
      @NonNull TextView repeatEndDateLabel, @NonNull MaterialButton repeatFridayButton,
      @NonNull MaterialButton repeatMondayButton, @NonNull MaterialButton repeatSaturdayButton,
      @NonNull ScrollView repeatScrollview, @NonNull TextView repeatStartDate,
      @NonNull TextView repeatStartDateLabel, @NonNull ImageView repeatStopDateIcon,
      @NonNull MaterialButton repeatSundayButton, @NonNull MaterialButton repeatThursdayButton,
      @NonNull TextView repeatTime, @NonNull ImageView repeatTimeAddIcon,
      @NonNull TextView repeatTimeDelete, @NonNull Flow repeatTimeDeleteFlow,
      @NonNull ImageView repeatTimeDeleteIcon, @NonNull Flow repeatTimeFlow,
      @NonNull Group repeatTimeGroup, @NonNull ImageView repeatTimeIcon,
      @NonNull TextView repeatTimeLabel, @NonNull MaterialButton repeatTuesdayButton,
      @NonNull MaterialButton repeatWednesdayButton, @NonNull TextView repeatWeek,
      @NonNull Flow repeatWeekFlow, @NonNull ImageView repeatWeekIcon,
      @NonNull TextView repeatWeekLabel, @NonNull RecyclerView selectedDatesRecyclerView,
      @NonNull TextView selectedDaysHeader, @NonNull View selectionBorderLine,
      @NonNull ConstraintLayout selectionContainer, @NonNull TabLayout selectionTabLayout,
      @NonNull Barrier timeButtonBarrier, @NonNull ConstraintLayout topHeaderContainer,
      @NonNull TextView week1Tv, @NonNull TextView week2Tv, @NonNull TextView week3Tv,
      @NonNull TextView week4Tv, @NonNull TextView week5Tv, @NonNull TextView week6Tv,
      @NonNull TextView weekLabel, @NonNull LinearLayoutCompat weekNumbersContainer) {
    this.rootView = rootView;
    this.addMultiTimeSpanButtonSmall = addMultiTimeSpanButtonSmall;
    this.addMultiTimeSpanButtonSmalllabel = addMultiTimeSpanButtonSmalllabel;
    this.addTimeSpanButton = addTimeSpanButton;
    this.addTimeSpanButtonSmall = addTimeSpanButtonSmall;
    this.addTimeSpanButtonSmallLabel = addTimeSpanButtonSmallLabel;
    this.bottomContainer = bottomContainer;
    this.calendar = calendar;
    this.calendarBarrier = calendarBarrier;
    this.cancelButton = cancelButton;
    this.doneButton = doneButton;
    this.editTimeSpanButton = editTimeSpanButton;
    this.editTimeSpanButtonSmall = editTimeSpanButtonSmall;
    this.editTimeSpanButtonSmallLabel = editTimeSpanButtonSmallLabel;
    this.editTimeSpanGroup = editTimeSpanGroup;
    this.editTimeSpanMultipleGroup = editTimeSpanMultipleGroup;
    this.emptyView = emptyView;
    this.headerGroupLayout = headerGroupLayout;
    this.monthTv = monthTv;
    this.monthYearHeader = monthYearHeader;
    this.nextMonthImage = nextMonthImage;
    this.previousMonthImage = previousMonthImage;
    this.progressBar = progressBar;
    this.repeatButtonBarrier = repeatButtonBarrier;
    this.repeatDaysFlow = repeatDaysFlow;
    this.repeatEndDate = repeatEndDate;
    this.repeatEndDateFlow = repeatEndDateFlow;
    this.repeatEndDateLabel = repeatEndDateLabel;
    this.repeatFridayButton = repeatFridayButton;
    this.repeatMondayButton = repeatMondayButton;
    this.repeatSaturdayButton = repeatSaturdayButton;
    this.repeatScrollview = repeatScrollview;
    this.repeatStartDate = repeatStartDate;
    this.repeatStartDateLabel = repeatStartDateLabel;
    this.repeatStopDateIcon = repeatStopDateIcon;
    this.repeatSundayButton = repeatSundayButton;
    this.repeatThursdayButton = repeatThursdayButton;
    this.repeatTime = repeatTime;
    this.repeatTimeAddIcon = repeatTimeAddIcon;
    this.repeatTimeDelete = repeatTimeDelete;
    this.repeatTimeDeleteFlow = repeatTimeDeleteFlow;
    this.repeatTimeDeleteIcon = repeatTimeDeleteIcon;
    this.repeatTimeFlow = repeatTimeFlow;
    this.repeatTimeGroup = repeatTimeGroup;
    this.repeatTimeIcon = repeatTimeIcon;
    this.repeatTimeLabel = repeatTimeLabel;
    this.repeatTuesdayButton = repeatTuesdayButton;
    this.repeatWednesdayButton = repeatWednesdayButton;
    this.repeatWeek = repeatWeek;
    this.repeatWeekFlow = repeatWeekFlow;
    this.repeatWeekIcon = repeatWeekIcon;
    this.repeatWeekLabel = repeatWeekLabel;
    this.selectedDatesRecyclerView = selectedDatesRecyclerView;
    this.selectedDaysHeader = selectedDaysHeader;
    this.selectionBorderLine = selectionBorderLine;
    this.selectionContainer = selectionContainer;
    this.selectionTabLayout = selectionTabLayout;
    this.timeButtonBarrier = timeButtonBarrier;
    this.topHeaderContainer = topHeaderContainer;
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
   * Narrows the interface's View return type to ConstraintLayout and returns the stored root
   * itself, the same object that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the XML root are not resolved against
   * any container; use the three-argument form when the parent is known.
   */
  @NonNull
  public static EventsSelectDatesDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsSelectDatesDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent, which is what bind needs. A non-null parent still supplies the root's
    // LayoutParams.
    View root = inflater.inflate(R.layout.events_select_dates_dialog_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching before bind lets the view tree exist in the parent even if bind then throws for a
    // missing view.
    return bind(root);
  }

  /**
   * Accepts a root from any source, not only from inflate. The root must be a ConstraintLayout
   * because of the cast in the final constructor call.
   */
  @NonNull
  public static EventsSelectDatesDialogFragmentBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break it names the view that
    // was not found.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw below. The remaining lookups are not attempted, so only the first missing ID in this
    // order is reported; if both calendar and month_tv were absent, the message names calendar
    // only.
    missingId: {
      id = R.id.add_multi_time_span_button_small;
      // findChildViewById searches the views below rootView, not rootView itself. Its generic
      // result is cast to the declared variable type at this assignment, so a view with this ID
      // but of another class raises ClassCastException here instead of yielding null.
      MaterialButton addMultiTimeSpanButtonSmall = ViewBindings.findChildViewById(rootView, id);
      if (addMultiTimeSpanButtonSmall == null) {
        break missingId;
      }

      id = R.id.add_multi_time_span_button_smalllabel;
      TextView addMultiTimeSpanButtonSmalllabel = ViewBindings.findChildViewById(rootView, id);
      if (addMultiTimeSpanButtonSmalllabel == null) {
        break missingId;
      }

      id = R.id.add_time_span_button;
      MaterialButton addTimeSpanButton = ViewBindings.findChildViewById(rootView, id);
      if (addTimeSpanButton == null) {
        break missingId;
      }

      id = R.id.add_time_span_button_small;
      MaterialButton addTimeSpanButtonSmall = ViewBindings.findChildViewById(rootView, id);
      if (addTimeSpanButtonSmall == null) {
        break missingId;
      }

      id = R.id.add_time_span_button_small_label;
      TextView addTimeSpanButtonSmallLabel = ViewBindings.findChildViewById(rootView, id);
      if (addTimeSpanButtonSmallLabel == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.calendar;
      // Only here can the layout's calendar view be tied to the CalendarView type; any other class
      // under this ID fails at this assignment.
      CalendarView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.calendar_barrier;
      Barrier calendarBarrier = ViewBindings.findChildViewById(rootView, id);
      if (calendarBarrier == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.edit_time_span_button;
      MaterialButton editTimeSpanButton = ViewBindings.findChildViewById(rootView, id);
      if (editTimeSpanButton == null) {
        break missingId;
      }

      id = R.id.edit_time_span_button_small;
      MaterialButton editTimeSpanButtonSmall = ViewBindings.findChildViewById(rootView, id);
      if (editTimeSpanButtonSmall == null) {
        break missingId;
      }

      id = R.id.edit_time_span_button_small_label;
      TextView editTimeSpanButtonSmallLabel = ViewBindings.findChildViewById(rootView, id);
      if (editTimeSpanButtonSmallLabel == null) {
        break missingId;
      }

      id = R.id.edit_time_span_group;
      Group editTimeSpanGroup = ViewBindings.findChildViewById(rootView, id);
      if (editTimeSpanGroup == null) {
        break missingId;
      }

      id = R.id.edit_time_span_multiple_group;
      Group editTimeSpanMultipleGroup = ViewBindings.findChildViewById(rootView, id);
      if (editTimeSpanMultipleGroup == null) {
        break missingId;
      }

      id = R.id.empty_view;
      // EmptyResultView comes from the custom package; the lookup accepts that class or any
      // subclass.
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.header_group_layout;
      ConstraintLayout headerGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerGroupLayout == null) {
        break missingId;
      }

      id = R.id.month_tv;
      TextView monthTv = ViewBindings.findChildViewById(rootView, id);
      if (monthTv == null) {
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

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.repeat_button_barrier;
      Barrier repeatButtonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (repeatButtonBarrier == null) {
        break missingId;
      }

      id = R.id.repeat_days_flow;
      Flow repeatDaysFlow = ViewBindings.findChildViewById(rootView, id);
      if (repeatDaysFlow == null) {
        break missingId;
      }

      id = R.id.repeat_end_date;
      TextView repeatEndDate = ViewBindings.findChildViewById(rootView, id);
      if (repeatEndDate == null) {
        break missingId;
      }

      id = R.id.repeat_end_date_flow;
      Flow repeatEndDateFlow = ViewBindings.findChildViewById(rootView, id);
      if (repeatEndDateFlow == null) {
        break missingId;
      }

      id = R.id.repeat_end_date_label;
      TextView repeatEndDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (repeatEndDateLabel == null) {
        break missingId;
      }

      id = R.id.repeat_friday_button;
      MaterialButton repeatFridayButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatFridayButton == null) {
        break missingId;
      }

      id = R.id.repeat_monday_button;
      MaterialButton repeatMondayButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatMondayButton == null) {
        break missingId;
      }

      id = R.id.repeat_saturday_button;
      MaterialButton repeatSaturdayButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatSaturdayButton == null) {
        break missingId;
      }

      id = R.id.repeat_scrollview;
      // The ScrollView is found like any other child, and the descending search also reaches views
      // nested inside it, such as the repeat rows.
      ScrollView repeatScrollview = ViewBindings.findChildViewById(rootView, id);
      if (repeatScrollview == null) {
        break missingId;
      }

      id = R.id.repeat_start_date;
      TextView repeatStartDate = ViewBindings.findChildViewById(rootView, id);
      if (repeatStartDate == null) {
        break missingId;
      }

      id = R.id.repeat_start_date_label;
      TextView repeatStartDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (repeatStartDateLabel == null) {
        break missingId;
      }

      id = R.id.repeat_stop_date_icon;
      ImageView repeatStopDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatStopDateIcon == null) {
        break missingId;
      }

      id = R.id.repeat_sunday_button;
      MaterialButton repeatSundayButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatSundayButton == null) {
        break missingId;
      }

      id = R.id.repeat_thursday_button;
      MaterialButton repeatThursdayButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatThursdayButton == null) {
        break missingId;
      }

      id = R.id.repeat_time;
      TextView repeatTime = ViewBindings.findChildViewById(rootView, id);
      if (repeatTime == null) {
        break missingId;
      }

      id = R.id.repeat_time_add_icon;
      ImageView repeatTimeAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatTimeAddIcon == null) {
        break missingId;
      }

      id = R.id.repeat_time_delete;
      TextView repeatTimeDelete = ViewBindings.findChildViewById(rootView, id);
      if (repeatTimeDelete == null) {
        break missingId;
      }

      id = R.id.repeat_time_delete_flow;
      Flow repeatTimeDeleteFlow = ViewBindings.findChildViewById(rootView, id);
      if (repeatTimeDeleteFlow == null) {
        break missingId;
      }

      id = R.id.repeat_time_delete_icon;
      ImageView repeatTimeDeleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatTimeDeleteIcon == null) {
        break missingId;
      }

      id = R.id.repeat_time_flow;
      Flow repeatTimeFlow = ViewBindings.findChildViewById(rootView, id);
      if (repeatTimeFlow == null) {
        break missingId;
      }

      id = R.id.repeat_time_group;
      Group repeatTimeGroup = ViewBindings.findChildViewById(rootView, id);
      if (repeatTimeGroup == null) {
        break missingId;
      }

      id = R.id.repeat_time_icon;
      ImageView repeatTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatTimeIcon == null) {
        break missingId;
      }

      id = R.id.repeat_time_label;
      TextView repeatTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (repeatTimeLabel == null) {
        break missingId;
      }

      id = R.id.repeat_tuesday_button;
      MaterialButton repeatTuesdayButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatTuesdayButton == null) {
        break missingId;
      }

      id = R.id.repeat_wednesday_button;
      MaterialButton repeatWednesdayButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatWednesdayButton == null) {
        break missingId;
      }

      id = R.id.repeat_week;
      TextView repeatWeek = ViewBindings.findChildViewById(rootView, id);
      if (repeatWeek == null) {
        break missingId;
      }

      id = R.id.repeat_week_flow;
      Flow repeatWeekFlow = ViewBindings.findChildViewById(rootView, id);
      if (repeatWeekFlow == null) {
        break missingId;
      }

      id = R.id.repeat_week_icon;
      ImageView repeatWeekIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatWeekIcon == null) {
        break missingId;
      }

      id = R.id.repeat_week_label;
      TextView repeatWeekLabel = ViewBindings.findChildViewById(rootView, id);
      if (repeatWeekLabel == null) {
        break missingId;
      }

      id = R.id.selected_dates_recycler_view;
      RecyclerView selectedDatesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectedDatesRecyclerView == null) {
        break missingId;
      }

      id = R.id.selected_days_header;
      TextView selectedDaysHeader = ViewBindings.findChildViewById(rootView, id);
      if (selectedDaysHeader == null) {
        break missingId;
      }

      id = R.id.selection_border_line;
      // With the declared type as plain View, any view class under this ID satisfies the lookup.
      View selectionBorderLine = ViewBindings.findChildViewById(rootView, id);
      if (selectionBorderLine == null) {
        break missingId;
      }

      id = R.id.selection_container;
      ConstraintLayout selectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectionContainer == null) {
        break missingId;
      }

      id = R.id.selection_tab_layout;
      TabLayout selectionTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectionTabLayout == null) {
        break missingId;
      }

      id = R.id.time_button_barrier;
      Barrier timeButtonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (timeButtonBarrier == null) {
        break missingId;
      }

      id = R.id.top_header_container;
      ConstraintLayout topHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderContainer == null) {
        break missingId;
      }

      id = R.id.week_1_tv;
      // The six week lookups run in numeric order, so a layout missing both week_3_tv and
      // week_5_tv reports week_3_tv.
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
      // This is the last lookup; reaching the return below proves that every required ID resolved
      // to a view of the expected type.
      LinearLayoutCompat weekNumbersContainer = ViewBindings.findChildViewById(rootView, id);
      if (weekNumbersContainer == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout. A root of another class fails here with
      // ClassCastException, even after every child lookup has succeeded.
      return new EventsSelectDatesDialogFragmentBinding((ConstraintLayout) rootView,
          addMultiTimeSpanButtonSmall, addMultiTimeSpanButtonSmalllabel, addTimeSpanButton,
          addTimeSpanButtonSmall, addTimeSpanButtonSmallLabel, bottomContainer, calendar,
          calendarBarrier, cancelButton, doneButton, editTimeSpanButton, editTimeSpanButtonSmall,
          editTimeSpanButtonSmallLabel, editTimeSpanGroup, editTimeSpanMultipleGroup, emptyView,
          headerGroupLayout, monthTv, monthYearHeader, nextMonthImage, previousMonthImage,
          progressBar, repeatButtonBarrier, repeatDaysFlow, repeatEndDate, repeatEndDateFlow,
          repeatEndDateLabel, repeatFridayButton, repeatMondayButton, repeatSaturdayButton,
          repeatScrollview, repeatStartDate, repeatStartDateLabel, repeatStopDateIcon,
          repeatSundayButton, repeatThursdayButton, repeatTime, repeatTimeAddIcon,
          repeatTimeDelete, repeatTimeDeleteFlow, repeatTimeDeleteIcon, repeatTimeFlow,
          repeatTimeGroup, repeatTimeIcon, repeatTimeLabel, repeatTuesdayButton,
          repeatWednesdayButton, repeatWeek, repeatWeekFlow, repeatWeekIcon, repeatWeekLabel,
          selectedDatesRecyclerView, selectedDaysHeader, selectionBorderLine, selectionContainer,
          selectionTabLayout, timeButtonBarrier, topHeaderContainer, week1Tv, week2Tv, week3Tv,
          week4Tv, week5Tv, week6Tv, weekLabel, weekNumbersContainer);
    }
    // Reached only through a break. getResourceName gives the qualified name in package:type/entry
    // form, so a missing calendar yields a message ending in :id/calendar. If these Resources did
    // not know the ID, getResourceName would itself throw NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the non-null contract of bind and of every field,
    // so callers never need null checks on the binding's views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
