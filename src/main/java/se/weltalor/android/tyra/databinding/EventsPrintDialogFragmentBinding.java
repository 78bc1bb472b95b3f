/*
 * Gives the events print dialog typed, non-null handles to the views of the
 * events_print_dialog_fragment layout: time-span radio buttons, date texts, department and
 * event-type cards, staff options, a progress bar and the print button. Callers start with one of
 * the inflate methods, which build the view tree and hand its root to bind, or they call bind on a
 * tree that already exists. bind looks up each id beneath the root in the order written and passes
 * the results to the private constructor. A binding object therefore exists only when every
 * looked-up view was found. After that, its final fields keep pointing at those same view objects.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 *  EventsPrintDialog um filtrera vilka aktiviteter som ska skrivas ut och själva utskriftsknappen.
 */
public final class EventsPrintDialogFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the passed root to CoordinatorLayout, so
   * the layout's top element must be one, or the cast throws ClassCastException before any field
   * is set.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A ConstraintLayout Group applies visibility and elevation changes to all the views it
   * references at once. A caller can show or hide that set through this one field instead of
   * touching each view.
   */
  @NonNull
  public final Group customGroup;

  @NonNull
  public final AppCompatRadioButton dateCustom;

  @NonNull
  public final AppCompatRadioButton dateNextMonth;

  @NonNull
  public final AppCompatRadioButton dateNextWeek;

  @NonNull
  public final AppCompatRadioButton dateThisMonth;

  @NonNull
  public final AppCompatRadioButton dateThisWeek;

  @NonNull
  public final ImageView departmentArrow;

  @NonNull
  public final MaterialCardView departmentCardView;

  @NonNull
  public final TextView departmentCount;

  @NonNull
  public final TextView departmentLabel;

  @NonNull
  public final ConstraintLayout departmentLabelContainer;

  @NonNull
  public final ConstraintLayout departmentListContainer;

  /**
   * The binding sets no adapter or layout manager on this RecyclerView. The caller must supply
   * both before it can show any department rows.
   */
  @NonNull
  public final RecyclerView departmentRecyclerView;

  @NonNull
  public final MaterialButton departmentToggleButton;

  @NonNull
  public final AppCompatRadioButton excludeStaffEventsRb;

  @NonNull
  public final TextView filterDialogTitle;

  @NonNull
  public final NestedScrollView filterScrollView;

  @NonNull
  public final TextView fromDate;

  @NonNull
  public final TextView fromDateHeader;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final AppCompatRadioButton includeStaffEventsRb;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final AppCompatRadioButton onlyStaffEventsRb;

  @NonNull
  public final MaterialButton printButton;

  @NonNull
  public final MaterialCardView selectSpanCardView;

  @NonNull
  public final RadioGroup selectTimeSpanRadioGroup;

  @NonNull
  public final TextView selectTimespanLabel;

  @NonNull
  public final ImageView selectTypeArrow;

  @NonNull
  public final MaterialCardView selectTypeCardView;

  @NonNull
  public final TextView selectTypeCount;

  @NonNull
  public final TextView selectTypeLabel;

  @NonNull
  public final RadioGroup staffOnlyOptionsRadioGroup;

  @NonNull
  public final MaterialCardView staffSelectionCardView;

  @NonNull
  public final TextView staffSelectionLabel;

  @NonNull
  public final TextView toDate;

  @NonNull
  public final TextView toDateHeader;

  /**
   * This field and the other CheckedTextView type fields hold a checked state that a click does
   * not change by itself. A caller that uses them as toggles must call toggle or setChecked in its
   * own click handling.
   */
  @NonNull
  public final CheckedTextView typeActivity;

  @NonNull
  public final CheckedTextView typeBookMeeting;

  /**
   * Flow is a virtual ConstraintLayout helper that positions the views it references without being
   * their parent. The type views are therefore reached through their own fields, not through this
   * one.
   */
  @NonNull
  public final Flow typeFlow;

  @NonNull
  public final CheckedTextView typeGroupMeeting;

  @NonNull
  public final CheckedTextView typeImportantInformation;

  @NonNull
  public final CheckedTextView typeInformation;

  @NonNull
  public final ConstraintLayout typeLabelContainer;

  /**
   * Private, so instances come only from bind, which has already checked each view for null. The
   * constructor stores the references as given and checks nothing itself.
   */
  private EventsPrintDialogFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Group customGroup, @NonNull AppCompatRadioButton dateCustom,
      @NonNull AppCompatRadioButton dateNextMonth, @NonNull AppCompatRadioButton dateNextWeek,
      @NonNull AppCompatRadioButton dateThisMonth, @NonNull AppCompatRadioButton dateThisWeek,
      @NonNull ImageView departmentArrow, @NonNull MaterialCardView departmentCardView,
      @NonNull TextView departmentCount, @NonNull TextView departmentLabel,
      @NonNull ConstraintLayout departmentLabelContainer,
      @NonNull ConstraintLayout departmentListContainer,
      @NonNull RecyclerView departmentRecyclerView, @NonNull MaterialButton departmentToggleButton,
      @NonNull AppCompatRadioButton excludeStaffEventsRb, @NonNull TextView filterDialogTitle,
      @NonNull NestedScrollView filterScrollView, @NonNull TextView fromDate,
      @NonNull TextView fromDateHeader, @NonNull ConstraintLayout headerContainer,
      @NonNull AppCompatRadioButton includeStaffEventsRb, @NonNull ProgressBar loadingBar,
      @NonNull AppCompatRadioButton onlyStaffEventsRb, @NonNull MaterialButton printButton,
      @NonNull MaterialCardView selectSpanCardView, @NonNull RadioGroup selectTimeSpanRadioGroup,
      @NonNull TextView selectTimespanLabel, @NonNull ImageView selectTypeArrow,
      @NonNull MaterialCardView selectTypeCardView, @NonNull TextView selectTypeCount,
      @NonNull TextView selectTypeLabel, @NonNull RadioGroup staffOnlyOptionsRadioGroup,
      @NonNull MaterialCardView staffSelectionCardView, @NonNull TextView staffSelectionLabel,
      @NonNull TextView toDate, @NonNull TextView toDateHeader,
      @NonNull CheckedTextView typeActivity, @NonNull CheckedTextView typeBookMeeting,
      @NonNull Flow typeFlow, @NonNull CheckedTextView typeGroupMeeting,
      @NonNull CheckedTextView typeImportantInformation, @NonNull CheckedTextView typeInformation,
      @NonNull ConstraintLayout typeLabelContainer) {
    // Plain assignments in field order. No view is modified, so creating the binding has no
    // visible effect on the tree.
    this.rootView = rootView;
    this.customGroup = customGroup;
    this.dateCustom = dateCustom;
    this.dateNextMonth = dateNextMonth;
    this.dateNextWeek = dateNextWeek;
    this.dateThisMonth = dateThisMonth;
    this.dateThisWeek = dateThisWeek;
    this.departmentArrow = departmentArrow;
    this.departmentCardView = departmentCardView;
    this.departmentCount = departmentCount;
    this.departmentLabel = departmentLabel;
    this.departmentLabelContainer = departmentLabelContainer;
    this.departmentListContainer = departmentListContainer;
    this.departmentRecyclerView = departmentRecyclerView;
    this.departmentToggleButton = departmentToggleButton;
    this.excludeStaffEventsRb = excludeStaffEventsRb;
    this.filterDialogTitle = filterDialogTitle;
    this.filterScrollView = filterScrollView;
    this.fromDate = fromDate;
    this.fromDateHeader = fromDateHeader;
    this.headerContainer = headerContainer;
    this.includeStaffEventsRb = includeStaffEventsRb;
    this.loadingBar = loadingBar;
    this.onlyStaffEventsRb = onlyStaffEventsRb;
    this.printButton = printButton;
    this.selectSpanCardView = selectSpanCardView;
    this.selectTimeSpanRadioGroup = selectTimeSpanRadioGroup;
    this.selectTimespanLabel = selectTimespanLabel;
    this.selectTypeArrow = selectTypeArrow;
    this.selectTypeCardView = selectTypeCardView;
    this.selectTypeCount = selectTypeCount;
    this.selectTypeLabel = selectTypeLabel;
    this.staffOnlyOptionsRadioGroup = staffOnlyOptionsRadioGroup;
    this.staffSelectionCardView = staffSelectionCardView;
    this.staffSelectionLabel = staffSelectionLabel;
    this.toDate = toDate;
    this.toDateHeader = toDateHeader;
    this.typeActivity = typeActivity;
    this.typeBookMeeting = typeBookMeeting;
    this.typeFlow = typeFlow;
    this.typeGroupMeeting = typeGroupMeeting;
    this.typeImportantInformation = typeImportantInformation;
    this.typeInformation = typeInformation;
    this.typeLabelContainer = typeLabelContainer;
  }

  /**
   * Returns the CoordinatorLayout that bind received. This is the view a dialog or fragment should
   * install as its content, and each call returns the same object.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout attributes have nothing to resolve against
   * and are dropped. The root is also left unattached, and the caller must add it somewhere
   * itself.
   */
  @NonNull
  public static EventsPrintDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. A null parent combined with true reaches
   * parent.addView and throws NullPointerException.
   */
  @NonNull
  public static EventsPrintDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the layout's own top view, with layout params
    // generated by parent when one is given. Passing true would return the parent instead and hand
    // bind the wrong root.
    View root = inflater.inflate(R.layout.events_print_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach. If a view is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry the layout's ids, not only one produced by inflate.
   * The returned binding holds the found view objects themselves, so changes made through its
   * fields show up in that tree.
   */
  @NonNull
  public static EventsPrintDialogFragmentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error below.
    int id;
    // A labeled block. A break skips the return at the block's end and lands on the error code
    // after it, while a full run returns from inside and never reaches that code.
    missingId: {
      // id is set before each lookup so that at a break it holds the id that failed. The checks
      // stop at the first null, so with both date_custom and loading_bar absent, the message names
      // date_custom.
      id = R.id.custom_group;
      // findChildViewById returns null for an absent id. It casts a found view to the declared
      // local type, so a view of another class under this id ends in ClassCastException here
      // instead of a missing-view error.
      Group customGroup = ViewBindings.findChildViewById(rootView, id);
      if (customGroup == null) {
        break missingId;
      }

      id = R.id.date_custom;
      AppCompatRadioButton dateCustom = ViewBindings.findChildViewById(rootView, id);
      if (dateCustom == null) {
        break missingId;
      }

      id = R.id.date_next_month;
      AppCompatRadioButton dateNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (dateNextMonth == null) {
        break missingId;
      }

      id = R.id.date_next_week;
      AppCompatRadioButton dateNextWeek = ViewBindings.findChildViewById(rootView, id);
      if (dateNextWeek == null) {
        break missingId;
      }

      id = R.id.date_this_month;
      AppCompatRadioButton dateThisMonth = ViewBindings.findChildViewById(rootView, id);
      if (dateThisMonth == null) {
        break missingId;
      }

      id = R.id.date_this_week;
      AppCompatRadioButton dateThisWeek = ViewBindings.findChildViewById(rootView, id);
      if (dateThisWeek == null) {
        break missingId;
      }

      id = R.id.department_arrow;
      ImageView departmentArrow = ViewBindings.findChildViewById(rootView, id);
      if (departmentArrow == null) {
        break missingId;
      }

      id = R.id.department_card_view;
      MaterialCardView departmentCardView = ViewBindings.findChildViewById(rootView, id);
      if (departmentCardView == null) {
        break missingId;
      }

      id = R.id.department_count;
      TextView departmentCount = ViewBindings.findChildViewById(rootView, id);
      if (departmentCount == null) {
        break missingId;
      }

      id = R.id.department_label;
      TextView departmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (departmentLabel == null) {
        break missingId;
      }

      id = R.id.department_label_container;
      ConstraintLayout departmentLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (departmentLabelContainer == null) {
        break missingId;
      }

      id = R.id.department_list_container;
      ConstraintLayout departmentListContainer = ViewBindings.findChildViewById(rootView, id);
      if (departmentListContainer == null) {
        break missingId;
      }

      id = R.id.department_recycler_view;
      RecyclerView departmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (departmentRecyclerView == null) {
        break missingId;
      }

      id = R.id.department_toggle_button;
      MaterialButton departmentToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (departmentToggleButton == null) {
        break missingId;
      }

      id = R.id.exclude_staff_events_rb;
      AppCompatRadioButton excludeStaffEventsRb = ViewBindings.findChildViewById(rootView, id);
      if (excludeStaffEventsRb == null) {
        break missingId;
      }

      id = R.id.filter_dialog_title;
      TextView filterDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterDialogTitle == null) {
        break missingId;
      }

      id = R.id.filter_scroll_view;
      NestedScrollView filterScrollView = ViewBindings.findChildViewById(rootView, id);
      if (filterScrollView == null) {
        break missingId;
      }

      id = R.id.from_date;
      TextView fromDate = ViewBindings.findChildViewById(rootView, id);
      if (fromDate == null) {
        break missingId;
      }

      id = R.id.from_date_header;
      TextView fromDateHeader = ViewBindings.findChildViewById(rootView, id);
      if (fromDateHeader == null) {
        break missingId;
      }

      id = R.id.header_container;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.include_staff_events_rb;
      AppCompatRadioButton includeStaffEventsRb = ViewBindings.findChildViewById(rootView, id);
      if (includeStaffEventsRb == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.only_staff_events_rb;
      AppCompatRadioButton onlyStaffEventsRb = ViewBindings.findChildViewById(rootView, id);
      if (onlyStaffEventsRb == null) {
        break missingId;
      }

      id = R.id.print_button;
      MaterialButton printButton = ViewBindings.findChildViewById(rootView, id);
      if (printButton == null) {
        break missingId;
      }

      id = R.id.select_span_card_view;
      MaterialCardView selectSpanCardView = ViewBindings.findChildViewById(rootView, id);
      if (selectSpanCardView == null) {
        break missingId;
      }

      id = R.id.select_time_span_radio_group;
      RadioGroup selectTimeSpanRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (selectTimeSpanRadioGroup == null) {
        break missingId;
      }

      id = R.id.select_timespan_label;
      TextView selectTimespanLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectTimespanLabel == null) {
        break missingId;
      }

      id = R.id.select_type_arrow;
      ImageView selectTypeArrow = ViewBindings.findChildViewById(rootView, id);
      if (selectTypeArrow == null) {
        break missingId;
      }

      id = R.id.select_type_card_view;
      MaterialCardView selectTypeCardView = ViewBindings.findChildViewById(rootView, id);
      if (selectTypeCardView == null) {
        break missingId;
      }

      id = R.id.select_type_count;
      TextView selectTypeCount = ViewBindings.findChildViewById(rootView, id);
      if (selectTypeCount == null) {
        break missingId;
      }

      id = R.id.select_type_label;
      TextView selectTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectTypeLabel == null) {
        break missingId;
      }

      id = R.id.staff_only_options_radio_group;
      RadioGroup staffOnlyOptionsRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (staffOnlyOptionsRadioGroup == null) {
        break missingId;
      }

      id = R.id.staff_selection_card_view;
      MaterialCardView staffSelectionCardView = ViewBindings.findChildViewById(rootView, id);
      if (staffSelectionCardView == null) {
        break missingId;
      }

      id = R.id.staff_selection_label;
      TextView staffSelectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (staffSelectionLabel == null) {
        break missingId;
      }

      id = R.id.to_date;
      TextView toDate = ViewBindings.findChildViewById(rootView, id);
      if (toDate == null) {
        break missingId;
      }

      id = R.id.to_date_header;
      TextView toDateHeader = ViewBindings.findChildViewById(rootView, id);
      if (toDateHeader == null) {
        break missingId;
      }

      id = R.id.type_activity;
      CheckedTextView typeActivity = ViewBindings.findChildViewById(rootView, id);
      if (typeActivity == null) {
        break missingId;
      }

      id = R.id.type_book_meeting;
      CheckedTextView typeBookMeeting = ViewBindings.findChildViewById(rootView, id);
      if (typeBookMeeting == null) {
        break missingId;
      }

      // The Flow helper is required like the visible views. A layout without it fails binding even
      // though Flow draws nothing.
      id = R.id.type_flow;
      Flow typeFlow = ViewBindings.findChildViewById(rootView, id);
      if (typeFlow == null) {
        break missingId;
      }

      id = R.id.type_group_meeting;
      CheckedTextView typeGroupMeeting = ViewBindings.findChildViewById(rootView, id);
      if (typeGroupMeeting == null) {
        break missingId;
      }

      id = R.id.type_important_information;
      CheckedTextView typeImportantInformation = ViewBindings.findChildViewById(rootView, id);
      if (typeImportantInformation == null) {
        break missingId;
      }

      id = R.id.type_information;
      CheckedTextView typeInformation = ViewBindings.findChildViewById(rootView, id);
      if (typeInformation == null) {
        break missingId;
      }

      id = R.id.type_label_container;
      ConstraintLayout typeLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (typeLabelContainer == null) {
        break missingId;
      }

      // Reached only when all the lookups above succeeded. The root cast happens here, last, so a
      // wrong root type is reported only after every child id was present.
      return new EventsPrintDialogFragmentBinding((CoordinatorLayout) rootView, customGroup,
          dateCustom, dateNextMonth, dateNextWeek, dateThisMonth, dateThisWeek, departmentArrow,
          departmentCardView, departmentCount, departmentLabel, departmentLabelContainer,
          departmentListContainer, departmentRecyclerView, departmentToggleButton,
          excludeStaffEventsRb, filterDialogTitle, filterScrollView, fromDate, fromDateHeader,
          headerContainer, includeStaffEventsRb, loadingBar, onlyStaffEventsRb, printButton,
          selectSpanCardView, selectTimeSpanRadioGroup, selectTimespanLabel, selectTypeArrow,
          selectTypeCardView, selectTypeCount, selectTypeLabel, staffOnlyOptionsRadioGroup,
          staffSelectionCardView, staffSelectionLabel, toDate, toDateHeader, typeActivity,
          typeBookMeeting, typeFlow, typeGroupMeeting, typeImportantInformation, typeInformation,
          typeLabelContainer);
    }
    // getResourceName turns the integer id into its package:type/entry name, for example one
    // ending in id/date_next_week. If the id has no name in rootView's resources, it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches this. An inflate call passes it on after inflation, and after any
    // attach, has already taken place.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
