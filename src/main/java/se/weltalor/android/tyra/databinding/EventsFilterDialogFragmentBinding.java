/*
 * Binds the events_filter_dialog_fragment layout, whose root is a CoordinatorLayout, to forty
 * typed view fields. The fields cover a header, a title, a timespan card with from and to date
 * inputs, three parallel department, tag and type sections, a card with a label, explanation and
 * switch, save and cancel buttons, a scroll view and a progress bar. The inflate overloads build
 * the layout and hand its root to bind. bind looks up every view in alphabetical order of its id
 * and either builds the binding through the private constructor or throws naming the first id that
 * is absent. Every field is final, so each reference is fixed once the binding exists.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

/**
 * A view binding class for the events_filter_dialog_fragment layout file.
 */
public final class EventsFilterDialogFragmentBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the given view to CoordinatorLayout, so a layout with
   * another root type cannot be bound.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Public and final: callers use the view directly and may change its state, but cannot swap the
   * reference for another view.
   */
  @NonNull
  public final MaterialCardView adminGodModeView;

  /**
   * This field and the seven below it form the department section; the tag and type fields repeat
   * the same eight kinds of view with the same types, so code written for one section maps field
   * for field onto the other two.
   */
  @NonNull
  public final ImageView departmentArrow;

  @NonNull
  public final MaterialCardView departmentCardView;

  /**
   * Only the view is held; the binding writes no count or text into it, so its content is whatever
   * the layout or a caller sets.
   */
  @NonNull
  public final TextView departmentCount;

  @NonNull
  public final TextView departmentLabel;

  @NonNull
  public final ConstraintLayout departmentLabelContainer;

  @NonNull
  public final ConstraintLayout departmentListContainer;

  /**
   * The binding attaches no adapter to this list; filling it is left to the caller.
   */
  @NonNull
  public final RecyclerView departmentRecyclerView;

  @NonNull
  public final MaterialButton departmentToggleButton;

  /**
   * The two action buttons are bound like any other view; the binding registers no click handling
   * on them.
   */
  @NonNull
  public final MaterialButton filterCancelButton;

  @NonNull
  public final TextView filterDialogTitle;

  @NonNull
  public final MaterialButton filterSaveButton;

  @NonNull
  public final NestedScrollView filterScrollView;

  /**
   * The edit text and its TextInputLayout are separate fields and separate lookups in bind, so a
   * layout that keeps one and drops the other fails to bind.
   */
  @NonNull
  public final TextInputEditText fromDateInput;

  @NonNull
  public final TextInputLayout fromDateInputLayout;

  @NonNull
  public final TextView godModeLabel;

  @NonNull
  public final TextView godModeLabelExplanation;

  @NonNull
  public final SwitchMaterial godmodeSwitch;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView selectTimespanLabel;

  /**
   * Tag section, same eight kinds of view as the department section above.
   */
  @NonNull
  public final ImageView tagArrow;

  @NonNull
  public final MaterialCardView tagCardView;

  @NonNull
  public final TextView tagCount;

  @NonNull
  public final TextView tagLabel;

  @NonNull
  public final ConstraintLayout tagLabelContainer;

  @NonNull
  public final ConstraintLayout tagListContainer;

  @NonNull
  public final RecyclerView tagRecyclerView;

  @NonNull
  public final MaterialButton tagToggleButton;

  @NonNull
  public final MaterialCardView timeSpanCardView;

  @NonNull
  public final TextInputEditText toDateInput;

  @NonNull
  public final TextInputLayout toDateInputLayout;

  /**
   * Type section, same eight kinds of view as the department and tag sections.
   */
  @NonNull
  public final ImageView typeArrow;

  @NonNull
  public final MaterialCardView typeCardView;

  @NonNull
  public final TextView typeCount;

  @NonNull
  public final TextView typeLabel;

  @NonNull
  public final ConstraintLayout typeLabelContainer;

  @NonNull
  public final ConstraintLayout typeListContainer;

  @NonNull
  public final RecyclerView typeRecyclerView;

  @NonNull
  public final MaterialButton typeToggleButton;

  /**
   * Takes the root, then the forty views in the same id order bind finds them in. Many parameters
   * share a type, so swapping two of the same type would still compile; the argument order at the
   * call in bind must match this list.
   */
  private EventsFilterDialogFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView adminGodModeView, @NonNull ImageView departmentArrow,
      @NonNull MaterialCardView departmentCardView, @NonNull TextView departmentCount,
      @NonNull TextView departmentLabel, @NonNull ConstraintLayout departmentLabelContainer,
      @NonNull ConstraintLayout departmentListContainer,
      @NonNull RecyclerView departmentRecyclerView,
      @NonNull MaterialButton departmentToggleButton, @NonNull MaterialButton filterCancelButton,
      @NonNull TextView filterDialogTitle, @NonNull MaterialButton filterSaveButton,
      @NonNull NestedScrollView filterScrollView, @NonNull TextInputEditText fromDateInput,
      @NonNull TextInputLayout fromDateInputLayout, @NonNull TextView godModeLabel,
      @NonNull TextView godModeLabelExplanation, @NonNull SwitchMaterial godmodeSwitch,
      @NonNull ConstraintLayout headerContainer, @NonNull ProgressBar progressBar,
      @NonNull TextView selectTimespanLabel, @NonNull ImageView tagArrow,
      @NonNull MaterialCardView tagCardView, @NonNull TextView tagCount, @NonNull TextView tagLabel,
      @NonNull ConstraintLayout tagLabelContainer, @NonNull ConstraintLayout tagListContainer,
      @NonNull RecyclerView tagRecyclerView, @NonNull MaterialButton tagToggleButton,
      @NonNull MaterialCardView timeSpanCardView, @NonNull TextInputEditText toDateInput,
      @NonNull TextInputLayout toDateInputLayout, @NonNull ImageView typeArrow,
      @NonNull MaterialCardView typeCardView, @NonNull TextView typeCount,
      @NonNull TextView typeLabel, @NonNull ConstraintLayout typeLabelContainer,
      @NonNull ConstraintLayout typeListContainer, @NonNull RecyclerView typeRecyclerView,
      @NonNull MaterialButton typeToggleButton) {
    this.rootView = rootView;
    this.adminGodModeView = adminGodModeView;
    this.departmentArrow = departmentArrow;
    this.departmentCardView = departmentCardView;
    this.departmentCount = departmentCount;
    this.departmentLabel = departmentLabel;
    this.departmentLabelContainer = departmentLabelContainer;
    this.departmentListContainer = departmentListContainer;
    this.departmentRecyclerView = departmentRecyclerView;
    this.departmentToggleButton = departmentToggleButton;
    this.filterCancelButton = filterCancelButton;
    this.filterDialogTitle = filterDialogTitle;
    this.filterSaveButton = filterSaveButton;
    this.filterScrollView = filterScrollView;
    this.fromDateInput = fromDateInput;
    this.fromDateInputLayout = fromDateInputLayout;
    this.godModeLabel = godModeLabel;
    this.godModeLabelExplanation = godModeLabelExplanation;
    this.godmodeSwitch = godmodeSwitch;
    this.headerContainer = headerContainer;
    this.progressBar = progressBar;
    this.selectTimespanLabel = selectTimespanLabel;
    this.tagArrow = tagArrow;
    this.tagCardView = tagCardView;
    this.tagCount = tagCount;
    this.tagLabel = tagLabel;
    this.tagLabelContainer = tagLabelContainer;
    this.tagListContainer = tagListContainer;
    this.tagRecyclerView = tagRecyclerView;
    this.tagToggleButton = tagToggleButton;
    this.timeSpanCardView = timeSpanCardView;
    this.toDateInput = toDateInput;
    this.toDateInputLayout = toDateInputLayout;
    this.typeArrow = typeArrow;
    this.typeCardView = typeCardView;
    this.typeCount = typeCount;
    this.typeLabel = typeLabel;
    this.typeLabelContainer = typeLabelContainer;
    this.typeListContainer = typeListContainer;
    this.typeRecyclerView = typeRecyclerView;
    this.typeToggleButton = typeToggleButton;
  }

  /**
   * Narrows ViewBinding's View return type to CoordinatorLayout, so callers can use the root where
   * that type is required without casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsFilterDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: nothing is attached and the root's layout_ attributes have no
    // container to build layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsFilterDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout parameters for that
    // parent. The inflater still returns the root, not the parent, and bind needs the root;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.events_filter_dialog_fragment, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here, before any
      // lookup runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsFilterDialogFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each step sets id before its search, so after a break id still names the failed lookup;
    // falling through to the return means all forty views were found.
    missingId: {
      // Lookups run in alphabetical order of id names, which decides what is reported when several
      // views are missing. For example, with both tag_count and type_count absent, the exception
      // names tag_count because it is checked first.
      id = R.id.admin_god_mode_view;
      MaterialCardView adminGodModeView = ViewBindings.findChildViewById(rootView, id);
      if (adminGodModeView == null) {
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
      // Like the tag and type lists, found only by id; the binding checks nothing about its
      // adapter or contents.
      RecyclerView departmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (departmentRecyclerView == null) {
        break missingId;
      }

      id = R.id.department_toggle_button;
      MaterialButton departmentToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (departmentToggleButton == null) {
        break missingId;
      }

      id = R.id.filter_cancel_button;
      MaterialButton filterCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (filterCancelButton == null) {
        break missingId;
      }

      id = R.id.filter_dialog_title;
      TextView filterDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterDialogTitle == null) {
        break missingId;
      }

      id = R.id.filter_save_button;
      MaterialButton filterSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (filterSaveButton == null) {
        break missingId;
      }

      id = R.id.filter_scroll_view;
      NestedScrollView filterScrollView = ViewBindings.findChildViewById(rootView, id);
      if (filterScrollView == null) {
        break missingId;
      }

      id = R.id.from_date_input;
      // Must be found before from_date_input_layout; if both are missing, the message names
      // from_date_input.
      TextInputEditText fromDateInput = ViewBindings.findChildViewById(rootView, id);
      if (fromDateInput == null) {
        break missingId;
      }

      id = R.id.from_date_input_layout;
      TextInputLayout fromDateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (fromDateInputLayout == null) {
        break missingId;
      }

      id = R.id.god_mode_label;
      TextView godModeLabel = ViewBindings.findChildViewById(rootView, id);
      if (godModeLabel == null) {
        break missingId;
      }

      id = R.id.god_mode_label_explanation;
      TextView godModeLabelExplanation = ViewBindings.findChildViewById(rootView, id);
      if (godModeLabelExplanation == null) {
        break missingId;
      }

      id = R.id.godmode_switch;
      SwitchMaterial godmodeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (godmodeSwitch == null) {
        break missingId;
      }

      id = R.id.header_container;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.select_timespan_label;
      TextView selectTimespanLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectTimespanLabel == null) {
        break missingId;
      }

      id = R.id.tag_arrow;
      ImageView tagArrow = ViewBindings.findChildViewById(rootView, id);
      if (tagArrow == null) {
        break missingId;
      }

      id = R.id.tag_card_view;
      MaterialCardView tagCardView = ViewBindings.findChildViewById(rootView, id);
      if (tagCardView == null) {
        break missingId;
      }

      id = R.id.tag_count;
      TextView tagCount = ViewBindings.findChildViewById(rootView, id);
      if (tagCount == null) {
        break missingId;
      }

      id = R.id.tag_label;
      TextView tagLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagLabel == null) {
        break missingId;
      }

      id = R.id.tag_label_container;
      ConstraintLayout tagLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagLabelContainer == null) {
        break missingId;
      }

      id = R.id.tag_list_container;
      ConstraintLayout tagListContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagListContainer == null) {
        break missingId;
      }

      id = R.id.tag_recycler_view;
      RecyclerView tagRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tagRecyclerView == null) {
        break missingId;
      }

      id = R.id.tag_toggle_button;
      MaterialButton tagToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (tagToggleButton == null) {
        break missingId;
      }

      id = R.id.time_span_card_view;
      MaterialCardView timeSpanCardView = ViewBindings.findChildViewById(rootView, id);
      if (timeSpanCardView == null) {
        break missingId;
      }

      id = R.id.to_date_input;
      // Looked up after time_span_card_view and before to_date_input_layout, following the same
      // alphabetical order as every other step.
      TextInputEditText toDateInput = ViewBindings.findChildViewById(rootView, id);
      if (toDateInput == null) {
        break missingId;
      }

      id = R.id.to_date_input_layout;
      TextInputLayout toDateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (toDateInputLayout == null) {
        break missingId;
      }

      id = R.id.type_arrow;
      ImageView typeArrow = ViewBindings.findChildViewById(rootView, id);
      if (typeArrow == null) {
        break missingId;
      }

      id = R.id.type_card_view;
      MaterialCardView typeCardView = ViewBindings.findChildViewById(rootView, id);
      if (typeCardView == null) {
        break missingId;
      }

      id = R.id.type_count;
      TextView typeCount = ViewBindings.findChildViewById(rootView, id);
      if (typeCount == null) {
        break missingId;
      }

      id = R.id.type_label;
      TextView typeLabel = ViewBindings.findChildViewById(rootView, id);
      if (typeLabel == null) {
        break missingId;
      }

      id = R.id.type_label_container;
      ConstraintLayout typeLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (typeLabelContainer == null) {
        break missingId;
      }

      id = R.id.type_list_container;
      ConstraintLayout typeListContainer = ViewBindings.findChildViewById(rootView, id);
      if (typeListContainer == null) {
        break missingId;
      }

      id = R.id.type_recycler_view;
      RecyclerView typeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (typeRecyclerView == null) {
        break missingId;
      }

      id = R.id.type_toggle_button;
      MaterialButton typeToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (typeToggleButton == null) {
        break missingId;
      }

      // The CoordinatorLayout cast happens only after all forty lookups succeed. A root of the
      // wrong type with a missing child therefore reports the missing id, and with every child
      // present it throws a ClassCastException.
      return new EventsFilterDialogFragmentBinding((CoordinatorLayout) rootView,
          adminGodModeView, departmentArrow, departmentCardView, departmentCount, departmentLabel,
          departmentLabelContainer, departmentListContainer, departmentRecyclerView,
          departmentToggleButton, filterCancelButton, filterDialogTitle, filterSaveButton,
          filterScrollView, fromDateInput, fromDateInputLayout, godModeLabel, godModeLabelExplanation,
          godmodeSwitch, headerContainer, progressBar, selectTimespanLabel, tagArrow, tagCardView,
          tagCount, tagLabel, tagLabelContainer, tagListContainer, tagRecyclerView, tagToggleButton,
          timeSpanCardView, toDateInput, toDateInputLayout, typeArrow, typeCardView, typeCount,
          typeLabel, typeLabelContainer, typeListContainer, typeRecyclerView, typeToggleButton);
    }
    // For example, if every lookup up to filter_scroll_view succeeds and from_date_input is
    // absent, id is R.id.from_date_input and the message carries its full resource name; views
    // already found are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
